/*
 * Draws a load arrow whose tip sits at (xt, yt), with the shaft scaled by scalearrow and the two
 * head strokes by scalehead, so the shaft length can change while the head keeps its own size.
 */
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class CrossLoadArrow
{
    Point2D.Double toppt = new Point2D.Double(0,1);
    Point2D.Double botpt = new Point2D.Double(0,0);
    /**
     * The tip is the origin, so it maps to (xt, yt) for any scale; e.g. scalehead 10 puts the head
     * ends at (xt - 2, yt + 2) and (xt + 2, yt + 2).
     */
    Point2D.Double leftpt = new Point2D.Double(-0.2,0.2);
    Point2D.Double rightpt = new Point2D.Double(0.2,0.2);

    Line2D.Double  arrowln = new Line2D.Double(toppt, botpt);
    Line2D.Double leftln = new Line2D.Double(leftpt, botpt);
    Line2D.Double rightln = new Line2D.Double(rightpt, botpt);

    void draw(Graphics2D g, double xt, double yt, double scalearrow, double scalehead){
        arrowln.setLine(xt+toppt.getX()*scalearrow,yt+toppt.getY()*scalearrow,xt+botpt.getX()*scalearrow,yt+botpt.getY()*scalearrow);
        leftln.setLine(xt+leftpt.getX()*scalehead,yt+leftpt.getY()*scalehead,xt+botpt.getX()*scalehead,yt+botpt.getY()*scalehead);
        rightln.setLine(xt+rightpt.getX()*scalehead,yt+rightpt.getY()*scalehead,xt+botpt.getX()*scalehead,yt+botpt.getY()*scalehead);
        g.draw(arrowln);
        g.draw(leftln);
        g.draw(rightln);
    }
}
