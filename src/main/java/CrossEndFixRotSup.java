/*
 * Draws a fixed-support symbol: a vertical wall line with six short hatch strokes on its right
 * side. The shape is defined once in unit coordinates and mapped onto the screen each time draw
 * runs. The Line2D fields are built from the Point2D fields, but draw overwrites each one with
 * setLine before stroking it, so one instance can be reused for many supports and positions.
 */
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class CrossEndFixRotSup
{
    /**
     * Ends of the wall line; the six hatch strokes start at equal steps of 0.34641 down the wall,
     * from toppont to lowpont.
     */
    Point2D.Double  toppont = new Point2D.Double(0,0.866025);
    Point2D.Double  lowpont = new Point2D.Double(0,-0.866025);
    Point2D.Double fixeffct1 = new Point2D.Double(0,0.519615);
    Point2D.Double fixeffct2 = new Point2D.Double(0,0.173205);
    Point2D.Double fixeffct3 = new Point2D.Double(0,-0.173205);
    Point2D.Double fixeffct4 = new Point2D.Double(0,-0.519615);
    /**
     * Each hatch end is its start shifted by (+0.4, +0.2), so all strokes are parallel; e.g.
     * fixeffct2 (0, 0.173205) ends at (0.4, 0.373205).
     */
    Point2D.Double fixeffcttl = new Point2D.Double(0.4,1.066025);
    Point2D.Double fixeffct1l = new Point2D.Double(0.4,0.719615);
    Point2D.Double fixeffct2l = new Point2D.Double(0.4,0.373205);
    Point2D.Double fixeffct3l = new Point2D.Double(0.4,0.026795);
    Point2D.Double fixeffct4l = new Point2D.Double(0.4,-0.319615);
    Point2D.Double  fixeffctll = new Point2D.Double(0.4,-0.666025);

    Line2D.Double fixeffctlnt = new Line2D.Double(toppont,fixeffcttl);
    Line2D.Double fixeffctln1 = new Line2D.Double(fixeffct1,fixeffct1l);
    Line2D.Double fixeffctln2 = new Line2D.Double(fixeffct2,fixeffct2l);
    Line2D.Double fixeffctln3 = new Line2D.Double(fixeffct3,fixeffct3l);
    Line2D.Double fixeffctln4 = new Line2D.Double(fixeffct4,fixeffct4l);
    Line2D.Double  fixeffctlnl = new Line2D.Double(lowpont,fixeffctll);

    Line2D.Double supln = new Line2D.Double(toppont, lowpont);

    void draw(Graphics2D g, double xt, double yt, double scale){
        // x uses |scale| and y uses the signed scale, so a negative scale flips the figure
        // vertically while the hatches stay right of the wall; with scale -50, toppont maps to
        // (xt, yt - 43.30) and fixeffcttl to (xt + 20, yt - 53.30).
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

        g.draw(fixeffctln1);
        g.draw(fixeffctln2);
        g.draw(fixeffctln3);
        g.draw(fixeffctln4);
        g.draw(fixeffctlnt);
    }
}
