/*
 * Draws the continuous beam, its supports and its bending moment diagram in world coordinates, and
 * turns a click on an interior support into one balancing step in the driver. Each redraw rebuilds
 * the diagram path from the driver's member list, then draws the beam, the supports, the diagram
 * and the value labels on top. createDiagram and displayValues each compute the same vertical
 * scale, so the labels line up with the path. A step is decided by the release position alone.
 * reset must run after the beam length changes, because the strokes, the beam line and the world
 * window are all sized from len.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import wc.CanvasWC;

/**
   The <b>CrossMomentCanvas</b> class implements the display
   of the bending moment diagram for the Iterative Cross Solution.

   @see              CrossDriver, CanvasWC
*/

class CrossMomentCanvas extends CanvasWC {

   /**
    * Owning panel, which gives access to the driver, the sibling canvases and the message label.
    */
   CrossPanel    target;     // notify of a correct mouse press
   Line2D.Double beam;       // continuous beam
   CrossInitFreeRotSup 
                 initfreesup;// free rotation support at init node
   CrossInitFixRotSup  
                 initfixsup; // fixed rotation support at init node
   CrossIntSup   intsup;     // internal support
   CrossEndFreeRotSup
                 endfreesup; // free rotation support at last node
   CrossEndFixRotSup   
                 endfixsup;  // fixed rotation support at last node

   /**
    * Total beam length read from the driver; it sizes the strokes, support symbols, hit tolerance
    * and world window.
    */
   double        len;        // beam length [m]
   GeneralPath   diagram;    // beding moment diagram
   /**
    * Reused for each member's vertical line from the beam axis to its interior moment extremum;
    * the initial coordinates are overwritten before each draw.
    */
   Line2D.Double locmax_line;// vertical line which feeds local max

   BasicStroke beam_stroke;      // beam path stroke
   BasicStroke support_stroke;   // support strokes
   BasicStroke diagram_stroke;   // stroke for diagram shape

   DecimalFormat form0, form1, form2;

   double        last_x, last_y; // last mouse position

/**
  Creates a <i>CrossMomentCanvas</i> object.
*/
 
   CrossMomentCanvas(CrossPanel target) {
      super(UPWARD_Y);
      
      this.target = target;

      initfreesup = new CrossInitFreeRotSup();
      initfixsup = new CrossInitFixRotSup();
      intsup = new CrossIntSup();
      endfreesup = new CrossEndFreeRotSup();
      endfixsup = new CrossEndFixRotSup();

      len = target.driver.getBeamLength();
      beam = new Line2D.Double(0.0, 0.0, len, 0.0);
      diagram = new GeneralPath();
      locmax_line = new Line2D.Double(0.0, 0.0, 0.0, -1.0);

      // Stroke widths are in world units, so they scale with the beam; for len = 10 the beam and
      // diagram strokes are 0.02 wide.
      beam_stroke = new BasicStroke((float) (len * 0.002));
      support_stroke = new BasicStroke((float) (len * 0.001));
      diagram_stroke = new BasicStroke((float) (len * 0.002));

      setFont(new Font("helvetica", Font.PLAIN, 10));
      // The three patterns give 0, 1 and 2 decimals; displayValues picks one from the driver's
      // moment precision.
      try {
         form0 = new DecimalFormat("##0");
         form1 = new DecimalFormat("##0.0");
         form2 = new DecimalFormat("##0.00");
      }
      catch (IllegalArgumentException e) {}

      setBackground(Color.white);
      // Adds a margin of one twentieth of len on every side; for len = 20 x spans -1 to 21 and y
      // spans -1 to 1.
      setWorld(-len / 20, len + len / 20, -len / 20, len / 20);
   }
   
   /**
    * Returns the moment at distance x from the member's left end by adding the straight end-moment
    * line, which runs from -ml_val at x = 0 to mr_val at x = length, to the simple-span parabola
    * of a uniform load. Example: length 4, load 10, zero end moments, x = 2 gives 40 - 20 = 20,
    * which equals q*L*L/8.
    */
   private double bendingMoment(double length, double load, 
                                double ml_val, double mr_val, double x)
   {
      return -ml_val
           + (ml_val + mr_val) / length * x
           + load * length * 0.5 * x
           - load * x * x * 0.5;
   }

