/*
 * Extends the component snapshot with a link's endpoints: the source and target components and
 * their offsets, each read once from the link when constructed.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Link;

import java.awt.Component;
import java.awt.Point;

public class LinkMememto extends ComponentMememto {
	public Component source;
	public Component target;
	public Point     sourceOffset;
	public Point     targetOffset;

	public LinkMememto(Link l) {
		super(l);
		this.source       = l.getSource();
		this.target       = l.getTarget();
		this.sourceOffset = l.getSourceOffset();
		this.targetOffset = l.getTargetOffset();
	}
}
