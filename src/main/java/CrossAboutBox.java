/*
 * Builds a modal, fixed-size about dialog with two bordered logo images stacked on the left, two
 * read-only text blocks in the center and an OK button at the bottom that hides the dialog.
 */
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * A <code>CrossAboutBox</code> is a simple <code>JDialog</code> that
 * contains logos and more information about the program.
 */
class CrossAboutBox extends JDialog
{
    /**
     * Creates a new CrossAboutBox which is modal to the given frame.
     * @param frame the <code>Frame</code> which owns this dialog.
     */
    public CrossAboutBox(Frame frame) {
	// Passing true makes the dialog modal, so showing it blocks input to the owner frame until OK
	// hides it.
	super(frame, "About Cross Educational Tool", true);

	Container contentPane = new JPanel();
	// Two rows by one column stacks the two logos vertically in cells of equal size.
	contentPane.setLayout( new GridLayout(2,1) ); 

	JComponent logo =
	    new JLabel( new ImageIcon(getClass().getResource("images/brazaopucrio.gif")) );
	Border bevelBorder = new BevelBorder(BevelBorder.LOWERED);
	Border emptyBorder = new EmptyBorder( 5,5,5,5 );
	// The compound border draws the lowered bevel outside and keeps five pixels of padding between
	// the bevel and the image.
	logo.setBorder(new CompoundBorder(bevelBorder, emptyBorder));
   	contentPane.add(logo);

	JComponent logo2 =
	    new JLabel( new ImageIcon(getClass().getResource("images/logotecgraf.gif")) );
	Border bevelBorder2 = new BevelBorder(BevelBorder.LOWERED);
	Border emptyBorder2 = new EmptyBorder( 5,5,5,5 );
	logo2.setBorder(new CompoundBorder(bevelBorder2, emptyBorder2));
	contentPane.add(logo2);

	// A JDialog content pane uses BorderLayout by default, so "West", "Center" and "South" place
	// the three panels around the dialog.
	getContentPane().add( contentPane, "West" );

	JTextArea jta = new JTextArea( "e-Cross: Cross Process of Continuous Beam\n" +
						"Copyright: Paulo Ribeiro & Carla Souza\n" +
						"Version 1.01, June 2000\n" +
						"Pontifical Catholic University of Rio de Janeiro - PUC-Rio\n" +
						"Department of Civil Engineering and\n" + 
						"Technology Group on Computer Graphics - Tecgraf" );
	jta.setBorder( new EmptyBorder( 5, 10, 5, 10 ) );
	jta.setFont( new Font( "Helvetica", Font.BOLD, 12 ) );
	jta.setEditable( false );
	// Copying the dialog's background makes the non-editable text areas look like labels rather
	// than input fields.
	jta.setBackground( getBackground() );   
	// The contentPane variable is reused, but the earlier panel is already attached, so
	// reassigning it does not remove the logos.
	contentPane = new JPanel();
	contentPane.setLayout( new BoxLayout( contentPane, BoxLayout.Y_AXIS ) );
	contentPane.add(jta);

	jta = new JTextArea( "This program demonstrates how the Cross Process\n" +
				"(Moment Distribution Method) works for a continuous beam." ); 
	jta.setBorder( new EmptyBorder( 5, 10, 5, 10 ) );
	jta.setFont( new Font("Arial", Font.PLAIN, 12) );
	jta.setEditable( false );
	jta.setBackground( getBackground() );
	contentPane.add(jta);
	getContentPane().add( contentPane, "Center" );
  
	AbstractButton jb = new JButton( "OK" );
	jb.addActionListener( new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Hiding rather than disposing keeps the dialog, so the same instance can be shown again.
		CrossAboutBox.this.setVisible(false);
  	    }
	}
	);

	contentPane = new JPanel();
	contentPane.add(jb);
	getContentPane().add( contentPane, "South" );

	// The dialog is sized to its components' preferred sizes before resizing is turned off.
	pack();
	setResizable(false);
    }

}