   // generates the diagram shape
   
   private void createDiagram() {
      // Members are walked left to right, and start_x accumulates their lengths so each span is
      // placed at its position along the beam; samples are spaced at 2% of the whole beam length.
      double start_x = 0.0;
      double interval = len * 0.02;
      int count = target.driver.member.size();
      double maxdata = 0.0;
      
      for (int i = 0; i < count; i++) {
         CrossDriver.Member mbr = (CrossDriver.Member) 
                                    target.driver.member.elementAt(i);
         // The largest simply supported midspan moment q*L*L/8 sets the vertical scale. If every
         // member has q == 0, maxdata stays 0 and the flat diagram gets ratio 0.
         double absdat = Math.abs(mbr.q * (mbr.len * mbr.len) / 8.0);

         if (absdat > maxdata)
            maxdata = absdat;
      }

      // The largest simple-span moment is drawn at 40% of the world height; for example, with a
      // height of 2 and maxdata 20, ratio is 0.04 and a 20 kNm moment plots 0.8 units from the
      // axis.
      double ratio = (maxdata > 0.0) ? world_area.height * 0.4 / maxdata : 0.0;

      // createDiagram runs on every redraw, so the path must be cleared or old spans would
      // accumulate.
      diagram.reset();
      diagram.moveTo((float) start_x, 0.0F);

      for (int i = 0; i < count; i++) {
         CrossDriver.Member mbr = (CrossDriver.Member) 
                                    target.driver.member.elementAt(i);
         // The loop runs iter + 1 times; for a member of length 5 with interval 0.4, iter is 12
         // and samples fall at x = 0 to 4.8, and the exact end at x = 5 is added afterward.
         int iter = (int) (mbr.len / interval);
         double x = 0;

         for (int iiter = 0; iiter <= iter; iiter++) {
            double dat = bendingMoment(mbr.len, mbr.q, mbr.ml, mbr.mr, x);
        
            // The moment is negated, so positive moments plot on the negative y side of the axis.
            diagram.lineTo((float) (start_x + x), (float) (-dat * ratio));
            x += interval;
         }

         double dat = bendingMoment(mbr.len, mbr.q, mbr.ml, mbr.mr, mbr.len);
            
         diagram.lineTo((float) (start_x + mbr.len), (float) (-dat * ratio));
         // Drops the path back to the axis at each member end, closing each span onto the beam
         // line.
         diagram.lineTo((float) (start_x + mbr.len), 0.0F);
         start_x += mbr.len;
      }
   }

   // displays support shapes

   private void displaySupports(Graphics2D g) {
      // x accumulates member lengths so that each interior support is drawn at a joint between two
      // members; support symbols are 2% of len.
      double x = 0;
      int count = target.driver.member.size();
      
      g.setStroke(support_stroke);
      g.setColor(Color.blue);

      // Code 0 selects the free-rotation symbol; any other value selects the fixed one.
      if (target.driver.getInitRotationCode() == 0)
         initfreesup.draw(g, 0.0, 0.0, len * 0.02);
      else
         initfixsup.draw(g, 0.0, 0.0, len * 0.02);

      // Only interior nodes are visited, so a single-member beam shows no internal support.
      for (int i = 0; i < count - 1; i++) {
         CrossDriver.Member mbr1 = (CrossDriver.Member) 
                                     target.driver.member.elementAt(i);
         CrossDriver.Member mbr2 = (CrossDriver.Member) 
                                     target.driver.member.elementAt(i + 1);
         boolean balancing;
         
         // A node counts as unbalanced when the left member's right moment plus the right member's
         // left moment is at least mom_tol in magnitude; intsup receives both colors along with
         // this flag.
         if (Math.abs(mbr1.mr + mbr2.ml) < target.driver.mom_tol)
            balancing = false;
         else
            balancing = true;

         x += mbr1.len;
         intsup.draw(g, balancing, Color.blue, Color.red, x, 0.0, len * 0.02);
      }

      g.setColor(Color.blue);

      if (target.driver.getEndRotationCode() == 0)
         endfreesup.draw(g, len, 0.0, len * 0.02);
      else
         endfixsup.draw(g, len, 0.0, len * 0.02);
   }

