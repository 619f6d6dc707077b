/*
 * Builds a top-level AWT window that shows the view manager component for the scene held by the
 * command manager's context. The view manager sits in a 3D-bordered panel in the centre, and a
 * close button runs along the bottom. The constructor does all the work, and the frame starts at
 * 200 by 200 pixels.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.extensions.ViewManager;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.widgets.Panel3D;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ViewManagerFrame extends Frame {

    public ViewManagerFrame(CommandManager mgr) {
        super(CommandContext.getString("ViewManagerFrame.title"));
        setBackground(Color.lightGray);
        Scene scene = mgr.getCommandContext().getScene();
        Panel3D p3d = new Panel3D(true, true);
        p3d.setInsets(new Insets(2,2,2,2));
        // The view manager is created once, for the scene read from the command manager's context
        // at construction time.
        Component viewManager = ViewManager.create(scene);
        viewManager.setBackground(Color.lightGray);
        p3d.add("Center", viewManager);
        p3d.setFont(LookAndFeel.smallfont);
        add("Center", p3d);

        // A one-cell grid stretches the close button across the whole width of the south area.
        Container p = new SPanel(new GridLayout(1, 1));
        Button closeButton = new Button(CommandContext.getString("Button.close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closing disposes the frame, which releases its native resources rather than only
                // hiding it.
                dispose();
            }
        });
        closeButton.setFont(LookAndFeel.smallfont);
        p.add(closeButton);
        add("South", p);
        setSize(200,200);
        new WindowCloser(this);
    }
}
