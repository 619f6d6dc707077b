package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MultiLineLabel 
	extends KGComponent
	implements MouseListener, MouseMotionListener, KeyListener, ClipboardOwner {

	/**
	 * line indexes lines, index indexes that line's compounds, and letter is an offset inside the
	 * compound. letter may equal the compound's length.
	 */
	class Position implements Serializable {
		int line;
		int index;
		int letter;

		public Position() {}

		/**
		 * copy constructor
		 */
		public Position(Position other) {
			line = other.line;
			index = other.index;
			letter = other.letter;
		}

		public Position create() {
			return new Position(this);
		}

		/**
		 * returns true if this postion is lower than other.
		 */
		boolean lessThan(Position other) {
			// Order is by line, then compound, then letter.
			if (line < other.line)
				return true;    // most of the time, will not itterate thru other branches
			if ((line < other.line)
				|| ((line == other.line) && (index < other.index))
				|| ((line == other.line) && (index == other.index) && (letter < other.letter))) {
				return true;
			}
			return false;
		}

		public void set(Position other) {
			line = other.line;
			index = other.index;
			letter = other.letter;
		}

		/**
		 * Increment to next position, possibly to next line.
		 * Do not insert cariage return.
		 */
		Position forward() {
			// At the end of a compound, the next step goes to letter 0 of the next compound. At
			// the last place of the text, an unchanged copy is returned.
			Position newPosition = new Position(this);
			if (letter < lines[line].text[index].length)
				newPosition.letter++;
			else if (index < lines[line].nText - 1) {
				newPosition.index++;
				newPosition.letter = 0;
			} else if (line < nbLines - 1) {
				newPosition.line++;
				newPosition.index = 0;
				newPosition.letter = 0;
			}
			return newPosition;
		}
		/**
		 * Move backward, possibly to previous line.
		 * Do not stop at begin of empty line.
		 */
		Position backward() {
			// Stepping back into a previous compound lands on its length - 1. That skips its end,
			// which is the same spot as letter 0 here. A previous line is entered at its very end.
			Position newPosition = new Position(this);
			if (letter > 0)
				newPosition.letter--;
			else if (index > 0) {
				newPosition.index--;
				newPosition.letter = lines[newPosition.line].text[newPosition.index].length - 1;
			} else if (line > 0) {
				newPosition.line--;
				newPosition.index = lines[newPosition.line].nText - 1;
				newPosition.letter = lines[newPosition.line].text[newPosition.index].length;
			}
			return newPosition;
		}
		/** up button euivalent */
		public Position up() {
			// Only the line changes, so index and letter may not fit the new line. Callers
			// recompute them.
			Position newPosition = new Position(this);
			if (line > 0)
				newPosition.line--;
			return newPosition;
		}
		/** down button euivalent */
		public Position down() {
			Position newPosition = new Position(this);
			if (line < nbLines - 1)
				newPosition.line++;
			return newPosition;
		}
		/**
		 *  is this Position valid for the given line?
		 */
		public boolean stillValid() {
			// Only upper bounds are checked.
			if ((line < nbLines)
				&& (index < lines[line].nText)
				&& (letter <= lines[line].text[index].length))
				return true;
			return false;
		}

		/**
		 *  equivalent postion position, relative to beginning of line.
		 */
		public int leftLetters() {
			// Example: compounds of length 3 and 5 at index 1, letter 2 give 5.
			int nLeft = letter;
			Line l = lines[line];
			for (int i = 0; i < index; i++) {
				nLeft += l.text[i].length;
			}
			return nLeft;
		}
		/**
		 * set postion from equivalent postion position, relative to beginning of the line.
		 */
		public void setLeftLetters(int nLeft) {
			// Example with lengths 3 and 5: 5 gives index 1, letter 2. Exactly 3 stays at index 0,
			// letter 3, the end of the earlier compound. Counts past the line end clamp to the end
			// of the last compound.
			Line l = lines[line];
			index = 0;
			for (int i = 0; i < l.nText; i++) {
				index = i;
				if (nLeft <= l.text[i].length)
					break;
				nLeft -= l.text[i].length;
			}
			letter = Math.min(nLeft, l.text[index].length);
		}

		public String toString() {
			return new StringBuffer("Position[line= ").append(line).append(", index= ").append(index).append(", letter=").append(letter).append("]").toString();
		}

		/**
		 * This overloads rather than overrides Object.equals, so only arguments typed as Position
		 * reach it.
		 */
		public boolean equals(Position other) {
			if ((line == other.line) && (index == other.index) && (letter == other.letter)) {
				return true;
			}
			return false;
		}

		/**
		 * Compare lines.
		 * @return false if line is different.
		 */
		public boolean sameLine(Position other) {
			if (line != other.line) {
				return false;
			}
			return true;
		}
		/**
		 * Compare compounds.
		 * @return false if line or compound are different.
		 */
		public boolean sameCompound(Position other) {
			if ((line != other.line) || (index != other.index)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Both are shared by every label, so a paste in any label inserts the last selection made in
	 * any label.
	 */
	static Clipboard clipboard = new Clipboard("koala-graphics-color");
	static Line[] copied = new Line[0];

	public static class CompoundTextBeanInfo extends SimpleBeanInfo {
        public PropertyDescriptor[] getPropertyDescriptors() {
			PropertyDescriptor[] props = null;
			try {
				props = new PropertyDescriptor[] {
					new PropertyDescriptor("font", Compound.class),
					new PropertyDescriptor("color", Compound.class),
					new PropertyDescriptor("text", Compound.class),
				};
			} catch(IntrospectionException e ) {
				e.printStackTrace();
				return null;
			}
			return props;
		}
	}

	/** Line can contain variour compounds: text or icon or shape etc... */
	public static abstract class Compound implements Serializable {
		protected Font font;
		protected Color fg;

		// should not be public!
		int width;
		int descent; // below baseline (measured from baseline).
		int baseline; // above baseline (measured from baseline).
		int length; // the length of compound when counting the number of positions for the cursor.

		public abstract Compound create();

        void insert(int index, char c) {};
		abstract boolean isCompatible(Compound other);
		abstract void append(Compound other);
        abstract boolean isEmpty();

		public void setFont(Font font) {}
		public Font getFont() {
			return font;
		}

		public void setColor(Color fg) {
			this.fg = fg;
		}

		public Color getColor() {
			return fg;
		}

		public void setText(String text) {}

		public String getText() {
			return "";
		}

		/**
		 * find the cursor position.
		 * @param x the pixel offset relative to the beginning of this compound.
         * @return the corresponding letter index.
		 */
		public abstract int position(int x);

		/**
		 * compute pixel offset.
         * @param index the requested letter index.
		 * @return x the pixel offset relative to the beginning of this compound.
		 */
		public abstract int offsetOf(int index);

		/** from index (inclusive) to index (exclusive) */
		public abstract void remove(int index1, int index2);
		/** from 0 to index exclusive */
		public abstract void removeTo(int index);
		/** from index inclusive to the end */
		public abstract void removeFrom(int index);
		public abstract void paint(Graphics g, MultiLineLabel parent, int x, int y);

		/**
		 * remove permanently from environement
		 * for instance a Component will be removed from its container.
		 */
		void close() {}
	}

	/** CompoundText has a String (along with font and color).*/
	public static class CompoundText extends Compound {

		private String text = "";
		private transient FontMetrics fm;
		public CompoundText() {}

		public CompoundText(String text) {
			setText(text);
		}

		public Compound create() {
			Compound other = new CompoundText(new String(text));
			other.setFont(font);
			other.fg = fg;
			return other;
		}

		public String getText() {
			return text;
		}

		void insert(int index, char c) {
			StringBuffer other = new StringBuffer(text);
			other.insert(index, c);
			setText(new String(other));
		}

		/**
		 * The font of this compound must be non-null here. A null color only matches another null
		 * color.
		 */
		boolean isCompatible(Compound other) {
			if (fg == null) {
				return (other.fg == null && font.equals(other.font));
			} else {
				return (font.equals(other.font) && fg.equals(other.fg));
			}
		}

		void append(Compound other) {
			setText(text + other.getText());
		}

		boolean isEmpty() {
			return !(text.length() != 0);
		}
		public void setFont(Font font) {
			this.font = font;
			if (this.font != null)
				fm = Toolkit.getDefaultToolkit().getFontMetrics(this.font);
			measure();
		}

		public void setText(String text) {
			this.text = text;
			measure();
		}

		/**
		 * length is always updated, but pixel sizes only once font metrics exist.
		 */
		private void measure() {
			length = text.length();
			if (fm != null) {
				width = fm.stringWidth(text);
				descent = fm.getMaxDescent();
				baseline = fm.getMaxAscent();
			}
		}

		public void paint(Graphics g, MultiLineLabel parent, int x, int y) {
			if (fg != null) {
				g.setColor(fg);
			} else {
				g.setColor(parent.getForeground());
			}
			g.setFont(font);
			if (text.length() != 0) {
				g.drawString(text, x, y);
			}
		}

		/**
		 * Returns the first letter whose midpoint lies right of x, or -1 past the middle of the
		 * last letter. Example: two letters 6 pixels wide give 0 for x = 2, 1 for x = 4 and -1 for
		 * x = 10. fm must already be set by setFont with a non-null font.
		 */
		public int position(int x) {
			int dx = 0;
			int w;
			for (int i = 0; i < text.length(); i++) {
				w = fm.charWidth(text.charAt(i));
				if (x < dx + w / 2) {
					return i;
				}
				dx += w;
			}
			return -1;
		}

		public int offsetOf(int index) {
			return fm.stringWidth(text.substring(0, index));
		}

        /** from index (inclsuve) to index (exclusive) */
		public void remove(int index1, int index2) {
			setText(text.substring(0, index1) + text.substring(index2));
		}

        /** from 0 (inclusive) to index (exclusive) */
		public void removeTo(int index) {
			setText(text.substring(index));
		}

        /** from index (inclusive) to end of text */
		public void removeFrom(int index) {
			setText(text.substring(0, index));
		}

		public String toString() {
			return new StringBuffer("Compound[text=").append(text).append("]").toString();
		}

		public String toString2() {
			return new StringBuffer("Compound[text=").append(text).append(" fg=").append(fg).append("]").toString();
		}

		/**
		 * fm is transient and is rebuilt from the font after reading.
		 */
		private void readObject(java.io.ObjectInputStream in)
			throws ClassNotFoundException, IOException {

			in.defaultReadObject();
			if (font != null)
				setFont(font);
		}

	}

	public static class CompoundComponentBeanInfo extends SimpleBeanInfo {
        public PropertyDescriptor[] getPropertyDescriptors() {
			PropertyDescriptor[] props = null;
			try {
				props = new PropertyDescriptor[] {
					new PropertyDescriptor("component", CompoundComponent.class),
					new PropertyDescriptor("keepColor", CompoundComponent.class),
				};
			} catch(IntrospectionException e ) {
				e.printStackTrace();
				return null;
			}
			return props;
		}
	}

    /**
     * Embed a non-ligth component (e.g. a java.awt.Frame object) in
     * the text.  The Component acts as an invisible compound with one
     * character.
     */
    public static class CompoundComponent extends Compound {
		/**
		 * Exposes the written bytes as an input stream over the same buffer, without a copy.
		 */
		static class ByteArrayInputOutputStream extends ByteArrayOutputStream {
			private CompoundComponent owner;

			public ByteArrayInputOutputStream(CompoundComponent owner) {
				super(1024);
				this.owner = owner;
			}

			public ByteArrayInputOutputStream(CompoundComponent owner, int size) {
				super(size);
				this.owner = owner;
			}

			public ByteArrayInputStream getByteArrayInputStream() {
				return new ByteArrayInputStream(buf, 0, count);
			}
		}

		private Component comp;
		private Point location;
		private Dimension size;

		public CompoundComponent() { 
		}

        /** Container is the parent container of Component */
		public CompoundComponent(Component comp, Container ignore) {
			setComponent(comp);
		}

        /** return a deep copy of this CompoundComponent */
		public Compound create() {
			// A deep copy is made by serializing the component through a byte buffer. Any failure
			// becomes a RuntimeException.
			Component comp = null;
			try {
				ByteArrayInputOutputStream bao = new ByteArrayInputOutputStream(this);
				ObjectOutputStream oo = new ObjectOutputStream(bao);
				oo.writeObject(this.comp);
				oo.flush();
				ByteArrayInputStream ba = bao.getByteArrayInputStream();
				comp = (Component) new ObjectInputStream(ba).readObject();
			} catch(Exception e) {
				throw new RuntimeException(new StringBuffer("ERROR during create command\n").append(e.getMessage()).toString());
			}
			return new CompoundComponent(comp, this.comp.getParent());
		}
		boolean isCompatible(Compound other) {
			return false;
		}
		void append(Compound other) {
            throw new RuntimeException("cannot append to CompoundComponent");
		}
        boolean isEmpty() {
            return !(length != 0);
        }

		/**
		 * The component counts as one letter: left half is 0, right half is 1, and past it is -1.
		 */
		public int position(int x) {
			if (x < width / 2)
				return 0;
			else if (x < width)
				return 1;
			else
				return -1;
		}

		public int offsetOf(int index) {
			if (index == 0)
				return 0;
			else
				return width;
		}

		/**
		 * Removing a non-empty range empties the compound and takes the component out of its
		 * container. purge then drops it.
		 */
		public void remove(int index1, int index2) {
			if (index1 != index2) {
				width = 0;
				descent = 0;
				length = 0;
				close();
			}
		}

		public void removeTo(int index) {
			remove(0, index);
		}

		public void removeFrom(int index) {
			remove(index, 1);
		}

		public String toString() {
			return new StringBuffer("CompoundComponent[").append(comp).append("]").toString();
		}

		public String getText() {
			return " ";
		}

		public Component getComponent() {
			return comp;
		}
		/**
		 * The component's y location is used as its height above the baseline, and the rest of its
		 * height as descent.
		 */
		public void setComponent(Component comp) {
			this.comp = comp;
			location = comp.getLocation();
			size = comp.getSize();
			width = size.width;
			baseline = location.y;
			descent = size.height - baseline;
			length = 1;
		}

		private boolean fixedColor = true;

		public boolean isKeepColor() {
			return fixedColor;
		}
		public void setKeepColor(boolean fixedColor) {
			this.fixedColor = fixedColor;
		}

		/**
		 * The component itself follows the color only when keepColor is false.
		 */
		public void setColor(Color fg) {
			super.setColor(fg);
			if (fixedColor == false) {
				comp.setForeground(fg);
			}
		}

		public void paint(Graphics g, MultiLineLabel parent, int x, int y) {
			// A clip is made at the component's box so its paint uses local coordinates.
			Graphics g2 = g.create(x, y - location.y, width, baseline + descent);
			try {
				g2.setColor(parent.getForeground());
				comp.paint(g2);
			} finally {
				g2.dispose();
			}
		}

		/**
		 * remove permanently from environement
		 * for instance a Component will be removed from its container.
		 */
		void close() {
			if (this.comp.getParent() != null) {
                this.comp.getParent().remove(this.comp);
            }
		}
	}

	/**
	 * A Line contains an array of Compound.
	 */
	public static class Line implements Serializable {
		/**
		 * Only the first nText slots are live.
		 */
		Compound[] text = new Compound[1];
		int nText; // number of text elements.
		int baseline; // lift from top of line.
		int height; // baseline plus the largest descent in text.
		int width; // length without cursor.

		/** empty line constructor */
		public Line() {}

		/** non empty line constructor. */
		public Line(String text) {
			// The compound starts without a font. Line.setFont gives it the component font later.
			growArray();
			this.text[nText++] = new CompoundText(text);
			measure();
		}

		/** compose a deep copy of this Line */
		public Line create() {
			Line other = new Line();
			// One extra slot is left so the next insert need not grow the array.
			other.text = new Compound[this.nText + 1];
			for (int i = 0; i < this.nText; i++) {
				other.text[i] = this.text[i].create();
			}
			other.nText = this.nText;
			other.baseline = this.baseline;
			other.height = this.height;
			other.width = this.width;
			return other;
		}

		/**
		 * purge compouds that is empty.
		 */
		void purge() {
			// Empty compounds are dropped from the end towards index 1. Compound 0 goes only if
			// others remain, so every line keeps at least one compound for the caret to sit in.
			for (int i = nText - 1; i > 0; i--) {
				if (text[i].isEmpty()) {
					removeCompound(i);
				}
			}
			if (nText > 1 && text[0].isEmpty()) {
				removeCompound(0);
			}
			// Compatible neighbours are merged right to left. Removing i + 1 then leaves every
			// index at or below i unchanged. Example: "ab","cd","" with equal font and color
			// becomes "abcd".
			for (int i = nText - 2; i >= 0; i--) {
				if (text[i].isCompatible(text[i + 1])) {
					text[i].append(text[i + 1]);
					removeCompound(i + 1);
				}
			}
		}

		void close() {
			for (int i = 0; i < nText; i++) {
				text[i].close();
			}
		}

		/**
		 * compute the text width of this line, up to Postion p.
		 * @param p the position.
		 * @return the pixel offset.
		 */
		int positionToOffset(Position p) {
			int offset = 0;
			int i;
			for (i = 0; i < p.index; i++) {
				offset += text[i].width;
			}
			offset += text[p.index].offsetOf(p.letter);
			return offset;
		}

		/** 
         * Compute the position for a pixel x offset relative to the
         * start of this line.
         */
		Position point2Position(Point point, Position position) {
			// A -1 from a compound means the point lies further right, so the end of that compound
			// is kept and the search continues. A point past every compound ends at the line's
			// end.
			int width = 0;
			for (int i = 0; i < nText; i++) {
				position.index = i;
				position.letter = text[i].position(point.x - width);
				if (position.letter != -1)
					break;
				width += text[i].width;
				position.letter = text[i].length;
			}
			return position;
		}

		public void setFont(Font font, Font oldFont) {
			for (int i = 0; i < nText; i++) {
				// Only compounds that follow the component font change: null, or the same object
				// as the previous font. Fonts set explicitly stay.
				if (text[i].font == null || text[i].font == oldFont)
					text[i].setFont(font);
			}
			measure();
		}

		/**
		 * remove -- Remove (delete) elements from this line.
		 * requires:  startPos and endPos are ordered.<br>
		 * returns:  startPos.
		 *
		 * @param    startPos            start position of elements to delete.
		 *
		 * @param    limitPos            end position of elements to delete. (exclusive)
		 *
		 * @return   a Position value,   start position of elements to delete.
		 */
		public Position remove(Position startPos, Position limitPos) {
			// Letters are ordered here, and the returned object is whichever argument held the
			// lower letter.
			if (startPos.sameCompound(limitPos)) {
				// remove from a compound
				Compound compound = text[startPos.index];
				int from = Math.min(startPos.letter, limitPos.letter);
				compound.remove(from, Math.max(startPos.letter, limitPos.letter));
				purge();
				measure();
				if (startPos.letter == from)
					return startPos;
				return limitPos;
			} else {
				// remove from several compound
				Position from;
				Position to;
				// Positions are ordered by compound. The tail of the first and head of the last
				// are trimmed, and compounds strictly between are removed.
				if (startPos.index < limitPos.index) {
					from = startPos.create();
					to = limitPos.create();
				} else {
					to = startPos.create();
					from = limitPos.create();
				}
				text[from.index].removeFrom(from.letter);
				text[to.index].removeTo(to.letter);
				// remove swallowed text
				for (int i = to.index - 1; i > from.index; i--) {
					removeCompound(i);
				}
				purge();
				measure();
				return from;
			}
		}

		/**
		 * remove the specified elements (delete) from startPos to end of line.
		 * requires:   startPos is valid.<br>
		 * returns:   startPos.
		 *
		 * @param       startPos;  start of deletion, delete to end of line.
		 * @return      startPos;
		 */
		public Position removeFrom(Position startPos) {
			Position limitPos = startPos.create();
			limitPos.index = nText - 1;
			limitPos.letter = text[limitPos.index].length;
			return remove(startPos, limitPos);
		}

		/**
		 * remove the specified elements (delete) from start of line to limitPos.
		 * requires:   limitPos is valid. <br>
		 * returns:   the correponding "from" position.
		 * 
		 * @param 		limitPos; end of deletion, delete from start of line to limitPos excluded.
		 * @return 		startPos;
		 */
		public Position removeTo(Position limitPos) {
			Position startPos = limitPos.create();
			startPos.index = 0;
			startPos.letter = 0;
			return remove(startPos, limitPos);
		}

		/**
		 * Remove Compound from Line.
		 * del: text[i] nText--;
		 * deletes Compound at index.
		 *
		 * params:  index; index of Compound to delete.
		 */
		void removeCompound(int index) {
			removeCompoundImpl(index, true);
		}

		void removeCompoundNoClose(int index) {
			removeCompoundImpl(index, false);
		}

		private void removeCompoundImpl(int index, boolean _close) {
			// close releases embedded components. The NoClose variant is for compounds moving to
			// another line.
			if (_close)
				text[index].close();
			for (int i = index; i < nText - 1; i++) {
				text[i] = text[i + 1];
			}
			text[--nText] = null;
		}

		/**
		 * Splits the compound at the letter. The head keeps the index and the tail goes to index +
		 * 1, and the result points to the start of the tail. Example: "hello" at letter 2 gives
		 * "he","llo" and a result of index + 1, letter 0. An empty head or tail is left for purge.
		 */
		Position breakCompound(Position position) {
			Compound thisCompound = text[position.index];
			Compound newCompound = thisCompound.create();
			thisCompound.removeFrom(position.letter);
			newCompound.removeTo(position.letter);
			insertCompound(position.index + 1, newCompound);
			Position result = position.create();
			result.index = position.index + 1;
			result.letter = 0;
			return result;
		}

		/**
		 * insertCompound -- add a Compound to line.
		 * <br>
		 * add: text[i] = Compound; nText++;
		 *
		 * @param    i                   an  int, appended at the end if out of range
		 * @param    c                   a  Compound
		 */
		public void insertCompound(int i, Compound c) {
			// Out-of-range indexes append. growArray comes first because the shift writes
			// text[nText].
			if (i < 0 || i > nText)
				i = nText;
			growArray();
			for (int j = nText; j > i; j--) {
				text[j] = text[j - 1];
			}
			text[i] = c;
			nText += 1;
		}

		/**
		 * Paint this Line on this MultiLineLabel component.
		 * @param g
		 * @param x;  the starting x coordinate.
		 * @param y;  the starting y coordinate.
		 */
		public void paint(Graphics g, MultiLineLabel parent, int x, int y) {
			int dx = x;
			// The baseline is used when known, otherwise the bottom of the line.
			int dy = y + (baseline == 0 ? height : baseline);
			for (int i = 0; i < nText; i++) {
				text[i].paint(g, parent, dx, dy);
				dx += text[i].width;
			}
		}

		/**
		 * compute the total baseline, height and width of this line.
		 */
		void measure() {
			// Ascent and descent are maxima over compounds and may come from different ones.
			baseline = 0;
			int descent = 0;
			width = 0;
			for (int i = 0; i < nText; i++) {
				if (text[i].baseline > baseline) {
					baseline = text[i].baseline;
				}
				if (text[i].descent > descent) {
					descent = text[i].descent;
				}
				width += text[i].width;
			}
			height = descent + baseline;
		}

		/**
		 * Double the internal Compound array when it is full.
		 */
		void growArray() {
			if (nText >= text.length) {
				Compound[] atemp = new Compound[text.length * 2];
				System.arraycopy(text, 0, atemp, 0, nText);
				text = atemp;
			}
		}

		public String toString() {
			String r = new StringBuffer("Line[nText= ").append(nText).append(",width= ").append(width).append(", height= ").append(height).toString();
			for (int i = 0; i < nText; i++) {
				r = new StringBuffer(String.valueOf(r)).append("\n ").append(text[i].toString()).toString();
			}
			r = new StringBuffer(String.valueOf(r)).append("]").toString();
			return r;
		}
		public String getText() {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nText; i++) {
				sb.append(text[i].getText());
			}
			return sb.toString();
		}

		/**
		 * Returns a new array, but the Compound objects are shared.
		 */
		public Compound[] getCompounds() {
			Compound[] copy = new Compound[nText];
			System.arraycopy(text, 0, copy, 0, nText);
			return copy;
		}

		public void setCompounds(Compound[] compounds) {
			// The current compounds are closed and the given array is used as is. Its length
			// becomes nText, so it must hold no null slots.
			close();
			text = compounds;
			nText = compounds.length;
			measure();
		}
	}

	public MultiLineLabel(String str) {
		setText(str);
		addKeyListener(this);
		setGravity(1);
	}

	public MultiLineLabel() {
		this("<no text>");
	}

	public MultiLineLabel(String str, int x, int y) {
		this(str);
		setLocation(x, y);
	}

	/**
	 * setText -- Change the String of <tt>MultiLineLabel's</tt> into <tt>newText</tt>.
	 */
	public void setText(String newText) {
		Line[] newLines = computeText(newText);
		setLines(newLines);
	}

	/**
	 * countLines -- Get the number of Line's needed to support newText.
	 */
	private int countLines(String newText) {
		// Algorithm:
		//
		// for (each character in newText) <br>
		//     if (current character is '\n') <br>
		//       increase nline <br>
		// return nline;
		int nline;
		// One more line than there are '\n' characters. "" gives 1 line, and "a\n" gives 2, the
		// last one empty.
		nline = 1;
		for (int i = newText.length() - 1; i >= 0; --i) {
			if (newText.charAt(i) == '\n') {
				nline += 1;
			}
		}
		return nline;
	}

	/**
	 * getLine -- Extract the line at <tt>lineNum</tt> from <tt>newText</tt>.
	 */
	private Line getLine(String newText, int lineNum) {
		// Algorithm:
		// <ul>
		// <li>find the start offset of current line
		// <li>find the end offset of current line
		// <li>extract the current line form newText
		// <li>return a new Line(current line)
		// </ul>
		int start, end;
		// Example: "ab\ncd" with lineNum 1 gives start 3 and no further '\n', so the line is "cd".
		start = 0;

		// start from the end of line 0
		for (int i = 0; i < lineNum; i++) {
			// start from the end of last line
			// add 1 to include last line seperator.
			start = newText.indexOf('\n', start) + 1;
		}
		end = newText.indexOf('\n', start);
		//
		if (end == -1) {
			// we are on last line
			end = newText.length();
		}
		return new Line(newText.substring(start, end));
	}

	/**
	 * computeText --- Split <tt>newText</tt> into one Line per text line. <p>
	 *
	 * @param newText the text of this <tt>MultiLineLabel</tt>.  It can contain any Unicode
	 *        character, including '\n'.
	 * @returns the Lines of this <tt>MultiLineLabel</tt>.
	 */
	private Line[] computeText(String newText) {
		int nline = countLines(newText);
		Line[] lines = new Line[nline];
		try {
			for (int lineNum = 0; lineNum < nline; lineNum++) {
				// extract single line from entire String
				lines[lineNum] = getLine(newText, lineNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Lines are joined by '\n' with none after the last, matching how setText splits.
	 */
	public String getText() {
		StringBuffer totalText = new StringBuffer();
		for (int i = 0; i < nbLines; i++) {
			totalText.append(lines[i].getText());
            if (i < nbLines - 1) {
                totalText.append("\n");
                    }
		}
		return totalText.toString();
	}

	/**
	 * The lines and their number.
	 */
	Line[] lines = new Line[1];
	int nbLines;

	/**
	 * Maximum line width.
	 */
	int maxWidth;
	/**
	 * Total height.
	 */
	int totalHeight;
	/**
	 * Space around the text.
	 */
	int marginW;
	int marginH;
	/**
	 * Space between two lines.
	 */
	int lineSpacing;

	private Dimension preferredSize = new Dimension();

	/**
	 * Set the justification of the text. Must be <tt>LEFT</tt>, <tt>RIGHT</tt>
	 * or <tt>CENTER</tt>.
	 */
        public void setAlignment(int alignment) {
            // If the sheet reports the change back through propertySheetValueChanged, this
            // equality check ends the round trip.
            if (getAlignment() != alignment) {
                sheet.set("kg-alignment", alignment);
                this.alignment = alignment;
                repaint();
            }
        }
	public int getAlignment() {
		return alignment;
	}

    public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;

	int alignment = LEFT;

	/**
	 * compute the required horizontal shift for the line number l
	 * depending on the current justification of the text (i.e. LEFT, RIGHT
	 * or CENTER).
	 */
	int alignOffset(int l) {
		// Example: width 200, marginW 10, line 80. RIGHT gives 110 and CENTER gives 55. paint adds
		// marginW, so a right-aligned line ends at x = 200.
		int w = 0;
		if (alignment > LEFT) {
			w = getSize().width - marginW - lines[l].width;
			if (alignment == CENTER)
				w = w / 2;
		}
		return w;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
            // Mode 1 fills with the foreground and mode 2 with the background. Any other value
            // leaves the area unfilled.
            switch (sheet.getInt("kg-paint-mode")) {
            case 1:
                g.setColor(getForeground());
                g.fillRect(0,0,d.width,d.height);
                break;
            case OPAQUE:
                g.setColor(getBackground());
                g.fillRect(0,0,d.width,d.height);
                break;
            }

		int x = marginW;
		int y = marginH;
		for (int i = 0; i < nbLines; i++) {
			lines[i].paint(g, this, x + alignOffset(i), y);
			y += lineSpacing + lines[i].height;
		}
		// now paint edition icons and selections
		super.paint(g);
		// The caret and selection are painted after the lines and super.paint so they appear on
		// top.
		if (editMode) {
			Point p = positionToPoint(editPosition);
			if (lines[editPosition.line].text[editPosition.index].getColor() != null)
				g.setColor(lines[editPosition.line].text[editPosition.index].getColor());
			g.drawLine(p.x, p.y, p.x, p.y + lines[editPosition.line].height);
			// draw selection if any.
			if (!startPosition.equals(endPosition)) {
				Position first;
				Position last;
				if (startPosition.lessThan(endPosition)) {
					first = new Position(startPosition);
					last = new Position(endPosition);
				} else {
					last = new Position(startPosition);
					first = new Position(endPosition);
				}
				Point from = positionToPoint(first);
				Point to = positionToPoint(last);
				// XOR with the background means painting the same area again restores it.
				g.setXORMode(getBackground());
				if (from.y == to.y) {
					g.fillRect(from.x, from.y, to.x - from.x, lines[startPosition.line].height);
				} else {
					int htop = lines[last.line].height;
					int hbot = lines[first.line].height;
					// The polygon runs from the caret on the first line to the right edge, down to
					// the last line, back to its caret, down to its bottom, left to x = 0, and up
					// to the bottom of the first line.
					Polygon r = new Polygon();
					r.addPoint(from.x, from.y); // top
					r.addPoint(maxWidth + 2 * marginW, from.y); // right
					r.addPoint(maxWidth + 2 * marginW, to.y); // right
					r.addPoint(to.x, to.y); // right
					r.addPoint(to.x, to.y + htop); //right
					r.addPoint(0, to.y + htop); //left
					r.addPoint(0, from.y + hbot); // left
					r.addPoint(from.x, from.y + hbot); // bottom
					g.fillPolygon(r);
				}
			}
		}
	}

	public void setFont(Font _font) {
		// The previous font is read before super.setFont so lines can tell which compounds
		// followed it.
		Font oldFont = getFont();
		super.setFont(_font);
		for (int i = 0; i < nbLines; i++) {
			lines[i].setFont(_font, oldFont);
		}
		measure();
	}

	public void addNotify() {
		super.addNotify();
		// Font metrics are available once the peer exists, so the font is reapplied to measure the
		// text.
		setFont(getFont());
	}

	/**
	 *  public Dimension getPreferredSize() -- return a preferred dimenion for this Component
	 *
	 * @return a Dimension value -- (this.preferredWidth,this.preferredHeight)
	 */
	public Dimension getPreferredSize() {
		// Returns the stored object, not a copy. measure replaces it with a new one each time.
		return preferredSize;
	}

	public Dimension getMinimumSize() {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		if (fm != null) {
			return new Dimension(fm.stringWidth("X"), fm.getHeight());
		} else {
			return getPreferredSize();
		}
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/** Set the maring width (horizontal), in pixels. */
	public void setMarginWidth(int w) {
		marginW = w;
		setSize(getPreferredSize());
	}

	/** Set the margin height (vertical), in pixels. */
	public void setMarginHeight(int w) {
		marginH = w;
		setSize(getPreferredSize());
	}

	/** Get the margin width (horizontal), in pixels. */
	public int getMarginWidth() {
		return marginW;
	}

	/** Get the margin height (vertical), in pixels. */
	public int getMarginHeight() {
		return marginH;
	}

	/** Set the space between two lines in pixels. */
	public void setLineSpacing(int s) {
		lineSpacing = s;
		setSize( getPreferredSize());
	}

	/** Get lthe space between two lines in pixels. */
	public int getLineSpacing() {
		return lineSpacing;
	}

	/**
	 * Compute the total width and height of the paragraph.
	 */
	void measure() {
		maxWidth = 0;
		// Example: 3 lines 15 pixels high with spacing 2 give 49, plus 2 * marginH.
		totalHeight = lineSpacing * Math.max(0,nbLines - 1);
		for (int i = 0; i < nbLines; i++) {
			if (lines[i].width > maxWidth) {
				maxWidth = lines[i].width;
			}
			totalHeight += lines[i].height;
		}
		preferredSize = new Dimension(maxWidth + 2 * marginW, totalHeight + 2 * marginH);
		setSize(preferredSize);
	}

	/**
	 * Grow the internal Line array so that it can hold increment more lines.
	 */
	void growArray(int increment) {
		if (nbLines + increment > lines.length) {
			Line[] atemp = new Line[nbLines + increment];
			System.arraycopy(lines, 0, atemp, 0, nbLines);
			lines = atemp;
		}
	}

    /** Return a copy of the Line array. */
    public Line[] getLines() {
        Line result[] = new Line[nbLines];
        System.arraycopy(lines, 0, result, 0, nbLines);
        return result;
    }

    /**
     * Caret and selection go back to the origin, and old lines are closed. The given array is used
     * as is, so every entry must be non-null.
     */
    public void setLines(Line[] newLines) {
        resetSelection();
        editPosition.line = 0;
        editPosition.index = 0;
        editPosition.letter = 0;
        for (int i = nbLines - 1; i >= 0; i--) {
            removeLine(i);
        }
        lines = newLines;
        nbLines = lines.length;
        for (int i = 0; i < nbLines; i++) {
            lines[i].measure();
        }
        measure();
    }

	/**
	 * Two lowercase hex digits per channel; null gives "000000". Example: (255, 8, 0) gives
	 * "ff0800".
	 */
	private static String hex(Color c) {
		if (c == null)
			return "000000";

 		String hexr = Integer.toHexString(c.getRed());
		String hexg = Integer.toHexString(c.getGreen());
		String hexb = Integer.toHexString(c.getBlue());
    	return new StringBuffer(String.valueOf(hexr.length() == 1 ? new StringBuffer("0").append(hexr).toString() : hexr))
			.append(hexg.length() == 1 ? new StringBuffer("0").append(hexg).toString() : hexg)
			.append(hexb.length() == 1 ? new StringBuffer("0").append(hexb).toString() : hexb).toString();
	}

	/// EDITING ///////////////////////////////////////////////////////////////
	static final PropertySheet DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);
    static {
        DEFAULTS.set("kg-alignment", LEFT);
        PropertyReport report;
        report = new PropertyReport("kg-alignment", Scene.getString("alignment"));
        report.description = Scene.getString("alignmentD");
        report.propertyEditorClass = AlignmentEditor.class;
        DEFAULTS.addPropertyReport(report);
    };

	protected PropertySheet createInstancePropertySheet() {
		return new PropertySheet(DEFAULTS);
	}

	protected void propertySheetValueChanged(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("kg-alignment")) {
			setAlignment(((Integer) event.getNewValue()).intValue());
            repaint();
		} else {
			super.propertySheetValueChanged(event);
		}
	}

	private final Position editPosition = new Position();
	final Position startPosition = new Position();
	final Position endPosition = new Position();
	private boolean editMode = false;
	private int vertArrowShift;

	public void setEditMode(boolean mode) {
		if (mode == editMode)
			return;
		if (mode) {
			addMouseListener(this);
			addMouseMotionListener(this);
			View.requestFocus(this);
		} else {
			removeMouseListener(this);
			removeMouseMotionListener(this);
			restoreCursor();
			View.unrequestFocus(this);
		}
		editMode = mode;
		repaint();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Any key but up or down forgets the remembered column.
		if (keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN) {
			vertArrowShift = 0;
		}
		switch (keyCode) {
			case KeyEvent.VK_BACK_SPACE :
			case KeyEvent.VK_DELETE :
				// remove selected text
				if (startPosition.equals(endPosition)) {
					// remove previous single caracter
					startPosition.set(editPosition.backward());
					endPosition.set(editPosition);
				}
				// With no selection, the letter before the caret becomes the selection, so both
				// keys delete backwards. At the very start, backward() returns the same place and
				// nothing is removed.
				removeSelection();
				break;
			case KeyEvent.VK_ENTER :
				removeSelection();
				editPosition.set(breakLine(editPosition));
				break;
			case KeyEvent.VK_HOME :
				editPosition.line = 0;
				editPosition.index = 0;
				editPosition.letter = 0;
				break;
			case KeyEvent.VK_END :
				editPosition.line = nbLines - 1;
				editPosition.letter = lines[nbLines - 1].text[lines[nbLines - 1].nText - 1].length;
				editPosition.index = lines[nbLines - 1].nText - 1;
				break;
			case KeyEvent.VK_LEFT :
				editPosition.set(editPosition.backward());
				break;
			case KeyEvent.VK_RIGHT :
				editPosition.set(editPosition.forward());
				break;
			// The column stays at the widest x seen during a run of vertical moves. This lets a
			// pass through a short line return to the original column.
			case KeyEvent.VK_UP :
				{
					Point p = positionToPoint(editPosition);
					// retain the x component of where we started
					vertArrowShift = Math.max(p.x, vertArrowShift);
					editPosition.set(editPosition.up());
					// left align the text from where we originally came.
					p.x = vertArrowShift;
					// p is the top of the current line, so subtracting the previous line's height
					// lands on that line. point2Position then picks the letter.
					p.y -= lines[editPosition.line].height;
					editPosition.set(point2Position(p));
				}
				break;
			case KeyEvent.VK_DOWN :
				{
					Point p = positionToPoint(editPosition);
					// retain the x component of where we started
					vertArrowShift = Math.max(p.x, vertArrowShift);
					p.x = vertArrowShift;
					p.y += lines[editPosition.line].height;
					editPosition.set(point2Position(p));
				}
				break;
			case KeyEvent.VK_INSERT :
				paste();
				break;
			// Control and undefined characters return early, leaving the selection and display
			// untouched.
			default :
				// ignore control characters and undefined characters.
				if (Character.isISOControl(e.getKeyChar()) || !Character.isDefined(e.getKeyChar())) {
					return;
				}
				removeSelection();
				insert(e.getKeyChar());
				break;
		}
		// Every handled key ends the selection.
		resetSelection();
		repaint();
	}

	/**
	 * Break a line into two lines.
	 * @return Position is the logical position after this relative to newLine.
	 */
	Position breakLine(Position position) {
		//breakLine divides a line into two lines.
		//the newLine will contain the text after the insert point, while the current line will
		//contain everything before the insert point.
		//Algorithm:
		//Insert a new Line at line + 1.
		//Compounds from the old line after insert point are then copied to the new Line.
		//The old Line is then cleared of those copied Compounds.
		//The caret is is set to the beggining of the new Line.  It is then returned.
		Position result = position.create();
        // break to avoid splitting a Compound between Lines.
        result.set(breakCompound(result));
		//create new line at line+1, copy old lines array into new lines array.
		growArray(1);
		// The caret position has already been split so it starts a compound, which means whole
		// compounds can move down. Lines after the caret line shift one slot, and growArray(1)
		// guaranteed the room.
		for (int i = nbLines - 1; i > result.line; i--) {
			lines[i + 1] = lines[i];
		}
		nbLines += 1;
        int newLine = result.line + 1;
		lines[newLine] = new Line();
		//append all compounds after the line index to the new line.
		for (int i = result.index; i < lines[result.line].nText; i++) {
			// The same compound objects move to the new line without copies. They are then removed
			// from the old line without close, so embedded components stay in their container.
			lines[newLine].insertCompound(-1, lines[result.line].text[i]);
		}
		//then remove them from the old line.
		for (int i = lines[result.line].nText - 1; i >= result.index; i--) {
			lines[result.line].removeCompoundNoClose(i);
		}
        // The old line keeps at least the head compound, possibly empty, and the new line gets at
        // least the tail.
        lines[result.line].purge();
        lines[result.line].measure();
        lines[newLine].purge();
        lines[newLine].measure();
		measure();
		// return new position
		result.line = newLine;
		result.index = 0;
        result.letter = 0;
		return result;
	}

	void insert(char c) {
		lines[editPosition.line].text[editPosition.index].insert(editPosition.letter, c);
		lines[editPosition.line].measure();
		measure();
		editPosition.letter++;
	}

	/**
	 * A tab becomes eight spaces, and '\n' breaks the line. Other characters are inserted without
	 * clearing the selection.
	 */
	public void insert(String s) {
		for (int i = 0; i < s.length(); i++) {
			switch (s.charAt(i)) {
				case '\t' :
					insert("        ");
					break;
				case '\n' :
					removeSelection();
				    editPosition.set(breakLine(editPosition));
					break;
				default :
					insert(s.charAt(i));
					break;
			}
		}
	}

	private Position markPosition = new Position();

	public void mark() {
		markPosition.set(editPosition);
	}

	public void select() {
		// The mark is used only if it still lies within the text.
		if (markPosition.stillValid()) {
			startPosition.set(markPosition);
			endPosition.set(editPosition);
		}
	}

	void resetSelection() {
		startPosition.line = 0;
		startPosition.index = 0;
		startPosition.letter = 0;
		endPosition.line = 0;
		endPosition.index = 0;
		endPosition.letter = 0;
	}

    Position breakCompound(Position pos) {
        return lines[pos.line].breakCompound(pos);
    }

	void paste() {
		int leftLetters = editPosition.leftLetters();
		int many = copied.length;
		Position pos = editPosition.create();
		if (many > 0) {
            pos.set(breakCompound(pos));
			// append first Line at caret 
			for (int j = copied[0].nText - 1; j >= 0; j--) {
				// Inserting in reverse at one fixed index keeps the copied order. Example: A,B
				// inserted as B then A at k gives A,B. Copies are made with create() so copied
				// stays reusable.
				lines[pos.line].insertCompound(pos.index, (copied[0].text[j].create()));
			}
			pos.index += copied[0].nText;
			// Merging in purge changes indexes, so the caret is restored from its letter count.
			int saveLeftLetter = pos.leftLetters(); 
			lines[pos.line].purge();
			lines[pos.line].measure();
			pos.setLeftLetters(saveLeftLetter);
		}
		// With several copied lines, the line is broken at the caret and the last copied line is
		// prepended to the new line.
		if (many > 1) {
            pos.set(breakLine(pos));
			// prepend text to first (remaining) Line
			for (int j = copied[many - 1].nText - 1; j >= 0; j--) {
				lines[pos.line].insertCompound(0, (copied[many - 1].text[j].create()));
			}
			lines[pos.line].purge();
			lines[pos.line].measure();
		}
		// copy lines[1..copied.length-1] at startLine+1..startline+copied.length-1
		int remain = many - 2;
		// The middle copied lines go before the new line. Example: 4 copied lines give remain = 2,
		// inserting copies of copied[1] and copied[2].
		if (remain > 0) {
			growArray(remain);
			int origLine = pos.line;
			for (int j = nbLines - 1; j >= origLine; j--) {
				lines[j + remain] = lines[j];
			}
			for (int j = 0; j < remain; j++) {
				lines[origLine + j] = copied[j + 1].create();
			}
			nbLines += remain;
		}
		measure();
	}

	// placeholder, returns a fixed string
	String findText(Position startPosition, Position endPosition) {
		return "foo";
	}

	// --- font and color
	public Font getSelectionFont() {
		// Reads the compound at the start anchor, not necessarily the lower end. Without a
		// selection, the component font is returned.
		Font result = null;
		if (!startPosition.equals(endPosition)) {
            // may be null
			result = lines[startPosition.line].text[startPosition.index].getFont();
        }
		if (result == null) {
			result = getFont();
		}
		return result;
	}

	public Color getSelectionColor() {
		Color result = null;
		if (!startPosition.equals(endPosition)) {
            // may be null
			result = lines[startPosition.line].text[startPosition.index].getColor();
	    }
		if (result == null) {
			result = getForeground();
		}
		return result;
	}

	/**
	 * Positions are saved as letter counts from the start of their line because breakCompound and
	 * purge renumber compounds. A count still names the same letter afterwards.
	 */
	public void setSelectionAttributes(Font font, Color color) {
		if (!startPosition.equals(endPosition)) {
			int editLetters = editPosition.leftLetters();
			int startLetters = startPosition.leftLetters();
			int endLetters = endPosition.leftLetters();

			Position from;
			Position to;
			if (startPosition.lessThan(endPosition)) {
				from = new Position(startPosition);
				to = new Position(endPosition);
			} else {
				to = new Position(startPosition);
				from = new Position(endPosition);
			}
            // Split at the end of the selection before the start. On a shared line, splitting at
            // the start first would shift the compound indexes after it, and to would name the
            // wrong compound.
            to.set(breakCompound(to));
            from.set(breakCompound(from));
			if (from.sameLine(to)) {
				// On one line, breaking from inserted a compound before to, so to.index now names
				// the last selected compound. Adding one makes the bound exclusive. Example:
				// "abcdef" selected from 1 to 4 becomes "a","bcd","ef", with from.index 1 and
				// to.index 2.
				to.index += 1;
				for (int i = from.index; i < to.index; i++) {
					if (font != null) 
						lines[from.line].text[i].setFont(font);
					if (color != null) 
						lines[from.line].text[i].setColor(color);
				}
			} else {
				for (int i = from.index; i < lines[from.line].nText; i++) {
					if (font != null) 
						lines[from.line].text[i].setFont(font);
					if (color != null) 
						lines[from.line].text[i].setColor(color);
				}
				for (int l = from.line + 1; l < to.line; l++) {
					for (int i = 0; i < lines[l].nText; i++) {
						if (font != null) 
							lines[l].text[i].setFont(font);
						if (color != null) 
							lines[l].text[i].setColor(color);
					}
				}
				for (int i = 0; i < to.index; i++) {
					if (font != null) 
						lines[to.line].text[i].setFont(font);
					if (color != null) 
						lines[to.line].text[i].setColor(color);
				}
			}
			for (int l = from.line; l <= to.line; l++) {
				lines[l].purge();
				lines[l].measure();
			}
			measure();
			repaint();

			// Restore each position from its letter count, then rebuild copied in order so a later
			// paste carries the new attributes.
			editPosition.setLeftLetters(editLetters);
			startPosition.setLeftLetters(startLetters);
			endPosition.setLeftLetters(endLetters);
            Position first;
            Position last;
			if (startPosition.lessThan(endPosition)) {
				first = new Position(startPosition);
				last = new Position(endPosition);
			} else {
				last = new Position(startPosition);
				first = new Position(endPosition);
			}
			updateSelection(first, last);
		}
	}

	void removeSelection() {
		if (!startPosition.equals(endPosition)) {
			Position first;
			Position last;
			if (startPosition.lessThan(endPosition)) {
				first = new Position(startPosition);
				last = new Position(endPosition);
			} else {
				last = new Position(startPosition);
				first = new Position(endPosition);
			}

			// The caret column is recorded as letters from line start, because the line contents
			// change below.
			int leftLetters = first.leftLetters();

			if (!first.sameLine(last)) {
				lines[first.line].removeFrom(first);
				lines[last.line].removeTo(last);
				// remove intemediate line
				for (int i = last.line - 1; i > first.line; i--) {
					// Middle lines are removed from the bottom up, so indexes still to be removed
					// stay valid.
					removeLine(i);
				}
				// concatenate remaining lines
				Line l = lines[first.line + 1];
				// After the removals, the trimmed last line sits directly after the first and is
				// appended to it.
				Line lfrom = lines[first.line];
				for (int i = 0; i < l.nText; i++) {
					lfrom.insertCompound(-1, l.text[i]);
				}
				removeLine(first.line + 1);
				lfrom.purge();
				lfrom.measure();
			} else {
				lines[first.line].remove(first, last);
			}
			resetSelection();
			measure();
			editPosition.line = first.line;
			editPosition.setLeftLetters(leftLetters);
		}

	}
	/**
	 * remove a lines from the Lines.
	 * requires: 0 <= i < nbLines.<br>
	 */
	void removeLine(int i) {
		Line line = lines[i];
		line.close();
		for (int j = i; j < nbLines - 1; j++) {
			lines[j] = lines[j + 1];
		}
		lines[--nbLines] = null;
	}

	/**
	 * Position to point.
	 * @param position cursor position.
	 * @return the corresponding relative coordinate of cursor position taking into account paragraphs shift.
	 * relative to top of writable space.
	 */
	Point positionToPoint(Position position) {
		Point result = new Point(marginW, marginH);
		for (int i = 0; i < position.line; i++) {
			result.y += lines[i].height + lineSpacing;
		}
		result.x += (lines[position.line].positionToOffset(position) + alignOffset(position.line));
		return result;
	}

	/**
	 * given a point relative to the top left corner of the writable area of this component,
	 * compute the relative position in the arrays of lines.
	 */
	Position point2Position(Point point) {
		Point p = new Point(point.x - marginW, point.y - marginH);
		int line;
		for (line = 0; line < nbLines; line++) {
			if (p.y < lines[line].height) {
				break;
			}
			p.y -= (lines[line].height + lineSpacing);
		}
		// Points below every line fall on the last line. Points above fall on line 0.
		if (line == nbLines)
			line--;
		p.x -= alignOffset(line);
		Position result = lines[line].point2Position(p, new Position());
		result.line = line;
		return result;
	}

    /**
     * Update copied. The parameters should be passed lower before
     * higher.
     */
	void updateSelection(Position first, Position last) {
		// copy lines to paste
		copied = new Line[last.line - first.line + 1];
		for (int i = 0; i < copied.length; i++) {
			copied[i] = lines[first.line + i].create();
		}
		// remove surplus of ending line
		first.line = 0;
		last.line = copied.length - 1;
		// Trim the end before the start. On a one-line selection, trimming the head first would
		// shift the letters the last position points at.
		copied[last.line].removeFrom(last);
		copied[first.line].removeTo(first);
		// concatenate text elements if possible and check for non empty line.
		copied[last.line].purge();
		copied[first.line].purge();
	}

	// --- Mouse --------------------------------------------
	static Editor editor = null;

	public void mousePressed(MouseEvent e) {
		// The right button opens one editor window shared by all labels and retargets it here. The
		// middle button pastes at the click.
		if ((e.getModifiers() & e.BUTTON3_MASK) != 0) {
			if (editor == null)
				editor = new Editor();
			editor.setTarget(this);
			editor.setVisible(true);
		} else {
			editPosition.set(point2Position(e.getPoint()));
			startPosition.set(editPosition);
			endPosition.set(editPosition);
			vertArrowShift = 0;
			if ((e.getModifiers() & e.BUTTON2_MASK) != 0) {
				paste();
			}
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
		if ((e.getModifiers() & e.BUTTON3_MASK) != 0)
			return;
		if ((e.getModifiers() & e.BUTTON1_MASK) != 0) {
			if (!startPosition.equals(endPosition)) {
				StringSelection ss = new StringSelection(findText(startPosition, endPosition));
				// Owning the clipboard means lostOwnership clears this selection when another
				// label sets its contents.
				clipboard.setContents(ss, this);
				Position first;
				Position last;
				if (startPosition.lessThan(endPosition)) {
					first = new Position(startPosition);
					last = new Position(endPosition);
				} else {
					last = new Position(startPosition);
					first = new Position(endPosition);
				}
				updateSelection(first, last);
				if (editor != null)
					editor.setTarget(this);
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		cursorView = View.getActiveView();
		if (cursorView == null) {
			return;
		}
		// The view's cursor is saved so restoreCursor can put it back. restoreCursor clears
		// cursorView, so a second call does nothing.
		oldCursor = cursorView.getCursor();
		cursorView.setCursor( Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	public void mouseExited(MouseEvent e) {
		restoreCursor();
	}
	private transient Cursor oldCursor;
	private transient View cursorView;
	void restoreCursor() {
		if (cursorView == null)
			return;
		cursorView.setCursor(oldCursor == null ? Cursor.getDefaultCursor() : oldCursor);
		cursorView = null;
	}

	public void mouseMoved(MouseEvent e) {}

	/**
	 * Only the moving end follows the mouse; startPosition stays as the anchor.
	 */
	public void mouseDragged(MouseEvent e) {
		if ((e.getModifiers() & e.BUTTON1_MASK) != 0) {
			endPosition.set(point2Position(e.getPoint()));
			repaint();
		}
	}

	public void lostOwnership(Clipboard clip, Transferable tr) {
		resetSelection();
		repaint();
	}

	public static class AlignmentEditor extends PropertyEditorSupport implements Serializable {
		static final Integer LEFT = new Integer(MultiLineLabel.LEFT);
		static final Integer CENTER = new Integer(MultiLineLabel.CENTER);
		static final Integer RIGHT = new Integer(MultiLineLabel.RIGHT);

		static final String leftS = "LEFT";

		static final String centerS = "CENTER";
		static final String rightS = "RIGHT";

		public String getJavaInitializationString() {
			switch (((Integer) getValue()).intValue()) {
				case MultiLineLabel.LEFT :
					return "fr.fenlevo.koala.graphics.MultiLineLabel.LEFT";
				case MultiLineLabel.CENTER :
					return "fr.fenlevo.koala.graphics.MultiLineLabel.CENTER";
				case MultiLineLabel.RIGHT :
					return "fr.fenlevo.koala.graphics.MultiLineLabel.RIGHT";
				default :
					return "???";
			}
		}

		public String getAsText() {
			switch (((Integer) getValue()).intValue()) {
				case MultiLineLabel.LEFT :
					return leftS;
				case MultiLineLabel.CENTER :
					return centerS;
				case MultiLineLabel.RIGHT :
					return rightS;
				default :
					return "???";
			}
		}

		public void setAsText(String text) throws IllegalArgumentException {
			if (text.equalsIgnoreCase(leftS)) {
				setValue(LEFT);
			} else if (text.equalsIgnoreCase(centerS)) {
				setValue(CENTER);
			} else if (text.equalsIgnoreCase(rightS)) {
				setValue(RIGHT);
			} else {
				throw new IllegalArgumentException(text);
			}
		}

		public String[] getTags() {
			String[] result = new String[3];
			result[0] = leftS;
			result[1] = centerS;
			result[2] = rightS;
			return result;
		}
	}

	static class Editor extends Frame
	implements ItemListener, ActionListener {
		MultiLineLabel target;

		Choice name;
		Choice style;
		TextField size;

		String currentName;
		int currentStyle;
		int currentSize;

		Font oldFont;
		Color oldColor;

		static final String SERIF = "Serif";
		static final String SANSSERIF = "SansSerif";
		static final String MONOSPACED = "Monospaced";
		static final String DIALOG = "Dialog";
		static final String DIALOG_INPUT = "DialogInput";
		static final String PLAIN = "plain";
		static final String BOLD = "bold";
		static final String ITALIC = "italic";
		static final String BOLDITALIC = "bold+italic";

		public Editor() {
			super("label editor");
			new WindowCloser(this);
			name = new Choice();
			name.addItem(SERIF);
			name.addItem(SANSSERIF);
			name.addItem(MONOSPACED);
			name.addItem(DIALOG);
			name.addItem(DIALOG_INPUT);
			name.addItemListener(this);

			style = new Choice();
			style.addItem(PLAIN);
			style.addItem(BOLD);
			style.addItem(ITALIC);
			style.addItem(BOLDITALIC);
			style.addItemListener(this);

			size = new TextField(2);
			size.addActionListener(this);

			Container panel = new Panel();
			Button b;
			b = new Button("  ");
			b.setBackground(Color.black);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.darkGray);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.gray);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.lightGray);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.white);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.blue);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.green);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.red);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.cyan);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.orange);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.yellow);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.magenta);
			b.addActionListener(this);
			panel.add(b);
			b = new Button("  ");
			b.setBackground(Color.pink);
			b.addActionListener(this);
			panel.add(b);

			add(panel, "North");

			panel = new Panel();
			panel.setLayout(new FlowLayout());
			panel.add(new Label("Font name: "));
			panel.add(name);
			panel.add(new Label(" style: "));
			panel.add(style);
			panel.add(new Label(" size: "));
			panel.add(size);
			add(panel, "Center");

			panel = new Panel();
			b = new Button("clear attributes");
			b.addActionListener(this);
			panel.add(b);
			b = new Button("dismiss");
			b.addActionListener(this);
			panel.add(b);
			add(panel, "South");
			pack();
		}

		/**
		 * The style is taken from the selection font, and the font and color are kept for "clear
		 * attributes".
		 */
		void setTarget(MultiLineLabel target) {
			this.target = target;
			Font f = target.getSelectionFont();
			if (f.isPlain()) {
				style.select(PLAIN);
				currentStyle = Font.PLAIN;
			} else if (f.isBold() && f.isItalic()) {
				style.select(BOLDITALIC);
				currentStyle = Font.BOLD + Font.ITALIC;
			} else if (f.isBold()) {
				style.select(BOLD);
				currentStyle = Font.BOLD;
			} else if (f.isItalic()) {
				style.select(ITALIC);
				currentStyle = Font.ITALIC;
			}
			currentSize = f.getSize();
			size.setText(String.valueOf(currentSize));
			currentName = f.getName();
			name.select(currentName);

			oldFont = f;
			oldColor = target.getSelectionColor();
		}

		public void actionPerformed(ActionEvent e) {
			String a = e.getActionCommand();
			if (a.equals("dismiss")) {
				setVisible(false);
			} else if (a.startsWith("clear")) {
				target.setSelectionAttributes(oldFont, oldColor);
			} else if (a.startsWith( "clear")) { 
				target.setSelectionAttributes(oldFont, oldColor);
			} else if (a.equals("  ")) { 
				// The color buttons are recognised by their blank label, and their background is
				// the color.
				target.setSelectionAttributes(null, ((Component) e.getSource()).getBackground());
            } else {
                // size
                currentSize = Integer.parseInt(size.getText());
                reply();
            }
		}


		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == name) {
				currentName = (String) e.getItem();
			} else {
				String s = (String) e.getItem();
				if (s.equals(PLAIN)) {
					currentStyle = Font.PLAIN;
				} else if (s.equals(BOLDITALIC)) {
					currentStyle = Font.BOLD + Font.ITALIC;
				} else if (s.equals(BOLD)) {
					currentStyle = Font.BOLD;
				} else if (s.equals(ITALIC)) {
					currentStyle = Font.ITALIC;
				}
			}
			reply();
		}

		/**
		 * A null color leaves the selection's colors unchanged.
		 */
		void reply() {
			target.setSelectionAttributes(new Font(currentName, currentStyle, currentSize), null);
		}
	}

	private void readObject(java.io.ObjectInputStream in)
		throws ClassNotFoundException, IOException {

		// A label read back in edit mode asks for focus again.
		in.defaultReadObject();
		if (isEditMode()) {
			View.requestFocus(this);
		}
	}
}
