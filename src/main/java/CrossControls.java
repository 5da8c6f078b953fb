/*
 * Provides a non-floating tool bar whose buttons and precision combo box edit the beam's end
 * rotations and internal supports and drive the Cross solution held by the parent panel's driver.
 * Each button carries an action command that actionPerformed matches to decide what to change.
 * Every branch sets the model canvas's support insertion and deletion flags together with the
 * matching icons, so at most one editing mode is shown as active. Structural changes and solver
 * steps are followed by repainting the model, deformation and moment canvases, resetting or
 * updating the solution canvas, and posting a balance message on the panel. resetButtons pulls the
 * driver's current state back into the icons, tooltips and combo selection.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

/**
 * A <code>CrossControls</code> is a tool bar that contains controls for
 * editing the beam supports and stepping through the Cross solution.
 */
class CrossControls extends JToolBar implements ActionListener,
						ItemListener 
{  
    /**
     * Parent panel whose driver, canvases and message line every handler uses; these must be set
     * before any event arrives.
     */
    CrossPanel target; 

    /** Controls on the canvas. */
    JButton supinit, support, delete, supend;
    /** Control changer buttons for algorithm. */
    JButton restart, autostep, solve;
    /** Selector of moment precision (number of decimal digits). */
    JComboBox precision;

    /**
     * For the support and delete buttons the "2" icon marks the active editing mode and the "1"
     * icon the idle one; the other pairs show which toggle a click will perform next.
     */
    ImageIcon relinit1ButtonIcon, fixinit1ButtonIcon;
    ImageIcon support1ButtonIcon, support2ButtonIcon; 
    ImageIcon delete1ButtonIcon, delete2ButtonIcon;
    ImageIcon relend1ButtonIcon, fixend1ButtonIcon;
    ImageIcon restart1ButtonIcon, step1ButtonIcon, solve1ButtonIcon; 

    /** Constructor for the class. */
    CrossControls (CrossPanel parent) {    
	target = parent;

	setFloatable( false );

        relinit1ButtonIcon = new ImageIcon(getClass().getResource("images/relinit1.gif"));
        fixinit1ButtonIcon = new ImageIcon(getClass().getResource("images/fixinit1.gif"));
        support1ButtonIcon = new ImageIcon(getClass().getResource("images/support1.gif"));
        support2ButtonIcon = new ImageIcon(getClass().getResource("images/support2.gif"));
        delete1ButtonIcon = new ImageIcon(getClass().getResource("images/delete1.gif"));
        delete2ButtonIcon = new ImageIcon(getClass().getResource("images/delete2.gif"));
        relend1ButtonIcon = new ImageIcon(getClass().getResource("images/relend1.gif"));
        fixend1ButtonIcon = new ImageIcon(getClass().getResource("images/fixend1.gif"));
        restart1ButtonIcon = new ImageIcon(getClass().getResource("images/restart1.gif"));
       	step1ButtonIcon = new ImageIcon(getClass().getResource("images/step1.gif"));
       	solve1ButtonIcon = new ImageIcon(getClass().getResource("images/solve1.gif"));

	// Each button has an empty border and empty text so only its icon shows, and an action command
	// that actionPerformed compares exactly, so changing one string requires changing the other.
	supinit = new JButton( "", fixinit1ButtonIcon );
	supinit.setBorder( BorderFactory.createEmptyBorder() );
	supinit.setToolTipText( "Fix initial rotation." );
	supinit.setActionCommand( "sup init" );
	supinit.addActionListener( this );

	support = new JButton( "", support1ButtonIcon );
	support.setBorder( BorderFactory.createEmptyBorder() );
	support.setToolTipText( "Add internal support." );
	support.setActionCommand( "support" );
	support.addActionListener( this );

	delete = new JButton( "", delete1ButtonIcon );
	delete.setBorder( BorderFactory.createEmptyBorder() );
	delete.setToolTipText( "Delete internal support." );
	delete.setActionCommand( "delete" );
	delete.addActionListener( this );

	supend = new JButton( "", relend1ButtonIcon );
	supend.setBorder( BorderFactory.createEmptyBorder() );
	supend.setToolTipText( "Release end rotation." );
	supend.setActionCommand( "sup end" );
	supend.addActionListener( this );

	restart = new JButton("", restart1ButtonIcon );
	restart.setBorder( BorderFactory.createEmptyBorder() );
	restart.setToolTipText( "Restart Cross solution.");
	restart.setActionCommand( "restart" );
	restart.addActionListener( this );

	autostep = new JButton("", step1ButtonIcon );
	autostep.setBorder( BorderFactory.createEmptyBorder() );
	autostep.setToolTipText( "Process one Cross iteration.");
	autostep.setActionCommand( "autostep" );
	autostep.addActionListener( this );

	solve = new JButton("", solve1ButtonIcon );
	solve.setBorder( BorderFactory.createEmptyBorder() );
	solve.setToolTipText( "Go through Cross solution.");
	solve.setActionCommand( "solve" );
	solve.addActionListener( this );

	precision = new JComboBox();
	// The maximum size stops the tool bar's box layout from stretching the combo box across the
	// remaining width.
	precision.setMaximumSize( new Dimension( 90, 30 ) );
	precision.setToolTipText( "Moment precision" );
	precision.addItem( "1 kNm" );
	precision.addItem( "0.1 kNm" );
	precision.addItem( "0.01 kNm" );
	// The selection is made before the listener is added, so no item event fires here and the
	// driver's precision is left untouched during construction.
	precision.setSelectedIndex(1);
	precision.addItemListener( this );
 
	add( supinit );
	add( support );
	add( delete );
	add( supend );
	// Separators split the editing buttons, the solver buttons and the precision selector into
	// groups.
	addSeparator();
	add( restart );
	add( autostep );
	add( solve );
	addSeparator();
	add( precision );
    }

    /**
     * Handles clicks on the tool bar buttons by updating the model and
     * the canvases in the parent <code>CrossPanel</code>.
     * @param event the event that occurred in one of the buttons.
     */
    public void actionPerformed(ActionEvent event) {
	// Branches compare the command strings set in the constructor; an unmatched command does
	// nothing.
	if ( event.getActionCommand().equals( "sup init" ) ) {

	    target.model_canvas.support_insertion = false;
	    support.setIcon( support1ButtonIcon );
	    target.model_canvas.support_deletion = false;
	    delete.setIcon( delete1ButtonIcon );
	    // A code of 0 is answered with fixInitRotation and the release icon and tooltip; any other
	    // code with releaseInitRotation and the fix icon, so the button offers the next toggle.
	    if ( target.driver.getInitRotationCode() == 0 ) {
		target.driver.fixInitRotation();
		supinit.setIcon( relinit1ButtonIcon );
		supinit.setToolTipText( "Release initial rotation." );
	    } else {
		target.driver.releaseInitRotation();
		supinit.setIcon( fixinit1ButtonIcon );
		supinit.setToolTipText( "Fix initial rotation." );
	    }

	    target.model_canvas.repaint();
	    target.deform_canvas.repaint();
	    target.moment_canvas.repaint();
	    // Support changes reset the solution canvas, while stepping and solving below call update
	    // instead; moreCrossSteps then picks the message.
	    target.solution_canvas.reset();

	    if ( target.driver.moreCrossSteps() ) {
		target.setMsg( "Moments are not balanced yet." );
	    } else {
		target.setMsg( "Cross Solution performed." );
	    }
	} else if ( event.getActionCommand().equals( "support" ) ) {

	    target.setMsg( "Add internal support." );
	    // Insertion and deletion are set as a pair so the model canvas never has both modes on at
	    // once.
	    target.model_canvas.support_insertion = true;
	    support.setIcon( support2ButtonIcon );
	    target.model_canvas.support_deletion = false;
	    delete.setIcon( delete1ButtonIcon );
	} else if ( event.getActionCommand().equals( "delete" ) ) {

	    target.setMsg( "Delete internal support." );
	    target.model_canvas.support_insertion = false;
	    support.setIcon( support1ButtonIcon );
	    target.model_canvas.support_deletion = true;
	    delete.setIcon( delete2ButtonIcon );
	} else if ( event.getActionCommand().equals( "sup end" ) ) {

	    target.model_canvas.support_insertion = false;
	    support.setIcon( support1ButtonIcon );
	    target.model_canvas.support_deletion = false;
	    delete.setIcon( delete1ButtonIcon );
	    // Same toggle as the initial rotation, driven by the end rotation code and the fix and
	    // release end calls.
	    if ( target.driver.getEndRotationCode() == 0 ) {
		target.driver.fixEndRotation();
		supend.setIcon( relend1ButtonIcon );
		supend.setToolTipText( "Release end rotation." );
	    } else {
		target.driver.releaseEndRotation();
		supend.setIcon( fixend1ButtonIcon );
		supend.setToolTipText( "Fix end rotation." );
	    }

	    target.model_canvas.repaint();
	    target.deform_canvas.repaint();
	    target.moment_canvas.repaint();
	    target.solution_canvas.reset();

	    if ( target.driver.moreCrossSteps() ) {
		target.setMsg( "Moments are not balanced yet." );
	    } else {
		target.setMsg( "Cross Solution performed." );
	    }
	} else if ( event.getActionCommand().equals( "restart" ) ) {

	    // Resetting the solver before repainting lets the canvases draw the restarted solution
	    // rather than the last iteration.
	    target.driver.resetCrossSolver();
	    target.model_canvas.support_insertion = false;
	    support.setIcon( support1ButtonIcon );
	    target.model_canvas.support_deletion = false;
	    delete.setIcon( delete1ButtonIcon );

	    target.model_canvas.repaint();
	    target.deform_canvas.repaint();
	    target.moment_canvas.repaint();
	    target.solution_canvas.reset();

	    if ( target.driver.moreCrossSteps() ) {
		target.setMsg( "Moments are not balanced yet." );
	    } else {
		target.setMsg( "Cross Solution performed." );
	    }
	} else if ( event.getActionCommand().equals( "autostep" ) ) {
	    
	    // The boolean result of autoStepCross selects the message: true gives the unbalanced text,
	    // false the finished one.
	    if ( target.driver.autoStepCross() ) {
	    	target.setMsg( "Moments are not balanced yet." );
	    } else {
	    	target.setMsg( "Cross Solution performed." );
	    }
	    target.model_canvas.support_insertion = false;
	    support.setIcon( support1ButtonIcon );
	    target.model_canvas.support_deletion = false;
	    delete.setIcon( delete1ButtonIcon );

	    target.model_canvas.repaint();
	    target.deform_canvas.repaint();
	    target.moment_canvas.repaint();
	    target.solution_canvas.update();

	} else if ( event.getActionCommand().equals( "solve" ) ) {

	    // No check follows goThruCross, so the finished message is posted unconditionally.
	    target.driver.goThruCross();

	    target.setMsg( "Cross Solution performed." );
	    target.model_canvas.support_insertion = false;
	    support.setIcon( support1ButtonIcon );
	    target.model_canvas.support_deletion = false;
	    delete.setIcon( delete1ButtonIcon );

	    target.model_canvas.repaint();
	    target.deform_canvas.repaint();
	    target.moment_canvas.repaint();
	    target.solution_canvas.update();

	}
    }

    /**
     * This method responds when a new item is chosen from the precision
     * combo box. It updates the moment precision of the driver and then
     * redraws the moment and solution canvases.
     * @param ie the event that occurs when a selection is made.
     */
    public void itemStateChanged( ItemEvent ie ) {
	// A combo box fires a DESELECTED event for the old item and a SELECTED event for the new one;
	// only the second is handled, so the driver is set once per change.
	if ( ie.getStateChange() == ItemEvent.SELECTED ) {
	    // Items are the three strings added in the constructor, mapped to digit counts 0, 1 and 2;
	    // choosing "0.01 kNm", for example, sets precision 2. An unknown string leaves the
	    // precision unchanged but still repaints.
	    String value = (String) ie.getItem();
	    if ( value.equals( "1 kNm" ) ) {
	    	target.driver.setMomentPrecision( 0 );
	    } else if ( value.equals( "0.1 kNm" ) ) {
	    	target.driver.setMomentPrecision( 1 );
	    } else if ( value.equals( "0.01 kNm" ) ) {
	    	target.driver.setMomentPrecision( 2 );
	    }
	    // Precision changes repaint only the moment and solution canvases; the model and
	    // deformation canvases are left as they are.
	    target.moment_canvas.repaint();
	    target.solution_canvas.repaint();
	    if ( target.driver.moreCrossSteps() ) {
		target.setMsg( "Moments are not balanced yet." );
	    } else {
		target.setMsg( "Cross Solution performed." );
	    }
	}
    }

    /**
     * Clears both editing modes, chooses each rotation icon and tooltip from the driver's codes,
     * and selects the combo item for the driver's stored precision.
     */
    void resetButtons () {
	target.model_canvas.support_insertion = false;
	support.setIcon( support1ButtonIcon );
	target.model_canvas.support_deletion = false;
	delete.setIcon( delete1ButtonIcon );
	// Code 0 gets the fix icon, the same pairing actionPerformed uses, where code 0 is answered
	// with fixInitRotation.
	if ( target.driver.getInitRotationCode() == 0 ) {
	    supinit.setIcon( fixinit1ButtonIcon );
	    supinit.setToolTipText( "Fix initial rotation." );
	} else {
	    supinit.setIcon( relinit1ButtonIcon );
	    supinit.setToolTipText( "Release initial rotation." );
	}
	if ( target.driver.getEndRotationCode() == 0 ) {
	    supend.setIcon( fixend1ButtonIcon );
	    supend.setToolTipText( "Fix end rotation." );
	} else {
	    supend.setIcon( relend1ButtonIcon );
	    supend.setToolTipText( "Release end rotation." );
	}
	// Precision 0 and 2 select their own items; any other value falls to index 1. If the index
	// differs from the current one, the combo box fires itemStateChanged, which maps the item back
	// to a precision (1 for the default case) and repaints.
	switch ( target.driver.getMomentPrecision() ) {
	    case 0:
		precision.setSelectedIndex(0);
		break;
	    case 2:
		precision.setSelectedIndex(2);
		break;
	    default:
		precision.setSelectedIndex(1);
	}
    }
}
