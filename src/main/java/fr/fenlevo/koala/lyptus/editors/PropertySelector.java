package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.LookAndFeel;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

/**
 * Chooses the value of a property among the tags of its editor.
 */
class PropertySelector extends Choice implements ItemListener {
    PropertyEditor editor;

    public PropertySelector(PropertyEditor editor) {
	this.editor = editor;
	String[] tags = editor.getTags();
	for (int i = 0; i < tags.length; i++) {
	    add(tags[i]);
	}
	select(editor.getAsText());
	addItemListener(this);
	setFont(LookAndFeel.smallfont);
    }

    public void itemStateChanged(ItemEvent e) {
	// A tag that the editor rejects leaves the value unchanged.
	try {
	    editor.setAsText(getSelectedItem());
	} catch (IllegalArgumentException ex) {
	}
    }
}
