import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * This is a simple applet that runs the <code>CrossPanel</code>.
 */
public class CrossApplet extends JApplet {

    public void init() {
        // A component added with no constraint goes to CENTER and fills the applet.
        getContentPane().setLayout(new BorderLayout());

	JComponent cp = new CrossPanel();
	cp.setBorder(BorderFactory.createEtchedBorder());
	getContentPane().add( cp );
    }
}
