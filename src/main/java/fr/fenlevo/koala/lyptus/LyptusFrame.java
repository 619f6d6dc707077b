package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.commands.CmdCopy;
import fr.fenlevo.koala.lyptus.commands.CmdCut;
import fr.fenlevo.koala.lyptus.commands.CmdEdit;
import fr.fenlevo.koala.lyptus.commands.CmdGroup;
import fr.fenlevo.koala.lyptus.commands.CmdInit;
import fr.fenlevo.koala.lyptus.commands.CmdLoadAny;
import fr.fenlevo.koala.lyptus.commands.CmdLoadKOML;
import fr.fenlevo.koala.lyptus.commands.CmdMove;
import fr.fenlevo.koala.lyptus.commands.CmdNewScene;
import fr.fenlevo.koala.lyptus.commands.CmdNewView;
import fr.fenlevo.koala.lyptus.commands.CmdPaste;
import fr.fenlevo.koala.lyptus.commands.CmdRedo;
import fr.fenlevo.koala.lyptus.commands.CmdRemove;
import fr.fenlevo.koala.lyptus.commands.CmdReshape;
import fr.fenlevo.koala.lyptus.commands.CmdResume;
import fr.fenlevo.koala.lyptus.commands.CmdSaveGIF;
import fr.fenlevo.koala.lyptus.commands.CmdSaveJPEG;
import fr.fenlevo.koala.lyptus.commands.CmdSaveJava;
import fr.fenlevo.koala.lyptus.commands.CmdSaveKOML;
import fr.fenlevo.koala.lyptus.commands.CmdSavePPM;
import fr.fenlevo.koala.lyptus.commands.CmdSetBackground;
import fr.fenlevo.koala.lyptus.commands.CmdSetBackgroundColor;
import fr.fenlevo.koala.lyptus.commands.CmdSetFont;
import fr.fenlevo.koala.lyptus.commands.CmdSetForegroundColor;
import fr.fenlevo.koala.lyptus.commands.CmdSuspend;
import fr.fenlevo.koala.lyptus.commands.CmdSymbolise;
import fr.fenlevo.koala.lyptus.commands.CmdUndo;
import fr.fenlevo.koala.lyptus.commands.Command;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.InteractiveCommand;
import fr.fenlevo.koala.lyptus.commands.Util;
import fr.fenlevo.koala.lyptus.editors.ColorChooserDialog;
import fr.fenlevo.koala.lyptus.widgets.FontChooser;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.GetOpt;
import fr.fenlevo.koala.util.MalformedCommandLineException;
import fr.fenlevo.koala.util.Option;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * The main window of the editor: its menus and its toolbox. The scene sits, showing, in a small
 * container of this window; the drawing happens in the views that CmdNewView opens.
 */
public class LyptusFrame extends Frame {
    protected CommandManager manager;
    protected CommandContext ctx;

    public LyptusFrame(CommandManager manager, Scene scene, String beanPath, String iconPath,
		       String pluginPath) {
	super("Lyptus v.0.3");
	this.manager = manager;
	ctx = manager.getCommandContext();
	setBackground(Color.lightGray);
	setFont(LookAndFeel.smallfont);
	// New scene, load and save take the scene out of this container and put it back.
	Panel sceneHolder = new Panel(null);
	sceneHolder.setPreferredSize(new Dimension(1, 1));
	sceneHolder.add(scene);
	add("South", sceneHolder);
	manager.exec(new CmdInit(scene, beanPath, iconPath, pluginPath, Color.black, Color.white,
				 LookAndFeel.font), null);
	add("Center", new LyptusToolBox(this, manager, LyptusToolBox.RCMD_SELECT_BY_CLASS));
	setMenuBar(createMenus());
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	pack();
	// Wide enough for the menu bar.
	setSize(Math.max(getWidth(), 380), getHeight());
    }

    /**
     * Runs the command and shows its result; a command that cannot run tells the user why.
     */
    public void run(Command cmd) {
	try {
	    manager.exec(cmd, null);
	    ctx.getScene().repaint();
	} catch (RuntimeException e) {
	    e.printStackTrace();
	    message(e.getMessage() != null ? e.getMessage() : e.toString());
	}
    }