   // displays moment values and local maximum lines

   private void displayValues(Graphics2D g) {
      double x = 0;
      int count = target.driver.member.size();
      double maxdata = 0;
      double last_mr = 0;
      NumberFormat form;

      // Precision 0 or 2 selects that many decimals; any other value falls back to one decimal.
      switch (target.driver.getMomentPrecision()) {
         case 0:
            form = form0;
            break;
         case 2:
            form = form2;
            break;
         default:
            form = form1;
      }

      // Repeats the scale computation from createDiagram so that the labels sit on the drawn path.
      for (int i = 0; i < count; i++) {
         CrossDriver.Member mbr = (CrossDriver.Member) 
                                    target.driver.member.elementAt(i);
         double absdat = Math.abs(mbr.q * (mbr.len * mbr.len) / 8.0);

         if (absdat > maxdata)
            maxdata = absdat;
      }
      
      double ratio = (maxdata > 0.0) ? world_area.height * 0.4 / maxdata : 0.0;
         
      for (int i = 0; i < count; i++) {
         CrossDriver.Member mbr = (CrossDriver.Member) 
                                    target.driver.member.elementAt(i);

         // A zero left-end moment gets no label. A nonzero one is plotted at +ml*ratio, because
         // the diagram value at x = 0 is -ml.
         if (mbr.ml != 0) {
            String ml_text = form.format(Math.abs(mbr.ml));

            // When the left moment balances the previous member's right moment (last_mr, which is
            // 0 for the first member), one centered label serves the node; otherwise the label is
            // shifted right of the joint so it does not overlap the previous member's right-end
            // label.
            if (Math.abs(mbr.ml + last_mr) < target.driver.mom_tol) {
               if (mbr.ml > 0) {
                  setTextAlignment(BASE_CENTER);
                  drawString(ml_text, x, mbr.ml * ratio + len * 0.002);
               }
               else {
                  setTextAlignment(NORTH);
                  drawString(ml_text, x, mbr.ml * ratio - len * 0.002);
               }
            }
            else {
               if (mbr.ml > 0) {
                  setTextAlignment(BASE_LEFT);
                  drawString(ml_text, x + len * 0.003, mbr.ml * ratio + len * 0.002);
               }
               else {
                  setTextAlignment(NORTH_WEST);
                  drawString(ml_text, x + len * 0.003, mbr.ml * ratio - len * 0.002);
               }
            }
         }

         if (mbr.q != 0) {
            // The point of zero shear, where dM/dx = 0 for the formula in bendingMoment. Example:
            // L=4, q=10, ml=mr=0 gives 2.
            double locmax = mbr.len * 0.5 
                  + (mbr.ml + mbr.mr) / (mbr.q * mbr.len) ;

            // Extrema within 2% of len of either member end are skipped, which keeps them clear of
            // the end labels and excludes points outside the span.
            if (locmax > len * 0.02 && locmax < (mbr.len - len * 0.02)) {
               double dat = bendingMoment(mbr.len, mbr.q, mbr.ml, mbr.mr, locmax);
               String maxm_text = form.format(Math.abs(dat));

               // The label goes on the far side of the plotted point from the axis: above when the
               // point plots above, below otherwise.
               if (dat < 0) {
                  setTextAlignment(BASE_CENTER);
                  drawString(maxm_text, x + locmax, -dat * ratio + len * 0.002);
               }
               else {
                  setTextAlignment(NORTH);
                  drawString(maxm_text, x + locmax, -dat * ratio - len * 0.002);
               }

               locmax_line.setLine(x + locmax, 0.0, x + locmax, -dat * ratio);
               g.draw(locmax_line);
            }
         }

         // x is advanced before the right-end label so that the label sits at this member's right
         // end.
         x += mbr.len;
      
         if (mbr.mr != 0) {
            boolean draw_mr = true;

            // When this moment balances the next member's left moment, the next member's centered
            // label covers the node; the last member's nonzero right moment is always labeled.
            if (i < count - 1) {
               CrossDriver.Member mbr_next = (CrossDriver.Member) 
                                          target.driver.member.elementAt(i + 1);

               if (Math.abs(mbr.mr + mbr_next.ml) < target.driver.mom_tol)
                  draw_mr = false;
            }
            
            if (draw_mr) {
               String mr_text = form.format(Math.abs(mbr.mr));

               if (mbr.mr < 0) {
                  setTextAlignment(BASE_RIGHT);
                  drawString(mr_text, x - len * 0.001, -mbr.mr * ratio + len * 0.002);
               }
               else {
                  setTextAlignment(NORTH_EAST);
                  drawString(mr_text, x - len * 0.001, -mbr.mr * ratio - len * 0.002);
               }
            }
         }

         // Saved for the next member's balance test on its left-end label.
         last_mr = mbr.mr;
      }
   }

