/*
 * Builds the main application window around a CrossPanel and sets up its menu bar. The constructor
 * creates the panel, the optional CrossDriverIO bound to that panel and the about dialog before
 * buildMenus runs, because the menu listeners read driverIO, credits_dlg and file_menu when they
 * are clicked. The Open and Save As items are added only when io_enabled is true, which is also
 * the only case where driverIO is created. main starts the window with file I/O enabled; the
 * no-argument constructor starts it without.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

class CrossFrame extends JFrame {

  CrossPanel target;

  CrossDriverIO driverIO;
  CrossAboutBox credits_dlg;
  JMenuBar menu_bar;
  JMenu file_menu;

  //============== Constructor with parameter =========
  CrossFrame(boolean io_enabled) {
    // Closing the window from the title bar ends the whole program at once, without the
    // confirmation that the Exit menu item asks for.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
	    System.exit(0);
      }
    });
    setTitle("Cross Process of Continuous Beam");

    //-------------------------- create the components-----------------
    target = new CrossPanel();

    if (io_enabled) {
      driverIO = new CrossDriverIO(target);
    }

    credits_dlg = new CrossAboutBox(this);

    buildMenus(io_enabled);

    //------------------------------- add components to frame
    Container contentPane = getContentPane();
    contentPane.add(target, BorderLayout.CENTER);

    // pack lays out the components first, then setSize replaces the packed size with a fixed 550
    // by 550 window.
    pack();
    setSize(new Dimension(550, 550));
    show();
  }

  //============== Constructor without parameter =========
  CrossFrame() {
    this(false);
  }

  public static void main(String[] args) {
    new CrossFrame(true);
  }



  //============================================
  //   Private methods
  //============================================

  private void addAboutItem() {
    JMenuItem menu_item = new JMenuItem("About");
    menu_item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	    Dimension dialog_size = credits_dlg.getSize();
	    Dimension frame_size  = CrossFrame.this.getSize();

	    // Centers the dialog over the frame; offsets are clamped at zero so that a dialog larger
	    // than the frame starts at the frame's corner. E.g. frame width 550 with dialog width 300
	    // gives x_off 125, and dialog width 600 gives 0.
	    int x_off = Math.max((frame_size.width  - dialog_size.width) / 2, 0);
	    int y_off = Math.max((frame_size.height - dialog_size.height) / 2, 0);

	    credits_dlg.setBounds(CrossFrame.this.getX() + x_off,
			  CrossFrame.this.getY() + y_off,
			  dialog_size.width, dialog_size.height);
	    credits_dlg.show();
      }
    });
    menu_bar.add(menu_item);
  }


  private void addExitItem() {
    JMenuItem exit_menu_item = new JMenuItem("Exit");
    exit_menu_item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	    // Only an explicit Yes quits; No, or dismissing the dialog, leaves the program running.
	    if (exitDialog() == JOptionPane.YES_OPTION) {
	      dispose();
	      System.exit(0);
	    }
      }
    });

    file_menu.add(exit_menu_item);
  }


  private void addOpenItem() {
    ImageIcon open_icon = new ImageIcon(getClass().getResource("images/openfile.gif"));
    JMenuItem open_menu_item = new JMenuItem("Open...", open_icon);
    open_menu_item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        driverIO.openInputCrossFile(file_menu);
      }
    });
    file_menu.add(open_menu_item);
  }



  private void addSaveasItem() {
    ImageIcon save_icon = new ImageIcon(getClass().getResource("images/savefile.gif"));
    JMenuItem save_menu_item = new JMenuItem("Save As...", save_icon);
    save_menu_item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        driverIO.openOutputCrossFile(file_menu);
      }
    });
    file_menu.add(save_menu_item);
  }


  private void buildMenus(boolean io_enabled) {
    // menu_bar and file_menu must be assigned here before the add*Item helpers run, since each
    // helper adds its item to one of them.
    menu_bar = new JMenuBar();

    file_menu = new JMenu("File");
    if (io_enabled) {
      addOpenItem();
      addSaveasItem();
      file_menu.addSeparator();
    }
    addExitItem();
    menu_bar.add(file_menu);

    addAboutItem();

    setJMenuBar(menu_bar);
   }


  private int exitDialog() {
    Container myContentPane = getContentPane();
    String message = "Really Exit?";
    String title = "Exit Confirmation";
    return JOptionPane.showOptionDialog(myContentPane,
			     message, title,
			     JOptionPane.YES_NO_OPTION,
			     JOptionPane.QUESTION_MESSAGE,
			     null, null, null);
  }

}