    /**
     * Asks the user for what the command needs, then runs it unless he cancelled.
     */
    public void ask(InteractiveCommand cmd) {
	run(new CmdSuspend());
	boolean ok = cmd.askUserData(this, ctx);
	run(new CmdResume());
	if (ok) {
	    run(cmd);
	}
    }

    void message(String text) {
	final Dialog d = new Dialog(this, getTitle(), true);
	d.add("Center", new Label(text));
	Button ok = new Button(CommandContext.getString("Button.ok"));
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    d.dispose();
		}
	    });
	Container p = new SPanel(new FlowLayout());
	p.add(ok);
	d.add("South", p);
	d.pack();
	Util.setDialogLocation(this, d);
	d.show();
    }

    /** The selected components of the active layer. */
    Component[] selection() {
	return ctx.getSelectedComponents();
    }

    private MenuItem item(Menu menu, String key, ActionListener action) {
	MenuItem item = new MenuItem(CommandContext.getString(key));
	item.addActionListener(action);
	menu.add(item);
	return item;
    }

    protected MenuBar createMenus() {
	MenuBar bar = new MenuBar();

	Menu file = new Menu(CommandContext.getString("Menu.file"));
	item(file, "Menu.new", e -> run(new CmdNewScene()));
	item(file, "Menu.open", e -> ask(new CmdLoadKOML()));
	item(file, "Menu.openAny", e -> ask(new CmdLoadAny()));
	item(file, "Menu.save", e -> ask(new CmdSaveKOML()));
	item(file, "Menu.saveJava", e -> ask(new CmdSaveJava()));
	file.addSeparator();
	item(file, "Menu.exportGIF", e -> ask(new CmdSaveGIF()));
	item(file, "Menu.exportJPEG", e -> ask(new CmdSaveJPEG()));
	item(file, "Menu.exportPPM", e -> ask(new CmdSavePPM()));
	file.addSeparator();
	item(file, "Menu.quit", e -> System.exit(0));
	bar.add(file);

	Menu edit = new Menu(CommandContext.getString("Menu.edit"));
	item(edit, "Menu.undo", e -> run(new CmdUndo()));
	item(edit, "Menu.redo", e -> run(new CmdRedo()));
	edit.addSeparator();
	item(edit, "Menu.cut", e -> { if (selection().length > 0) run(new CmdCut(selection())); });
	item(edit, "Menu.copy", e -> { if (selection().length > 0) run(new CmdCopy(selection())); });
	item(edit, "Menu.paste", e -> run(new CmdPaste(ctx.getActiveLayer())));
	item(edit, "Menu.delete", e -> { if (selection().length > 0) run(new CmdRemove(selection())); });
	edit.addSeparator();
	item(edit, "Menu.properties", e -> {
		if (selection().length == 1 && selection()[0] instanceof KGComponent) {
		    ask(new CmdEdit(selection()[0]));
		}
	    });
	item(edit, "Menu.reshape", e -> { if (selection().length == 1) ask(new CmdReshape(selection()[0])); });
	bar.add(edit);

	Menu arrange = new Menu(CommandContext.getString("Menu.arrange"));
	item(arrange, "Menu.group", e -> group());
	item(arrange, "Menu.symbolise", e -> {
		if (selection().length == 1 && selection()[0] instanceof Group) {
		    Group g = (Group) selection()[0];
		    run(new CmdSymbolise(g, !g.isSymbolised()));
		}
	    });
	arrange.addSeparator();
	item(arrange, "Menu.alignLeft", e -> align(0));
	item(arrange, "Menu.alignRight", e -> align(1));
	item(arrange, "Menu.alignTop", e -> align(2));
	item(arrange, "Menu.alignBottom", e -> align(3));
	bar.add(arrange);

	Menu format = new Menu(CommandContext.getString("Menu.format"));
	item(format, "Menu.foreground", e -> chooseColor(true));
	item(format, "Menu.background", e -> chooseColor(false));
	item(format, "Menu.font", e -> chooseFont());
	item(format, "Menu.backgroundPicture", e -> ask(new CmdSetBackground()));
	final CheckboxMenuItem snap = new CheckboxMenuItem(CommandContext.getString("Menu.snap"));
	snap.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
		    ctx.getSnap().setEnabled(snap.getState());
		    ctx.getScene().repaint();
		}
	    });
	format.add(snap);
	bar.add(format);

	Menu window = new Menu(CommandContext.getString("Menu.window"));
	item(window, "Menu.newView", e -> run(new CmdNewView()));
	item(window, "Menu.layers", e -> new LayerFrame(manager).show());
	item(window, "Menu.viewManager", e -> new ViewManagerFrame(manager).show());
	bar.add(window);
	return bar;
    }

    /**
     * Groups the selection.
     */
    void group() {
	if (selection().length > 1) {
	    run(new CmdGroup(selection()));
	}
    }

    /**
     * Moves the selection against the left, right, top or bottom edge of its outermost member.
     */
    void align(int side) {
	Component[] s = selection();
	if (s.length < 2) {
	    return;
	}
	Rectangle left = Util.getLeftComponent(s).getBounds();
	Rectangle right = Util.getRightComponent(s).getBounds();
	Rectangle top = Util.getTopComponent(s).getBounds();
	Rectangle bottom = Util.getBottomComponent(s).getBounds();
	Point[] points = new Point[s.length];
	for (int i = 0; i < s.length; i++) {
	    Rectangle r = s[i].getBounds();
	    switch (side) {
	    case 0: points[i] = new Point(left.x, r.y); break;
	    case 1: points[i] = new Point(right.x + right.width - r.width, r.y); break;
	    case 2: points[i] = new Point(r.x, top.y); break;
	    default: points[i] = new Point(r.x, bottom.y + bottom.height - r.height); break;
	    }
	}
	run(new CmdMove(s, points));
    }

    void chooseColor(final boolean foreground) {
	String title = CommandContext.getString(foreground ? "Menu.foreground" : "Menu.background");
	Color c = foreground ? ctx.getForegroundColor() : ctx.getBackgroundColor();
	new ColorChooserDialog(this, title, c) {
	    public void actionPerformed(ActionEvent e) {
		Color chosen = chooser.getColor();
		dispose();
		if (chosen != null) {
		    run(foreground ? (Command) new CmdSetForegroundColor(chosen)
			: new CmdSetBackgroundColor(chosen));
		}
	    }
	}.show();
    }

    void chooseFont() {
	final Dialog d = new Dialog(this, CommandContext.getString("Menu.font"), true);
	final FontChooser chooser = new FontChooser();
	d.add("Center", chooser);
	Container p = new SPanel(new GridLayout(1, 2));
	Button ok = new Button(CommandContext.getString("Button.ok"));
	ok.addActionListener(e -> {
		d.dispose();
		if (chooser.getSelectedFont() != null) {
		    run(new CmdSetFont(chooser.getSelectedFont()));
		}
	    });
	p.add(ok);
	Button cancel = new Button(CommandContext.getString("Button.cancel"));
	cancel.addActionListener(e -> d.dispose());
	p.add(cancel);
	d.add("South", p);
	d.pack();
	Util.setDialogLocation(this, d);
	d.show();
    }

    static final Option[] OPTIONS = {
	new Option("-h", "--help", 0, "prints these options"),
	new Option("-i", "--icons", 1, "folder of the pictures of the icon tool"),
	new Option("-b", "--beans", 1, "folder of the beans"),
	new Option("-p", "--plugins", 1, "folder of the plug-ins"),
	new Option("-f", "--file", 1, "drawing to open at start"),
    };

    /**
     * Starts the editor: its main window and a first drawing window.
     */
    public static void main(String[] args) {
	GetOpt getopt = new GetOpt(OPTIONS);
	Option[] options = null;
	try {
	    options = getopt.getOpt(args);
	} catch (MalformedCommandLineException e) {
	    System.err.println(e.getMessage());
	    getopt.showHelp();
	    System.exit(1);
	}
	String icons = System.getProperty("user.dir");
	String beans = "";
	String plugins = "";
	String file = null;
	for (int i = 0; i < options.length; i++) {
	    switch (options[i].name) {
	    case "-h":
		getopt.showHelp();
		System.exit(0);
		break;
	    case "-i": icons = options[i].value; break;
	    case "-b": beans = options[i].value; break;
	    case "-p": plugins = options[i].value; break;
	    default: file = options[i].value; break;
	    }
	}
	LyptusFrame frame = new LyptusFrame(new CommandManager(), new Scene(), beans, icons, plugins);
	frame.show();
	if (file != null) {
	    frame.run(new CmdLoadAny(new File(file), true));
	}
	frame.run(new CmdNewView());
    }
}
