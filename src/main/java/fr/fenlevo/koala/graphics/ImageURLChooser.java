/*
 * Lets the user edit an image URL in two ways: typing it in a text field and pressing Enter, or
 * picking a file in a dialog. Both paths fire an "image-url" property change, but only when
 * ImageManager accepts the URL as an image. The old value in that event is the URL held before the
 * last setURL call. The field stretches with the panel while the button keeps its natural size.
 */
package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.beans.ImageManager;

import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class represents a panel to set the url of an icon.
 */

class ImageURLChooser extends Panel implements ActionListener {

    TextField location;
    URL previousURL;

    public ImageURLChooser() {
        super(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.insets		= new Insets(0, 4, 10, 4);
        g.anchor		= g.CENTER;
        // Weight 1 with horizontal fill gives all extra width to the text field. Both are reset
        // further down so the button stays at its natural size.
        g.weightx 		= 1.0;
        g.weighty 		= 0.0;
        g.fill	  		= g.HORIZONTAL;

        location = new TextField();
        location.addActionListener(this);

        // Left
        setConstraintsCoords(g, 0, 0, 1, 1);
        add(location, g);

        g.weightx 		= 0.0;
        g.weighty 		= 0.0;
        g.fill	  		= g.NONE;

        // Right
        Button chooser = new Button(Scene.getString("Button.chooseFile"));
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                load();
            }
        });
        setConstraintsCoords(g, 1, 0, 1, 1);
        add(chooser, g);

    }

    public void setURL(URL url) {
        // The previous URL is read from the text before that text is replaced, so it is null when
        // the old text did not parse. The url argument must not be null, since toExternalForm is
        // called on it.
        previousURL = getURL();
        location.setText(url.toExternalForm());
    }

    public URL getURL() {
        try {
            // The current text is parsed on every call, and malformed text, including an empty
            // field, yields null.
            return new URL(location.getText());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public URL getPreviousURL() {
        return previousURL;
    }

    private void load() {
        Frame frame = getFrame(this);
        FileDialog fileChooser = new FileDialog(frame);
        // show blocks until the dialog closes. A cancel leaves the directory or the file null, and
        // then nothing changes.
        fileChooser.show();
        String dir = fileChooser.getDirectory();
        String fl = fileChooser.getFile();
        fileChooser.dispose();
        if ((dir != null) && (fl != null)) {
            dir = dir + fl;
            try {
                // Joins the directory and file name into a file URL with an empty host. For
                // example, /img/ and a.gif give file:/img/a.gif.
                URL url = new URL("file", "", dir);
                location.setText(url.toExternalForm());
                // The text field is updated even when the file is not a valid image; only the
                // event is withheld.
                if (ImageManager.isValidImage(url)) {
                    changes.firePropertyChange("image-url", previousURL, url);
                }
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * FileDialog takes a Frame owner, so parents are walked up to the enclosing Frame; without one
     * the dialog gets no owner.
     */
    private Frame getFrame(Component comp) {
        while (comp != null && !(comp instanceof Frame)) {
            comp = comp.getParent();
        }
        return (Frame) comp;
    }

    private void setConstraintsCoords(GridBagConstraints g, int x, int y, int w, int h) {
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = w;
        g.gridheight = h;
    }

    public void addNotify() {
        super.addNotify();
        String text = location.getText();
        // The field is sized when the panel becomes displayable. Empty text gets 30 columns, text
        // of one or two characters gets 3, and longer text keeps its current column count.
        if (text.length()==0) {
            location.setColumns(30);
        } else if (text.length() < 3) {
             location.setColumns(3);
        }
    }

    public void actionPerformed(ActionEvent e) {
        URL url = getURL();
        if (ImageManager.isValidImage(url)) {
            changes.firePropertyChange("image-url", previousURL, url);
        }
    }

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
	changes.removePropertyChangeListener(l);
    }

}
