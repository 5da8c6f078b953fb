/*
 * Draws a fixed-support symbol whose six hatch strokes sit on the left of a vertical wall, using
 * unit-coordinate points that draw maps to screen positions on each call. The stored lines act as
 * reusable buffers: draw overwrites each one with setLine before stroking it, so the endpoints
 * given at construction are never what is drawn.
 */
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class CrossInitFixRotSup
{
    Point2D.Double  toppont = new Point2D.Double(0,0.866025);
    Point2D.Double fixeffct1 = new Point2D.Double(0,0.519615);
    Point2D.Double fixeffct2 = new Point2D.Double(0,0.173205);
    Point2D.Double fixeffct3 = new Point2D.Double(0,-0.173205);
    Point2D.Double fixeffct4 = new Point2D.Double(0,-0.519615);
    Point2D.Double  lowpont = new Point2D.Double(0,-0.866025);
    /**
     * Hatch ends are their wall points shifted by (-0.4, +0.2), so the strokes are parallel and
     * lean left; e.g. fixeffct3 (0, -0.173205) ends at (-0.4, 0.026795).
     */
    Point2D.Double fixeffcttl = new Point2D.Double(-0.4,1.066025);
    Point2D.Double fixeffct1l = new Point2D.Double(-0.4,0.719615);
    Point2D.Double fixeffct2l = new Point2D.Double(-0.4,0.373205);
    Point2D.Double fixeffct3l = new Point2D.Double(-0.4,0.026795);
    Point2D.Double fixeffct4l = new Point2D.Double(-0.4,-0.319615);
    Point2D.Double  fixeffctll = new Point2D.Double(-0.4,-0.666025);

    Line2D.Double fixeffctlnt = new Line2D.Double(toppont,fixeffcttl);
    Line2D.Double fixeffctln1 = new Line2D.Double(fixeffct1,fixeffct1l);
    Line2D.Double fixeffctln2 = new Line2D.Double(fixeffct2,fixeffct2l);
    Line2D.Double fixeffctln3 = new Line2D.Double(fixeffct3,fixeffct3l);
    Line2D.Double fixeffctln4 = new Line2D.Double(fixeffct4,fixeffct4l);
    Line2D.Double fixeffctlnl = new Line2D.Double(lowpont,fixeffctll);

    Line2D.Double supln = new Line2D.Double(toppont,lowpont);

    void draw(Graphics2D g, double xt, double yt, double scale){
        // Because x is multiplied by |scale|, the hatches stay on the left for either sign of
        // scale, and only y follows the sign. So scale -50 maps fixeffcttl to (xt - 20, yt -
        // 53.30) and lowpont to (xt, yt + 43.30).
        double zoom = Math.abs(scale);
        double yscale = scale;

        supln.setLine(xt+toppont.getX()*zoom,yt+toppont.getY()*yscale,xt+lowpont.getX()*zoom,yt+lowpont.getY()*yscale);
        fixeffctlnl.setLine(xt+lowpont.getX()*zoom,yt+lowpont.getY()*yscale,
            xt+fixeffctll.getX()*zoom,yt+fixeffctll.getY()*yscale);
        fixeffctln3.setLine(xt+fixeffct3.getX()*zoom,yt+fixeffct3.getY()*yscale,
            xt+fixeffct3l.getX()*zoom,yt+fixeffct3l.getY()*yscale);
        fixeffctln2.setLine(xt+fixeffct2.getX()*zoom,yt+fixeffct2.getY()*yscale,
            xt+fixeffct2l.getX()*zoom,yt+fixeffct2l.getY()*yscale);
        fixeffctln1.setLine(xt+fixeffct1.getX()*zoom,yt+fixeffct1.getY()*yscale,
            xt+fixeffct1l.getX()*zoom,yt+fixeffct1l.getY()*yscale);
        fixeffctln4.setLine(xt+fixeffct4.getX()*zoom,yt+fixeffct4.getY()*yscale,
            xt+fixeffct4l.getX()*zoom,yt+fixeffct4l.getY()*yscale);
        fixeffctlnt.setLine(xt+toppont.getX()*zoom,yt+toppont.getY()*yscale,
            xt+fixeffcttl.getX()*zoom,yt+fixeffcttl.getY()*yscale);
        g.draw(supln);
        g.draw(fixeffctlnl);
        g.draw(fixeffctln4);
        g.draw(fixeffctln3);
        g.draw(fixeffctln2);
        g.draw(fixeffctln1);
        g.draw(fixeffctlnt);
    }
}
