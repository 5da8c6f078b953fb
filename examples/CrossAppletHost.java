// Stands in for the browser or applet viewer that hosted CrossApplet: it creates the applet,
// calls init() and start(), and shows it in a window, as that host did.
import javax.swing.JFrame;

public class CrossAppletHost {
  public static void main(String[] args) {
    CrossApplet applet = new CrossApplet();
    // The applet is initialised and started before it is added to the frame, in the same order its
    // host used.
    applet.init();
    applet.start();
    JFrame frame = new JFrame("CrossApplet");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(550, 550);
    frame.setVisible(true);
  }
}
