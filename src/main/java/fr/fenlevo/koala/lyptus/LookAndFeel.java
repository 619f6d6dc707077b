/*
 * Shared fonts as interface constants, implicitly public, static and final.
 */
package fr.fenlevo.koala.lyptus;

import java.awt.Font;

public interface LookAndFeel {
    Font font = new Font("sans-serif", Font.PLAIN, 12);
    Font smallfont = new Font("sans-serif", Font.PLAIN, 10);
    Font verysmallfont = new Font("sans-serif", Font.PLAIN, 8);
}
