import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class CrossIntSup
{
    Point2D.Double  toppt = new Point2D.Double(0,0);
    Point2D.Double  leftpt = new Point2D.Double(-0.5,-0.866025);
    Point2D.Double  rightpt = new Point2D.Double(0.5,-0.866025);
    Point2D.Double baseleftpt = new Point2D.Double(-0.5,-1.016025);
    Point2D.Double baserightpt = new Point2D.Double(0.5,-1.016025);

    GeneralPath  triangle= new GeneralPath();
    Line2D.Double  baseln = new Line2D.Double(baseleftpt, baserightpt);

    void draw(Graphics2D g, double xt, double yt, double scale){
        double zoom = Math.abs(scale);
        double yscale = scale;

        // The path is reused across calls, so reset clears the previous triangle; without it, each
        // call would append another outline.
        triangle.reset();
        triangle.moveTo((float)(xt+leftpt.getX()*zoom),(float)(yt+leftpt.getY()*yscale));
        triangle.lineTo((float)(xt+toppt.getX()*zoom),(float)(yt+toppt.getY()*yscale));
        triangle.lineTo((float)(xt+rightpt.getX()*zoom),(float)(yt+rightpt.getY()*yscale));
        // Ends back at the first corner so the outline is complete; coordinates are narrowed to
        // float for GeneralPath.
        triangle.lineTo((float)(xt+leftpt.getX()*zoom),(float)(yt+leftpt.getY()*yscale));

        baseln.setLine(xt+baseleftpt.getX()*zoom,yt+baseleftpt.getY()*yscale,xt+baserightpt.getX()*zoom,yt+baserightpt.getY()*yscale);

        g.draw(triangle);
        g.draw(baseln);
    }

    /**
     * Unlike the first overload, both axes use the signed scale, so a negative scale mirrors x as
     * well as y. When colored is true, the triangle is filled with colorf before the outlines are
     * stroked in colorl, so the outline sits on top; g is left set to colorl afterward.
     */
    void draw(Graphics2D g,boolean colored, Color colorl, Color colorf,double xt, double yt, double scale){
        triangle.reset();
        triangle.moveTo((float)(xt+leftpt.getX()*scale),(float)(yt+leftpt.getY()*scale));
        triangle.lineTo((float)(xt+toppt.getX()*scale),(float)(yt+toppt.getY()*scale));
        triangle.lineTo((float)(xt+rightpt.getX()*scale),(float)(yt+rightpt.getY()*scale));
        triangle.lineTo((float)(xt+leftpt.getX()*scale),(float)(yt+leftpt.getY()*scale));

        baseln.setLine(xt+baseleftpt.getX()*scale,yt+baseleftpt.getY()*scale,xt+baserightpt.getX()*scale,yt+baserightpt.getY()*scale);
        if(colored){
            g.setColor(colorf);
            g.fill(triangle);
        }
        g.setColor(colorl);
        g.draw(triangle);
        g.draw(baseln);
    }
}
