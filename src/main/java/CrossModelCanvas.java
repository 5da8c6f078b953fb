/*
 * Draws a continuous beam with its end and internal supports, each member's distributed load and a
 * dimension rule, and lets the user edit that model with the mouse. On press the canvas records
 * the pointer and picks a node or a load line, drags move them step by step, and release applies
 * the last step. It then resets the Cross solver and the four canvases held by target, and posts a
 * message. While support_insertion or support_deletion is set, a press inserts an internal support
 * and a release deletes one, instead of dragging. The pointer state in last_x, last_y,
 * pressedInNode, pressedInLoad, pickedNode and pickedMemb is shared between these handlers and the
 * two update methods.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import wc.CanvasWC;

// draw model
class CrossModelCanvas extends CanvasWC {
      
  //-----------------------------------
  //  class variables
  //-----------------------------------
  CrossPanel   target;
  //
  boolean    support_insertion = false;
  /**
   * Insertion is handled on mouse press and deletion on mouse release; with both flags set, a
   * press does nothing and a release takes the insertion branch.
   */
  boolean    support_deletion = false;
  //
  Line2D.Double    beam;
  /**
   * Read from the driver only in the constructor and in reset, so during a drag it can differ from
   * x_end - x_init; tolerances, strokes and min_l are all scaled from it.
   */
  double           len;
  double           x_init;
  double           x_end;
  //
  double           min_l;
  //
  double           load_fac = 0.0;
  /**
   * load_line and rule_line are reused shapes whose coordinates are overwritten for every member
   * before drawing.
   */
  Line2D.Double    load_line;
  Line2D.Double    rule_line;
  CrossRuleSB      rulesb;
  CrossLoadArrow   load_arrow;
  //
  CrossInitFreeRotSup initfreesup;
  CrossInitFixRotSup  initfixsup;
  CrossIntSup         intsup;
  CrossEndFreeRotSup  endfreesup;
  CrossEndFixRotSup   endfixsup;
  //
  BasicStroke beam_stroke;
  BasicStroke support_stroke;
  BasicStroke load_stroke;
  BasicStroke rule_stroke;
  //
  int    pickedNode;
  CrossDriver.Member pickedMemb;
  //
  DecimalFormat form_load;
  DecimalFormat form_len;
  
  // last position of the mouse
  double  last_x;
  double  last_y;
  
  //
  boolean pressedInNode;
  /**
   * Set by mousePressedWC and cleared at the end of every mouseReleasedWC, so a drag only edits
   * what the press picked.
   */
  boolean pressedInLoad;
  
  //-----------------------------------
  //  constructor
  //-----------------------------------
  CrossModelCanvas (CrossPanel target) {
    super (UPWARD_Y);
this.target = target;
    this.support_insertion = false;
    this.support_deletion = false;
    //
    this.initfreesup = new CrossInitFreeRotSup ();
    this.initfixsup = new CrossInitFixRotSup ();
    this.intsup = new CrossIntSup ();
    this.endfreesup = new CrossEndFreeRotSup ();
    this.endfixsup = new CrossEndFixRotSup ();
    //
    len = target.driver.getBeamLength ();
    x_init = 0;
    x_end = len;
    //
    min_l = len/10.0;
    //
    beam_stroke = new BasicStroke ((float) (len*0.002));
    support_stroke = new BasicStroke ((float) (len*0.001));
    load_stroke = new BasicStroke ((float) (len*0.001));
    rule_stroke = new BasicStroke ((float) (len*0.001));
    //
    setFont (new Font ("helvetica", Font.PLAIN, 10));
    setBackground (Color.white);
    // The world window leaves a margin of len/20 on each side of the beam, which is the only room
    // node 0 and the last node can be dragged into.
    setWorld (-len/20.0, len+len/20.0, -len/20.0, len/20.0);
    //
    beam = new Line2D.Double (0,0,len,0);
    load_line = new Line2D.Double (0,1,1,1);
    load_arrow = new CrossLoadArrow ();
    rulesb = new CrossRuleSB ();
    rule_line = new Line2D.Double (0,-1,len,-1);
    //
    pressedInNode = false;
    pressedInLoad = false;
    //
    try {
      // form_load prints loads with no decimals and form_len prints lengths with one, matching the
      // 1 kN/m and 0.1 m snapping in the update methods.
      form_load = new DecimalFormat ("####0");
      form_len = new DecimalFormat ("####0.0");
    } catch (IllegalArgumentException e) {}
  }
  
  //-----------------------------------
  //  compute load factor
  //-----------------------------------
  private void computeLoadFactor() {
    // Scales loads so the largest |q| is drawn at a quarter of the world height. For example, with
    // a height of 4 and a largest load of 20 kN/m, load_fac is 0.05 and that load's line is at y =
    // 1.0.
    double max = 0.0;
    double value = 0.0;
    for (int i = 0; i < target.driver.member.size(); i++) {
      value = Math.abs (((CrossDriver.Member)(target.driver.member.elementAt(i))).q);
      if (value > max)
        max = value;
    }
    // When every load is zero, 10 is used instead, so load_fac stays finite and nonzero.
    if (max == 0.0) max = 10;
    load_fac = world_area.height*0.25/max;
  }
  
  //-----------------------------------
  //  display loads
  //-----------------------------------
  private void displayLoads (Graphics2D g) {
    double  loadspace = 0.02;
    // Arrows are spaced about 2% of the beam length apart. For example, with len 10 and a 3 m
    // member, appro_np is 15, and 16 arrows are drawn from the member's start to its end.
    double  ltemp = len*loadspace;
    int     msize = target.driver.member.size();
    CrossDriver.Member  member;
    double  temp_x_init;
    double  arrow_lx;
    //
    temp_x_init = x_init;
    //
    g.setColor (Color.black);
    g.setStroke (load_stroke);
    for (int i = 0; i < msize; i++) {
      member = ((CrossDriver.Member)(target.driver.member.elementAt(i)));
      load_line.setLine (temp_x_init,member.q*load_fac,
        temp_x_init+member.len,member.q*load_fac);
      g.draw (load_line);
      int  appro_np = (int)(member.len/ltemp);
      int  narrows;
      // A member shorter than one spacing still gets one interval, so both of its ends get an
      // arrow.
      if (appro_np == 0) narrows = 1;
      else narrows = appro_np;
      double arrow_dx = member.len/narrows;
      arrow_lx = temp_x_init;
      //
      for (int j = 0; j < narrows+1; j++) {
        // A zero load draws no arrows; it shows only its line on the beam axis and a "0 kN/m"
        // label above it.
        if (member.q > 0)
          load_arrow.draw (g,arrow_lx, 0,  member.q*load_fac, arrow_dx);
        else if (member.q < 0)
          load_arrow.draw (g,arrow_lx, 0,  member.q*load_fac, -arrow_dx);
        arrow_lx = arrow_lx+arrow_dx;
      }
      g.setColor (Color.black);
      String load_text = form_load.format (Math.abs(member.q)) + " kN/m";
      // Labels of upward or zero loads sit just above the load line, and those of downward loads
      // hang just below it, so text never overlaps the arrows.
      if (member.q >= 0) {
          setTextAlignment (BASE_CENTER);
        drawString (load_text,
          (temp_x_init+ member.len*0.5),
          (member.q*load_fac+ len*0.002));
      } else { // member.q < 0
        setTextAlignment (NORTH);
        drawString (load_text,
          (temp_x_init+ member.len*0.5),
          (member.q*load_fac- len*0.002));
      }
      temp_x_init = temp_x_init+member.len;
    }
  }
  
  //-----------------------------------
  //  display rule
  //-----------------------------------
  private void displayRule (Graphics2D g) {
    int      msize = target.driver.member.size();
    CrossDriver.Member   member;
    double   temp_x_init;
    //
    temp_x_init = x_init;
    //
    g.setColor (Color.gray);
    g.setStroke (load_stroke);
    //
    double   rule_y = world_area.height*-0.42;
    for (int i = 0; i < msize; i++) {
      member = ((CrossDriver.Member)(target.driver.member.elementAt(i)));
      rule_line.setLine (temp_x_init,rule_y,
        temp_x_init+member.len,rule_y);
      g.draw (rule_line);
      String  len_text = form_len.format (Math.abs(member.len)) + " m";
      setTextAlignment (CENTER);
      // The length text is drawn opaque so it blanks the rule line behind it, then transparency is
      // restored for the other labels.
      setTextOpacity (OPAQUE);
      drawString (len_text,
        (temp_x_init+ member.len*0.5), rule_y);
      setTextOpacity (TRANSPARENT);
      //sb
      rulesb.draw (g,temp_x_init,rule_y,0.2*rule_y);
      // Each member draws only the tick at its start, so the last member also draws the tick at
      // the beam's right end.
      if (i == msize-1)
        rulesb.draw (g,temp_x_init+member.len,rule_y,0.2*rule_y);
      temp_x_init = temp_x_init+member.len;
    }
  }
  
  //-----------------------------------
  //  display supports
  //-----------------------------------
  private void displaySupports (Graphics2D g) {
    double sup_x;
    double sup_y = 0;
    double   temp_x_init;
    int      msize = target.driver.member.size();
    //
    temp_x_init = x_init;
    //
    g.setColor (Color.blue);
    g.setStroke (support_stroke);
    //
    if (target.driver.getInitRotationCode() == 0)
      initfreesup.draw (g,x_init,sup_y,len*0.02);
    else initfixsup.draw (g,x_init,sup_y,len*0.02);
    // Internal supports sit at the running sum of member lengths, one after each member except the
    // last.
    for (int i = 0; i < msize-1; i++) {
      temp_x_init = temp_x_init +
        ((CrossDriver.Member)(target.driver.member.elementAt(i))).len;
      sup_x = temp_x_init;
      intsup.draw (g,sup_x,sup_y,len*0.02);
    }
    if (target.driver.getEndRotationCode() == 0)
      endfreesup.draw (g,x_end,sup_y,len*0.02);
    else endfixsup.draw (g,x_end,sup_y,len*0.02);
  }
  
  //-----------------------------------
  //  return the member that contains
  //  the point, -1 if the resulting
  //  members would be too short, or -2
  //  if the point is outside the beam.
  //-----------------------------------
  private int getIntSupMember (Point2D.Double p) {
    int     member_num = -1;
    CrossDriver.Member  member;
    //
    double  tol = len*0.015;
    int     msize = target.driver.member.size();
    double  temp_x_init = x_init;
    double  temp_y = 0.0;
    //
    if (p.x < temp_x_init) return -2;
    if (Math.abs(p.y - temp_y) > tol) return -2;
    //
    for (int i = 0; i < msize; i++) {
      member = ((CrossDriver.Member)(target.driver.member.elementAt(i)));
      //
      double x1_temp = temp_x_init+member.len;
      //
      if (((p.x  - temp_x_init)  > min_l) && ((x1_temp - p.x ) > min_l))
        {
        // member found
        return i;
      }
      temp_x_init = temp_x_init+member.len;
    }
    //
    if (p.x > temp_x_init) return -2;
    //
    return member_num;
  }
  
  
  //-----------------------------------
  //  override the canvas event mgt
  //-----------------------------------
  public void mouseDraggedWC (MouseEvent event,  Point2D.Double p) {
    if (!support_insertion && !support_deletion) {
      if (pressedInNode)
        updateNodePos (pickedNode,p);
      else if (pressedInLoad)
        updateLoadValue (pickedMemb,p);
    }
    // While a node or load is dragged, its update moves last_x or last_y by the snapped step only,
    // so pointer steps under half a grid step add up.
    if (!pressedInNode) last_x = p.x;
    if (!pressedInLoad) last_y = p.y;
  }
  
  public void mouseMoved (MouseEvent event) {
    if (raster_area == null) return;
    
    if (support_insertion || support_deletion)
      return;
    //
    Point2D.Double mouse_pos;
    mouse_pos = raster2world (event.getX(), event.getY());
    //
    int nodenum = pickNode (mouse_pos);
    if (nodenum > -1) {
      setCursor(Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR));
    } else {
      int loadnum = pickLoad (mouse_pos);
      if (loadnum > -1)
        setCursor(Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR));
      else
        setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    }
  }
  
  public void mousePressedWC (MouseEvent event,  Point2D.Double p) {
    // Recording the press point makes the first drag step measure from here.
    last_x = p.x;
    last_y = p.y;
    if (support_insertion || support_deletion) {
      if (support_insertion == true && support_deletion == false) {
        int  memb_num = getIntSupMember (p);
        //
        if (memb_num > -1) {
          // insert support
          if (target.driver.addIntSupport(memb_num,p.x)) {
            // must be updated
            updateNodePos (memb_num+1,p);
            //force update
            target.driver.resetCrossSolver();
            target.model_canvas.reset();
            target.deform_canvas.reset();
            target.moment_canvas.reset();
            target.solution_canvas.reset();
            //
            if (target.driver.moreCrossSteps())
              target.setMsg ("Moments are not balanced yet.");
            else target.setMsg ("Cross Solution performed.");
          } else target.setMsg ("The maximum number of beam members is " + CrossDriver.MAX_NUM_MEMBER + ".");
        } else if (memb_num == -1)
          target.setMsg ("An internal support cannot be inserted: resulting member length smaller than minimum allowed.");
        else target.setMsg ("An internal support could not be inserted outside the beam.");
      }
      
    } else {
      // check if a node was clicked
      int nodenum = pickNode (p);
      if (nodenum > -1) {
        pressedInNode = true;
        pickedNode = nodenum;
        setCursor(Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR));
      } else {
        pressedInNode = false;
        int loadnum = pickLoad (p);
        if (loadnum > -1) {
          pressedInLoad = true;
          pickedMemb = ((CrossDriver.Member)(target.driver.member.elementAt(loadnum)));
          setCursor(Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR));
        } else {
          pressedInLoad = false;
        }
      }
    }
  }
  
  public void mouseReleasedWC (MouseEvent event,  Point2D.Double p) {
    if (support_insertion) {
      target.controls.resetButtons();
    } else if (support_deletion) {
      int nodenum = pickNode (p);
      // Only nodes 1 to member count - 1 are internal supports, so end nodes and misses are
      // rejected; the support at node n joins members n-1 and n, and memb_num = n-1 is what the
      // driver receives.
      if ((nodenum >=1) && (nodenum <= target.driver.member.size()-1)) {
        int   memb_num = nodenum-1;
        if (target.driver.delIntSupport (memb_num)) {
          //force update
          target.driver.resetCrossSolver();
          target.model_canvas.reset();
          target.deform_canvas.reset();
          target.moment_canvas.reset();
          target.solution_canvas.reset();
          //
          if (target.driver.moreCrossSteps())
            target.setMsg ("Moments are not balanced yet.");
          else target.setMsg ("Cross Solution performed.");
        }
        else target.setMsg ("The minimum number of beam members is 2.");
      } else target.setMsg ("An internal support could not be found at this position.");
      target.controls.resetButtons();
    } else if (pressedInNode) {
      updateNodePos (pickedNode,p);
      target.driver.resetCrossSolver();
      target.model_canvas.reset();
      target.deform_canvas.reset();
      target.moment_canvas.reset();
      target.solution_canvas.reset();
      //
      if (target.driver.moreCrossSteps())
        target.setMsg ("Moments are not balanced yet.");
      else target.setMsg ("Cross Solution performed.");
      setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    } else if (pressedInLoad) {
      updateLoadValue (pickedMemb,p);
      target.driver.resetCrossSolver();
      target.model_canvas.reset();
      target.deform_canvas.reset();
      target.moment_canvas.reset();
      target.solution_canvas.reset();
      //
      if (target.driver.moreCrossSteps())
        target.setMsg ("Moments are not balanced yet.");
      else target.setMsg ("Cross Solution performed.");
      setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    }
    //
    pressedInNode = false;
    pressedInLoad = false;
  }
  
  //-----------------------------------
  //  check if the point picks a load
  //  the function returns the number of
  //  the member or -1 if not found.
  //-----------------------------------
  private int pickLoad (Point2D.Double p) {
    //
    double  tol = 5*len*0.005;
    int     msize = target.driver.member.size();
    CrossDriver.Member  member;
    double  temp_x = x_init;
    //
    for (int i = 0; i < msize; i++) {
      member = ((CrossDriver.Member)(target.driver.member.elementAt(i)));
      //
      double y_temp = member.q*load_fac;
      double x1_temp = temp_x+member.len;
      //
      if ((p.x > temp_x+tol) && (p.x < x1_temp-tol) &&
        (Math.abs ((p.y -y_temp)) <= tol))
        return i;
      //
      temp_x = temp_x+member.len;
    }
    return -1;
  }
  
  
  //-----------------------------------
  //  check if the point picks a node
  //  the function returns the number of
  //  the point or -1 if not found.
  //-----------------------------------
  private int pickNode (Point2D.Double p) {
    //
    double  tol = len*0.01;
    int     msize = target.driver.member.size();
    CrossDriver.Member  member;
    double  temp_x = x_init;
    //
    // init node
    if (Math.abs ((p.x - temp_x)) <= tol &&
      (Math.abs ((p.y -0)) <= tol))
      return 0;
    //
    // remaining nodes
    for (int i = 0; i < msize; i++) {
      member = ((CrossDriver.Member)(target.driver.member.elementAt(i)));
      temp_x = temp_x+member.len;
      if ( (Math.abs ((p.x -temp_x) ) <= tol) &&
        (Math.abs ((p.y -0)) <= tol)) return i+1;
    }
    return -1;
  }
  
  
  //-----------------------------------
  //  redraw model
  //-----------------------------------
  public void redraw (Graphics2D g) {
    // load_fac is 0 only before computeLoadFactor has ever run, so the first paint calls reset,
    // which computes it and repaints, and nothing is drawn this time.
    if (load_fac == 0.0) {
      reset(); // reset model
      return;
    }
    
    // While a node or load is pressed, the scale stays frozen so the drawn line, pickLoad and the
    // load_fac conversion in updateLoadValue keep using the value that was in effect when the drag
    // started.
    if (!pressedInNode && !pressedInLoad)
      computeLoadFactor ();
    //
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    //
    g.setColor (Color.blue);
    g.setStroke (beam_stroke);
    beam.setLine (x_init,0,x_end,0);
    g.draw (beam);
    //
    displaySupports (g);
    displayLoads (g);
    //
    displayRule (g);
  }
  
  //-----------------------------------
  //  reset model canvas
  //-----------------------------------
  void reset() {
    len = target.driver.getBeamLength ();
    // Returns x_init and x_end to 0 and the driver's length, so a dragged end node is redrawn from
    // the origin.
    x_init = 0;
    x_end = len;
    //
    min_l = len/10.0;
    //
    beam_stroke = new BasicStroke ((float) (len*0.002));
    support_stroke = new BasicStroke ((float) (len*0.001));
    load_stroke = new BasicStroke ((float) (len*0.001));
    rule_stroke = new BasicStroke ((float) (len*0.001));
    //
    setWorld (-len/20.0, len+len/20.0, -len/20.0, len/20.0);
    //
    beam.setLine (x_init,0,x_end,0);
    computeLoadFactor ();
    repaint();
  }
  
  //-----------------------------------
  //  update load value
  //-----------------------------------
  private void updateLoadValue (CrossDriver.Member member, Point2D.Double p) {
    // The pointer change in world units, divided by load_fac, gives the change in kN/m. last_y is
    // where the previous value was reached, so each call adds only the step since then.
    double dy = p.y - last_y;
    dy /= load_fac;
    // The value is rounded to whole kN/m. The cast truncates toward zero, and a remainder beyond
    // ±0.5 moves one step away from zero, so 2.6 becomes 3, 2.5 stays 2 and -2.7 becomes -3.
    double new_q = member.q + dy;
    // force integer value
    double step = 1.0;
    new_q = new_q/step;
    int    int_q_ord = (int)new_q;
    double dec_q_ord = new_q - int_q_ord;
    if (dec_q_ord > 0.5)
      new_q = (int_q_ord+1)*step;
    else if (dec_q_ord < -0.5)
      new_q = (int_q_ord-1)*step;
    else new_q = (int_q_ord)*step;
    //
    double upper_y = world_area.height*0.4;
    // A value whose line would pass 40% of the world height is dropped and last_y is not moved, so
    // the pointer must come back before the load changes again.
    if (Math.abs(new_q*load_fac) > upper_y) return;
    //
    last_y += (new_q - member.q)*load_fac;
    member.q = new_q;
    repaint();
  }
  
  //-----------------------------------
  //  update node position
  //-----------------------------------
  private void updateNodePos (int node_num, Point2D.Double p) {
    // dx is the step since the node last moved, not since the press.
    double dx = p.x - last_x;
    //
    int     msize = target.driver.member.size();
    CrossDriver.Member  left_member;
    CrossDriver.Member  right_member;
    double  node_x;
    //
    double  resol = 0.1;
    double  new_x;
    double  lower_x;
    double  higher_x;
    // Each case picks the node's current x, its neighbouring members, and the range that keeps
    // every neighbour at least min_l long; an end node can also reach the world window's edge.
    if (node_num == 0) {
      node_x = x_init;
      left_member = null;
      right_member = ((CrossDriver.Member)(target.driver.member.elementAt(0)));
      lower_x = world_area.x;
      higher_x = x_init + right_member.len - min_l;
    } else if (node_num == msize) {
      node_x = x_end;
      left_member = ((CrossDriver.Member)(target.driver.member.elementAt(msize-1)));
      right_member = null;
      lower_x = x_end - left_member.len + min_l;
      higher_x = world_area.x + world_area.width;
    } else {
      double  temp_x_init = x_init;
      for (int i = 0; i < node_num; i++)
        temp_x_init += ((CrossDriver.Member)(target.driver.member.elementAt(i))).len;
      node_x = temp_x_init;
      left_member = ((CrossDriver.Member)(target.driver.member.elementAt(node_num-1)));
      right_member = ((CrossDriver.Member)(target.driver.member.elementAt(node_num)));
      lower_x = node_x - left_member.len + min_l;
      higher_x = node_x + right_member.len - min_l;
    }
    //
    new_x = node_x + dx;
    // The position snaps to an absolute 0.1 grid, rounding as in updateLoadValue. For example,
    // with node_x = 3.0 and dx = 0.27, new_x is about 32.7 tenths and snaps to 3.3.
    new_x = new_x/resol;
    int    int_x_order = (int)new_x;
    double dec_x_order = new_x - int_x_order;
    if (dec_x_order > 0.5)
      new_x = (int_x_order+1)*resol;
    else if (dec_x_order < -0.5)
      new_x = (int_x_order-1)*resol;
    else new_x = (int_x_order)*resol;
    //
    if ((new_x < lower_x) || (new_x > higher_x)) return;
    //
    dx = new_x - node_x;
    // dx is now the snapped step (0.3 in the example above), and last_x moves by exactly that
    // amount.
    last_x += dx;
    //
    if (node_num == 0)
      x_init = new_x;
    if (node_num == msize)
      x_end = new_x;
    //
    if (left_member != null)
      left_member.len += dx;
    if (right_member != null)
      right_member.len -= dx;
    //
    repaint();
  }
  
  
}
