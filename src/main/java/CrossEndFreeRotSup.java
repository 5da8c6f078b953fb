/*
 * Draws a hinged-support symbol: a triangle with its apex at the anchor point (xt, yt) and a row
 * of five ground hatch strokes under its base. All points stay in unit coordinates and are
 * remapped to screen coordinates each time draw runs. The line fields are reused, and setLine
 * replaces their coordinates before every stroke, so the endpoints given at construction never
 * reach the screen.
 */
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class CrossEndFreeRotSup
{
    /**
     * The apex sits at the origin, so after mapping it lands exactly on (xt, yt); the base is 1
     * unit wide at y = -0.866025.
     */
    Point2D.Double toppnt = new Point2D.Double(0,0);
    Point2D.Double leftpnt = new Point2D.Double(-0.5,-0.866025);
    Point2D.Double rightpnt = new Point2D.Double(0.5,-0.866025);
    Point2D.Double grnd1up = new Point2D.Double(-.5,-0.866025);
    Point2D.Double grnd2up = new Point2D.Double(-0.25,-0.866025);
    Point2D.Double grnd3up = new Point2D.Double(0,-0.866025);
    Point2D.Double grnd4up = new Point2D.Double(0.25,-0.866025);
    Point2D.Double grnd5up = new Point2D.Double(0.5,-0.866025);
    /**
     * Each lower hatch end is its upper end moved by (+0.2, -0.273975), giving parallel strokes
     * that slant rightward below the base; e.g. grnd3up (0, -0.866025) runs to (0.2, -1.14).
     */
    Point2D.Double grnd1low = new Point2D.Double(-.3,-1.14);
    Point2D.Double grnd2low = new Point2D.Double(-0.05,-1.14);
    Point2D.Double grnd3low = new Point2D.Double(0.2,-1.14);
    Point2D.Double grnd4low = new Point2D.Double(0.45,-1.14);
    Point2D.Double grnd5low = new Point2D.Double(0.7,-1.14);

    Line2D.Double leftline = new Line2D.Double(leftpnt,toppnt);
    Line2D.Double rightline = new Line2D.Double(rightpnt,toppnt);
    Line2D.Double bottomline = new Line2D.Double(leftpnt,rightpnt);
    Line2D.Double grdline1 = new Line2D.Double(grnd1up, grnd1low);
    Line2D.Double grdline2 = new Line2D.Double(grnd2up, grnd2low);
    Line2D.Double grdline3 = new Line2D.Double(grnd3up, grnd3low);
    Line2D.Double grdline4 = new Line2D.Double(grnd4up, grnd4low);
    /**
     * Built from rightpnt, but draw resets it from grnd5up, which has the same coordinates.
     */
    Line2D.Double grdline5 = new Line2D.Double(rightpnt, grnd5low);

    void draw(Graphics2D g, double xt, double yt, double scale){
        // Horizontal offsets use |scale| so the hatch slant is never mirrored, while the signed
        // scale on y lets a negative value stand the triangle apex-up on a y-down screen: scale
        // -40 puts the base at yt + 34.64.
        double zoom = Math.abs(scale);
        double yscale = scale;

        leftline.setLine(xt+leftpnt.getX()*zoom,yt+leftpnt.getY()*yscale,xt+toppnt.getX()*zoom,yt+toppnt.getY()*yscale);
        rightline.setLine(xt+rightpnt.getX()*zoom,yt+rightpnt.getY()*yscale,xt+toppnt.getX()*zoom,yt+toppnt.getY()*yscale);
        bottomline.setLine(xt+leftpnt.getX()*zoom,yt+leftpnt.getY()*yscale,xt+rightpnt.getX()*zoom,yt+rightpnt.getY()*yscale);

        grdline1.setLine(xt+grnd1up.getX()*zoom,yt+grnd1up.getY()*yscale,xt+grnd1low.getX()*zoom,yt+grnd1low.getY()*yscale);
        grdline2.setLine(xt+grnd2up.getX()*zoom,yt+grnd2up.getY()*yscale,xt+grnd2low.getX()*zoom,yt+grnd2low.getY()*yscale);
        grdline3.setLine(xt+grnd3up.getX()*zoom,yt+grnd3up.getY()*yscale,xt+grnd3low.getX()*zoom,yt+grnd3low.getY()*yscale);
        grdline4.setLine(xt+grnd4up.getX()*zoom,yt+grnd4up.getY()*yscale,xt+grnd4low.getX()*zoom,yt+grnd4low.getY()*yscale);
        grdline5.setLine(xt+grnd5up.getX()*zoom,yt+grnd5up.getY()*yscale,xt+grnd5low.getX()*zoom,yt+grnd5low.getY()*yscale);

        g.draw(leftline);
        g.draw(rightline);
        g.draw(bottomline);

        g.draw(grdline1);
        g.draw(grdline2);
        g.draw(grdline3);
        g.draw(grdline4);
        g.draw(grdline5);
    }
}