   /**
      This method does nothing.
   */ 
   
   public void mouseDraggedWC(MouseEvent event, Point2D.Double world_pt) {}

   /**
      This method stores the mouse location.
      @param  event         <i>MouseEvent</i> object
      @param  world_pt      point in world coordinate
   */ 
   
   public void mousePressedWC(MouseEvent event, Point2D.Double world_pt) {
         last_x = world_pt.x;
         last_y = world_pt.y;
   }

   /**
    * A release counts as a hit only within tol (2% of len) of an interior node, in both x and y;
    * yk stays 0, so nodes lie on the axis. The first node hit is handled and the method returns,
    * and a release anywhere else does nothing.
    */
   public void mouseReleasedWC(MouseEvent event, Point2D.Double world_pt) {
      double tol = len * 0.02;
      int count = target.driver.member.size();
      double mouse_x = world_pt.x;
      double mouse_y = world_pt.y;
      double xk = 0.0;
      double yk = 0.0;
      
      // Once no steps remain, every release only reports completion.
      if (!target.driver.moreCrossSteps()) {
         target.setMsg("Cross Solution performed.");
         return;
      }

      for (int i = 0; i < count - 1; i++) {
         CrossDriver.Member mbr = (CrossDriver.Member) 
                             target.driver.member.elementAt(i);

         xk += mbr.len;

         if (Math.abs(mouse_x - xk) <= tol && Math.abs(mouse_y - yk) <= tol) {
            // Requests balancing of the node between members i and i + 1; false means that node
            // was already balanced. On success the other views are refreshed.
            if (target.driver.userStepCross(i)) {
               target.deform_canvas.repaint();
               target.moment_canvas.repaint();
               target.solution_canvas.update();

               if (!target.driver.moreCrossSteps())
                  target.setMsg("Cross Solution performed.");
               else
                  target.setMsg("Moments are not balanced yet.");
            }
            else
               target.setMsg("Moments at node are already balanced.  " 
                           + "Try another node.");
               
            return;
         }
      }
   }

   /**
      This method updates the canvas.
      @param g              <i>Graphics2D</i> context
   */ 

   public void redraw(Graphics2D g) {
      double x = 0;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // Rebuilt on every redraw so that the path reflects the members' current end moments.
      createDiagram();

      g.setColor(Color.blue);
      g.setStroke(beam_stroke);
      g.draw(beam);
      displaySupports(g);

      g.setStroke(diagram_stroke);
      g.draw(diagram);

      // Values are drawn last so that the labels and extremum lines lie over the diagram.
      displayValues(g);
   }

   /**
    * Call after the beam length changes; it rebuilds all len-dependent geometry and the world
    * window, while the diagram itself is rebuilt by the next redraw.
    */
   void reset() {
      len = target.driver.getBeamLength();
      beam.setLine(0.0, 0.0, len, 0.0);
      beam_stroke = new BasicStroke((float) (len * 0.002));
      support_stroke = new BasicStroke((float) (len * 0.001));
      diagram_stroke = new BasicStroke((float) (len * 0.002));
      setWorld(-len / 20, len + len / 20, -len / 20, len / 20);
      repaint();
   }
}
