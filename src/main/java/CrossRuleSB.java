import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**

   This class implements a rule with support in beam symbol.

   @see             CrossDeformCanvas
*/

class CrossRuleSB {

   /**
    * Unit-size symbol offsets. draw scales them by size and translates them to (x, y).
    */
   Point2D.Double toppt = new Point2D.Double( 0.0,  0.5); // line start point
   Point2D.Double botpt = new Point2D.Double( 0.0, -0.5); // line end point
   Point2D.Double rightpt = new Point2D.Double(0.5, 0.5); // node right point
   Point2D.Double leftpt = new Point2D.Double(-0.5,-0.5); // node left point

   Line2D.Double vertln = new Line2D.Double(toppt, botpt); // vertical line
   Line2D.Double diagln = new Line2D.Double(leftpt, rightpt);// incline line

   /**
    * Draws a vertical line and a 45-degree diagonal, both of length size (the diagonal's projected
    * extent), centred on (x, y). The two line objects are reused on every call.
    */
   void draw(Graphics2D g,
             double x, double y,
             double size)
   {
      vertln.setLine(x + toppt.getX() * size,
                     y + toppt.getY() * size,
                     x + botpt.getX() * size,
                     y + botpt.getY() * size);
      diagln.setLine(x + leftpt.getX() * size,
                     y + leftpt.getY() * size,
                     x + rightpt.getX() * size,
                     y + rightpt.getY() * size);
      g.draw(vertln);
      g.draw(diagln);
   }
}
