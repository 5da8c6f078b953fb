/*
 * Builds the operator panel for the iterative solution: a control bar and a message line on top,
 * and four titled canvases stacked below. The driver, controls and message label are created by
 * field initializers, which run before the constructor body, so the canvases constructed there can
 * already read the driver. Each canvas keeps a reference to this panel and reaches the driver, the
 * message line and the other canvases through its fields.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
   The <b>CrossPanel</b> class creates the operator panel
   for the Iterative Cross Solution.

   @see             CrossDriver
*/

class CrossPanel extends JPanel {

/**
   The class constructor creates the operator panel.
*/

   CrossPanel() {
      msg.setBorder(BorderFactory.createEtchedBorder());

      Container panel = new JPanel();
   
      panel.setLayout(new GridLayout(2, 1));
      panel.add(controls);
      panel.add(msg);

      // The canvases must be created after the driver exists, because the moment canvas reads the
      // beam length from it in its constructor.
      model_canvas = new CrossModelCanvas(this);
      deform_canvas = new CrossDeformCanvas(this);
      moment_canvas = new CrossMomentCanvas(this);
      solution_canvas = new CrossSolutionCanvas(this);

      JPanel model_panel = new JPanel();
      model_panel.setLayout(new BorderLayout());
      model_panel.add(model_canvas);
      model_panel.setBorder(BorderFactory.createTitledBorder("Continuous Beam"));

      JPanel deform_panel = new JPanel();
      deform_panel.setLayout(new BorderLayout());
      deform_panel.add(deform_canvas);
      deform_panel.setBorder(BorderFactory.createTitledBorder("Deformed Configuration (amplified)"));

      JPanel moment_panel = new JPanel();
      moment_panel.setLayout(new BorderLayout());
      moment_panel.add(moment_canvas);
      moment_panel.setBorder(BorderFactory.createTitledBorder("Bending Moment Diagram [kNm]"));

      JPanel cross_panel = new JPanel();
      cross_panel.setLayout(new BorderLayout());
      cross_panel.add(solution_canvas);
      cross_panel.setBorder(BorderFactory.createTitledBorder("Iterative Cross Solution"));

      Container draw_panel = new JPanel();
      // Four equal-height rows hold the model, the deformed shape, the moment diagram and the
      // solution table.
      draw_panel.setLayout(new GridLayout(4, 1));
      draw_panel.add(model_panel);
      draw_panel.add(deform_panel);
      draw_panel.add(moment_panel);
      draw_panel.add(cross_panel);
   
      setLayout(new BorderLayout());
      add("North", panel);
      add("Center", draw_panel);
   }

   /**
    * Called by the canvases to report whether the moments are balanced or the solution is
    * complete.
    */
   void setMsg(String str) {
      msg.setText(str);
   }

// Define components of the operator panel of the Iterative Cross Solution:

   CrossDriver  driver = new CrossDriver(this);
   CrossControls controls = new CrossControls(this);
   JLabel msg = new JLabel("Moments are not balanced yet.");

   CrossModelCanvas      model_canvas;
   CrossDeformCanvas     deform_canvas; 
   CrossMomentCanvas     moment_canvas;
   CrossSolutionCanvas   solution_canvas;
}
