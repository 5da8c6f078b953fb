/*
 * Draws the beam's deflected shape, its supports and a rotation gauge at each interior support, in
 * world coordinates with the beam lying along y = 0. Each repaint runs redraw, which rebuilds the
 * deflection path from the driver's current members (lengths, loads, end rotations) and then draws
 * the beam, supports, path and gauges in that order. The deflection scale deform_fac is set while
 * the path is built and is then reused by the gauges, so each gauge tilts by the same exaggeration
 * as the drawn curve. reset must be called after a new model is loaded so that the world bounds
 * and stroke widths follow its length.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import wc.CanvasWC;

class CrossDeformCanvas extends CanvasWC {
  CrossPanel target;
  Line2D.Double beam;
  CrossRotationGauge rotation_gauge;
  CrossInitFreeRotSup initfreesup;
  CrossInitFixRotSup initfixsup;
  CrossIntSup intsup;
  CrossEndFreeRotSup endfreesup;
  CrossEndFixRotSup endfixsup;
  /**
   * Total beam length, the sum of all member lengths; stroke widths and world margins are
   * fractions of it.
   */
  double len;
  GeneralPath deform;
  /**
   * Vertical exaggeration applied to computed deflections before drawing; recomputed on every
   * createDeform call.
   */
  double deform_fac;
  BasicStroke beam_stroke, support_stroke, rotgauge_stroke, deform_stroke;
  double last_x, last_y;

  CrossDeformCanvas(CrossPanel tgt) {
    super(UPWARD_Y);
    target = tgt;
    rotation_gauge = new CrossRotationGauge();
    initfreesup = new CrossInitFreeRotSup();
    initfixsup = new CrossInitFixRotSup();
    intsup = new CrossIntSup();
    endfreesup = new CrossEndFreeRotSup();
    endfixsup = new CrossEndFixRotSup();
    len = target.driver.getBeamLength();
    deform = new GeneralPath();
    // Stroke widths are in world units, so they are fractions of the length to look alike on any
    // beam; for the default 22-unit beam the beam stroke is 0.044.
    beam_stroke = new BasicStroke((float) (0.002 * len));
    support_stroke = new BasicStroke((float) (0.001 * len));
    deform_stroke = new BasicStroke((float) (0.002 * len));
    rotgauge_stroke = new BasicStroke((float) (0.001 * len));
    deform_fac = 1.0;
    setBackground(Color.white);
    // Bounds run len/20 past each beam end and len/20 above and below the beam line; for len 22
    // that margin is 1.1.
    setWorld(-len/20.0, len + len/20.0, -len/20.0, len/20.0);
    beam = new Line2D.Double(0.0, 0.0, len, 0.0); 
  } //CrossDeformCanvas
  
  // Deflection at position w of a member under uniform load q with end
  // rotations rotl and rotr; init/end codes: 1 = fixed rotation, 0 = free rotation
  private double computeDeflection(int init, int end, double membLen, double E0I, double q, double rotl, double rotr, double w) {
    double loc=0.0, x2=0.0, x3=0.0, x4=0.0, x5=0.0;
    double xi, Y, L, L2, L4, Y0, xi2, xi3, xi4, xi5;
    double ql, qr;
    
    // xi is the position as a fraction of the member length, and Y = 1 - xi measures it from the
    // right end, so the fixed-start, free-end branch can mirror the free-start, fixed-end formula.
    xi = w/membLen;
    xi2 = xi*xi;
    xi3 = xi2*xi; 
    xi4 = xi3*xi;
    xi5 = xi4*xi;  
    Y = 1 - xi; 
    x2 = Y*Y;
    x3 = x2*Y;
    x4 = x3*Y;
    x5 = x4*Y;
    L = membLen; 
    L2 = L*L;
    L4 = L2*L2;
    // Y0 is a zero support displacement, so every term multiplied by it vanishes; q is negated
    // twice below, so loads enter with their own sign.
    Y0 = 0.0;
    qr = -q;
    ql = -q;
     
    // Codes pick one of four shape functions; a code other than 0 or 1 matches no branch and the
    // result stays 0. Callers in this class pass code 1 for every member end at an interior
    // support.
    if (init == 1 && end == 1) {
      loc =         (1-3*xi2+2*xi3)*Y0 + (xi-2*xi2+xi3)*L*rotl + (3*xi2-2*xi3)*0                + (-xi+xi2)*w*rotr + (-(xi2/40)+7.0*xi3/120-(xi4/24.0)+(xi5/120))*(-qr)*L4/E0I + (-(xi2/60)+(xi3/40.0)-(xi5/120))*(-ql)*L4/E0I; 
    } else if (init == 0 && end == 1) {
      loc =             (1-3*xi/2+xi3/2)*Y0                              + (3*xi/2-xi3/2)*0              + (-1/2.0+xi2/2)*w*rotr          + (-xi/80+11*xi3/240.0-(xi4/24.0)+(xi5/120.0))*(-qr)*L4/E0I + (-xi/120.0+(xi3/60.0)-(xi5/120.0))*(-ql)*L4/E0I; 
    } else if (init == 1 && end == 0) {
      loc =         (1-3*Y/2+x3/2)*0                              + (3*Y/2-x3/2)*Y0              + (-1/2.0+x2/2)*(L-w)*(-rotl)       + (-Y/80+11*x3/240.0-(x4/24.0)+(x5/120.0))*(-ql)*L4/E0I + (-Y/120.0+(x3/60.0)-(x5/120.0))*(-qr)*L4/E0I;   
    } else if (init == 0 && end == 0) {
      // With both ends free no rotation terms appear, so only the load shapes the curve.
      loc =                (1.0-xi)*Y0                              + xi*0                       + (-xi/45.0+(xi3/18.0)-(xi4/24.0)+(xi5/120.0))*(-qr)*L4/E0I + (-7*xi/360.0+(xi3/36.0)-(xi5/120.0))*(-ql)*L4/E0I;      
    } 
    return(loc);
  } //computeDeflection
  
  private void createDeform() {
    // Every member uses the same stiffness, and both maxdef and each deflection divide by it, so
    // its value cancels out of the drawn curve.
    double step, maxdef, def, x1, w, xi, ei = 10000.0;
    int i, wi, s, init, end, size;
    CrossDriver.Member memb;
    
    x1 = 0.0;
    step = len*0.02;
    maxdef = 0.0;
    size = target.driver.member.size();
    
    // find max deflection to set scale
    for (i = 0; i < size; i++) {
      memb = (CrossDriver.Member) target.driver.member.elementAt(i);
      // Midspan deflection 5qL^4/(384EI) of a simply supported span; for L = 8 and q = 9 it is
      // 5*9*4096/3840000, about 0.048.
      def = Math.abs(5.0*memb.q*(memb.len*memb.len*memb.len*memb.len)/(384.0*ei));
      if (def > maxdef) maxdef = def;
    }
    // The worst such deflection is drawn at 40% of the world height; with height 2.2 and 0.043 the
    // factor is about 20. With no load anywhere the curve is flat and the factor is 0.
    deform_fac = (maxdef > 0.0) ? 0.4*world_area.height/maxdef : 0.0;
    
    // The path restarts at the left support on every repaint.
    deform.reset();
    deform.moveTo((float) x1, 0.0F);
    for (i = 0; i < size; i++) {
      // Only the outer ends of the first and last member take the driver's support codes; ends at
      // interior supports count as fixed, with their nodal rotation passed in rotl and rotr.
      if (i == 0) {
        init = target.driver.getInitRotationCode();
      } else {
        init = 1;
      }
      if (i == size - 1) {
        end = target.driver.getEndRotationCode();
      } else {
        end = 1;
      }
      memb = (CrossDriver.Member) target.driver.member.elementAt(i);
      // Samples every 2% of the whole beam; for len 22 the step is 0.44, so an 8-unit member gives
      // wi = 18 and 17 interior points.
      wi = (int) (memb.len/step);
      w = 0.0;
      for (s = 1; s < wi; s++) {
        w = w + step;
        xi = computeDeflection(init, end, memb.len, ei, memb.q, memb.rotl, memb.rotr, w);
        deform.lineTo((float) (x1+w), (float) (deform_fac*xi));
      }
      x1 = x1 + memb.len;
      // Each member ends exactly at its right support at zero deflection, which is also where the
      // next member starts.
      deform.lineTo((float) x1, 0.0F);
    }
  } //createDeform
  
  /**
   * Draws one gauge at each interior support, tilted by the slope of the drawn curve across it,
   * using the deform_fac set by the last createDeform.
   */
  private void displayRotGauges(Graphics2D g) {
    CrossDriver.Member memb1 = null, memb2 = null;
    double d=0.0, dz=0.0, dx=0.0, dy=0.0, wx=0.0, step = len*0.02;
    double xi, E0I = 10000.0;
    int i, init, end, size = target.driver.member.size();
    
    g.setColor(Color.red);
    g.setStroke(rotgauge_stroke);
    d = world_area.height*0.2;
    // Runs over the size - 1 interior supports; the support after member i lies at the running sum
    // wx of member lengths.
    for(i = 0; i < size - 1; i++) {
      if (i == 0) {
        init = target.driver.getInitRotationCode();
      } else {
       init = 1;
      }
      // Member i+1 is the last member when i + 1 == size - 1, and only then does its right end
      // take the driver's end code.
      if (i + 1 == size - 1) {
        end = target.driver.getEndRotationCode();
      } else {
        end = 1;
      }
      memb1 = (CrossDriver.Member) target.driver.member.elementAt(i);
      memb2 = (CrossDriver.Member) target.driver.member.elementAt(i+1);
      // Slope is a central difference over 2*step: deflection one step left of the support in
      // member i and one step right in member i+1, scaled by deform_fac to match the exaggerated
      // curve.
      if (memb1.rotr != 0.0) {
        xi = computeDeflection(init, 1, memb1.len, E0I, memb1.q, memb1.rotl, memb1.rotr, memb1.len-step);
        dz = -xi;
        xi = computeDeflection(1, end, memb2.len, E0I, memb2.q, memb2.rotl, memb2.rotr, step);
        dz = dz + xi;
        dx = 2.0*step;
        dy = dz*deform_fac;
        // Normalizing gives the unit tangent (dx, -dy); a zero rotation skips the curve and uses
        // (1, 0).
        xi = Math.sqrt(dx*dx + dy*dy);
        dx = dx/xi;
        dy = -dy/xi;
      } else {
        dx = 1.0;
        dy = 0.0;
      }
      wx = wx + memb1.len;
      // Passing (-dy, dx) puts the gauge arrow along the curve's normal, so an unrotated node gets
      // an arrow pointing straight up.
      rotation_gauge.draw(g, wx, 0.0, -dy, dx, d);
    }
  } //displayRotGauges
  
  private void displaySupports(Graphics2D g) {
    CrossDriver.Member memb;
    double wx=0.0;
    int i, size;
    
    size = target.driver.member.size();
    g.setColor(Color.blue);
    g.setStroke(support_stroke);
    // Code 0 draws the free-rotation symbol and any other code the fixed one; interior supports
    // follow at each member end except the last, which is the beam end at len.
    if (target.driver.getInitRotationCode() == 0) {
      initfreesup.draw(g, 0.0, 0.0, len*0.02);
    } else {
      initfixsup.draw(g, 0.0, 0.0, len*0.02);
    }
    for (i = 0; i < size-1; i++) {
      memb = (CrossDriver.Member) target.driver.member.elementAt(i);
      wx = wx + memb.len;
      intsup.draw(g, wx, 0.0, len*0.02);
    }
    if (target.driver.getEndRotationCode() == 0) {
      endfreesup.draw(g, len, 0.0, len*0.02);
    } else {
      endfixsup.draw(g, len, 0.0, len*0.02);
    }    
  } //displaySupports
  
  public void mouseDraggedWC(MouseEvent e, Point2D.Double loc) {
    return;
  } //mouseDraggedWC
  
  public void mousePressedWC(MouseEvent e, Point2D.Double loc) {
    last_x = loc.x;
    last_y = loc.y;
    return;
  } //mousePressedWC
  
  public void mouseReleasedWC(MouseEvent e, Point2D.Double loc) {
    // A release anywhere on this canvas resets the control buttons, although drags are ignored.
    target.controls.resetButtons();
    return;
  } //mouseReleasedWC
  
  public void redraw(Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // createDeform must run before displayRotGauges, which reads the deform_fac it sets; the beam
    // and supports are drawn first so the curve is painted over them.
    createDeform();
    g.setColor(Color.blue);
    g.setStroke(beam_stroke);
    g.draw(beam);
    displaySupports(g);
    g.setStroke(deform_stroke);
    g.draw(deform);  
    displayRotGauges(g);
  } //redraw
  
  // resets canvas values prior repainting 
  void reset() {
    // Length is re-read because a newly loaded model can have a different total length.
    len = target.driver.getBeamLength();
    beam_stroke = new BasicStroke((float) (0.002*len));
    support_stroke = new BasicStroke((float) (0.001*len));
    deform_stroke = new BasicStroke((float) (0.002*len));
    rotgauge_stroke = new BasicStroke((float) (0.001*len));
    setWorld(-len/20.0, len + len/20.0, -len/20.0, len/20.0 );
    beam.setLine(0.0, 0.0, len, 0.0);
    repaint();
  } //reset
  
    
  /**
   * A quarter-circle scale above a node with a pointer arrow turned about the node.
   */
  class CrossRotationGauge {
    Arc2D.Double arc;
    Point2D.Double up1, down1, up2, down2;
    Line2D.Double scaleln;
    Point2D.Double toppt, botpt, leftpt, rightpt;
    Line2D.Double arrowln, leftln, rightln;
    
    CrossRotationGauge() {   
      arc = new Arc2D.Double();
      scaleln = new Line2D.Double();
      
      // arrow shape in unit coordinates, pointing up from the origin
      toppt = new Point2D.Double(0.0, 1.0);
      botpt = new Point2D.Double(0.0, 0.0);
      leftpt = new Point2D.Double(-0.1, 0.8);
      rightpt = new Point2D.Double(0.1, 0.8);
      arrowln = new Line2D.Double(toppt, botpt);
      leftln = new Line2D.Double(leftpt, toppt);
      rightln = new Line2D.Double(rightpt, toppt);
    } //CrossRotationGauge
    
    /**
     * dx and dy act as the sine and cosine of the pointer's counterclockwise turn from vertical:
     * the tip lands at (x - d*dx, y + d*dy), so (0, 1) points straight up.
     */
    void draw(Graphics2D g, double x, double y, double dx, double dy, double d) {
      double dw, dz, x1, y1, z1;
      int i;
      
      // scale for rotation gauge
      x1 = 0.0;
      y1 = 0.0;
      z1 = 0.0;
      dw = 45.0;
      // Seven long ticks every 15 degrees from 45 to 135, spanning radii 1.0625d to 1.25d.
      for (i = 0; i < 7; i++) {      
        x1 = d*1.25*Math.cos(Math.toRadians(dw));
        y1 = d*1.25*Math.sin(Math.toRadians(dw));
        scaleln.x1 = x + x1;
        scaleln.y1 = y + y1;
        scaleln.x2 = x + x1*0.85;
        scaleln.y2 = y + y1*0.85;
        g.draw(scaleln);
        dw= dw + 15;
      }
      // Six short ticks halfway between the long ones, 52.5 to 127.5 degrees, reaching in to
      // 1.125d.
      dw = 52.5;
      for (i = 0; i < 6; i++) {
        x1 = d*1.25*Math.cos(Math.toRadians(dw));
        y1 = d*1.25*Math.sin(Math.toRadians(dw));
        scaleln.x1 = x + x1;
        scaleln.y1 = y + y1;
        scaleln.x2 = x + x1*0.9;
        scaleln.y2 = y + y1*0.9;
        g.draw(scaleln);
        dw = dw + 15;
      }  
      
      // rotation arc
      arc.setArc(x - 1.25*d, y - 1.25*d, 2.50*d, 2.50*d, 225.0, 90.0, Arc2D.OPEN);
      
      // arrow
      y1 = -x*dy + y*dx + x;
      z1 = -x*dx - y*dy + y;
      // y1 and z1 are the translation terms that make the turn pivot about (x, y); each point
      // below is the unit arrow point scaled by d, moved to (x, y), then turned.
      arrowln.x1 = x;
      arrowln.y1 = y; 
      arrowln.x2 = (x + d*toppt.getX())*dy - (y + d*toppt.getY())*dx + y1;
      arrowln.y2 = (x + d*toppt.getX())*dx + (y + d*toppt.getY())*dy + z1;
      leftln.x1 = (x + d*leftpt.getX())*dy - (y + d*leftpt.getY())*dx + y1;
      leftln.y1 = (x + d*leftpt.getX())*dx + (y + d*leftpt.getY())*dy + z1;
      leftln.x2 = arrowln.x2;
      leftln.y2 = arrowln.y2;
      rightln.x1 = (x + d*rightpt.getX())*dy - (y + d*rightpt.getY())*dx + y1;
      rightln.y1 = (x + d*rightpt.getX())*dx + (y + d*rightpt.getY())*dy + z1;
      rightln.x2 = arrowln.x2;
      rightln.y2 = arrowln.y2;
      g.draw(arrowln);
      g.draw(leftln);
      g.draw(rightln);
      // Arc2D negates the sine, so start 225 with extent 90 covers the same 45 to 135 degree band
      // as the ticks, at radius 1.25d.
      g.draw(arc); 
    } //draw
  } // CrossRotationGauge class
}
