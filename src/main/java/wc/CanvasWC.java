package wc;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

// CanvasWC: Canvas-like drawing surface using World Co-ordinates, with mouse event capturing also in WC
// override these methods: redraw(), mousePressedWC(), mouseDraggedWC(), mouseReleasedWC()
abstract public class CanvasWC extends Canvas implements MouseListener, MouseMotionListener {
	// raster dimensions of canvas
	protected Dimension raster_area;
	// world dimensions of canvas
	protected Rectangle2D.Double world_area;
	// default or reset world dimensions of canvas
	protected Rectangle2D.Double world_raw;
	
	// y direction mode
	public static final int DOWNWARD_Y = 0;
	public static final int UPWARD_Y = 1;
	protected int y_dir;
	
	// local variables for background
	private BufferedImage ioff;
	private Graphics goff;
	private Graphics2D g2off;
	// vdistortion = (dx/raster_width) / (dy/raster_height)
	protected double vdistortion;
	
	// for speed & internal use
	private Point2D.Double pt_world;
	private Point pt_raster;
	// for mouse events
	private Point2D.Double ept_world;
	private Point ept_raster;
	
	// text opacity
	public static final int TRANSPARENT = 0;
	public static final int OPAQUE = 1;
	private int text_opacity = TRANSPARENT;
	// text opaque background box
	private Rectangle text_box;
	
	// text alignments
	public static final int NORTH_WEST = 0;
	public static final int NORTH = 1;
	public static final int NORTH_EAST = 2;
	public static final int SOUTH_WEST = 3;
	public static final int SOUTH = 4;
	public static final int SOUTH_EAST = 5;
	public static final int WEST = 6;
	public static final int CENTER = 7;
	public static final int EAST = 8;
	public static final int BASE_LEFT = 9;
	public static final int BASE_CENTER = 10;
	public static final int BASE_RIGHT = 11;
	// alignment (0-5: corner/edges, 6-8 center/sides, 9-11: base)
	private int text_alignment = BASE_LEFT;
	// fonts for vector text
	private Font fnt;
	private FontRenderContext frc;
	AffineTransform identity;
	
	// constructor - use default y-direction
	public CanvasWC() {
		this(DOWNWARD_Y);
	}
	
	// constructor
	public CanvasWC(int y_dir) {
		// set default y-direction
		this.y_dir = y_dir;
		
		vdistortion = 1.0;
		
		pt_world = new Point2D.Double();
		pt_raster = new Point();
		ept_world = new Point2D.Double();
		ept_raster = new Point();
		addMouseMotionListener(this);
		addMouseListener(this);
		
		// text box for text opacity
		text_box = new Rectangle();
		
		// identity transform and font render context for text layout
		identity = new AffineTransform();
		frc = new FontRenderContext(identity, false, false);
	}
	
	// adjust from center and vdistortion
	private void adjustWorld() {
		// vdistortion = (dx/raster_width) / (dy/raster_height)
		double vcomp = (double)raster_area.height / raster_area.width;
		
		// save old center
		double ox = world_area.x + world_area.width*0.5;
		double oy = world_area.y + world_area.height*0.5;
		
		// adjust according to vdistortion
		if (world_area.height*vdistortion > vcomp*world_area.width) {
			// dy < dy_raw*vdistortion*vcomp*dx_raw/dx
			world_area.width = world_area.height*vdistortion/vcomp;
		} else {
			// adjust dy since dy >= dy_raw*vdistortion*vcomp*dx_raw/dx
			world_area.height = world_area.width/vdistortion*vcomp;
		}
		
		// restore old center
		world_area.x = ox - 0.5*world_area.width;
		world_area.y = oy - 0.5*world_area.height;
		
		// new AffineTransform
		double sx = raster_area.width / world_area.width;
		double sy = raster_area.height / world_area.height;
		double tx = -sx * world_area.x;
		double ty = -sy * world_area.y;
		
		AffineTransform transform = new AffineTransform();
		if (y_dir == UPWARD_Y) {
			// For UPWARD_Y the y scale is negated and shifted by the raster height so world y
			// grows upward on screen.
			transform.setTransform(sx, 0.0, 0.0, -sy, tx, raster_area.height-ty);
		} else {
			transform.setTransform(sx, 0.0, 0.0, sy, tx, ty);
		}
		// The drawing transform lives only in g2off; all mouse and point conversions read it back
		// from there.
		g2off.setTransform(transform);
	}
	
	// build offscreen drawing surface
	private void buildOffscreen() {
		// make a new offscreen image : have to use createImage (can't just new Image)
		Dimension size = getSize();
		int width = size.width;
		int height = size.height;
		raster_area = new Dimension(width, height);
		// createImage returns null until the component is displayable, so this must run only once
		// the canvas is shown.
		Image image = createImage(width, height);
		goff = image.getGraphics();
		ioff = (BufferedImage)image;
		// The old graphics is released before replacing it, and the current font is reapplied to
		// the new one.
		if (g2off != null) g2off.dispose();
		g2off = ioff.createGraphics();
		if (fnt != null) g2off.setFont(fnt);
	}
	
	// public accessors & modifiers
	// draw a string in world co-ordinates
	public void drawString(String s, double wx, double wy) {
		// fnt must be set before any call; a null font cannot build a TextLayout.
		TextLayout layout = new TextLayout(s, fnt, frc);
		Color color = g2off.getColor();
		int advance = (int)layout.getAdvance();
		int ascent = (int)layout.getAscent();
		int descent = (int)layout.getDescent();
		int dx = 0, dy = 0;
		
		switch (text_alignment) {
			case NORTH_WEST:
				// dy is measured upward in raster pixels and subtracted from y below, so negative
				// dy moves text down so its top sits at the point.
				dy -= ascent;
				break;
			case NORTH:
				dx -= advance/2;
				dy -= ascent;
				break;
			case NORTH_EAST:
				dx -= advance;
				dy -= ascent;
				break;
			case SOUTH_WEST:
				dy += descent;
				break;
			case SOUTH:
				dx -= advance/2;
				dy += descent;
				break;
			case SOUTH_EAST:
				dx -= advance;
				dy += descent;
				break;
			case WEST:
				dy -= (ascent-descent)/2;
				break;
			case CENTER:
				dx -= advance/2;
				dy -= (ascent-descent)/2;
				break;
			case EAST:
				dx -= advance;
				dy -= (ascent-descent)/2;
				break;
			case BASE_CENTER:
				dx -= advance/2;
				break;
			case BASE_RIGHT:
				dx -= advance;
				break;
			case BASE_LEFT:	// no adjustment necessary
			default:
				break;
		}
		
		pt_raster = world2raster(wx, wy);
		
		AffineTransform transform = g2off.getTransform();
		// Text is drawn in raster pixels so glyphs are not scaled or flipped by the world
		// transform; the world transform is restored afterwards.
		g2off.setTransform(identity);
		if (text_opacity == OPAQUE) {
			// Box is padded a few pixels left and right of the text advance and spans ascent plus
			// descent.
			text_box.x = pt_raster.x + dx - 4;
			text_box.y = pt_raster.y - dy-ascent;
			text_box.width = advance + 7;
			text_box.height = ascent + descent;
			g2off.setColor(getBackground());
			g2off.fill(text_box);
			g2off.setColor(color);
		}
		g2off.drawString(s, pt_raster.x + dx, pt_raster.y - dy);
		g2off.setTransform(transform);
	}
	
	// getVDistortion
	public double getVDistortion() {
		return vdistortion;
	}
	
	// MouseMotionListener and MouseListener methods
	public void mouseClicked(MouseEvent event) {}
	public void mouseDragged(MouseEvent event) {
		AffineTransform transform = g2off.getTransform();
		ept_world.x = event.getX();
		ept_world.y = event.getY();
		try {
			// Converts the raster mouse point to world co-ordinates in place; a singular transform
			// falls back to the world origin.
			transform.inverseTransform(ept_world, ept_world);
		} catch (NoninvertibleTransformException nite) {
			ept_world.x = 0.0;
			ept_world.y = 0.0;
		}
		// The same ept_world object is passed on every event, so a handler that keeps it sees it
		// change on later events.
		mouseDraggedWC(event, ept_world);
	}
	// Mouse event WC method for override
	abstract public void mouseDraggedWC(MouseEvent event, Point2D.Double ept_world);
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mouseMoved(MouseEvent event) {}
	public void mousePressed(MouseEvent event) {
		AffineTransform transform = g2off.getTransform();
		ept_world.x = event.getX();
		ept_world.y = event.getY();
		try {
			transform.inverseTransform(ept_world, ept_world);
		} catch (NoninvertibleTransformException nite) {
			ept_world.x = 0.0;
			ept_world.y = 0.0;
		}
		mousePressedWC(event, ept_world);
	}
	// Mouse event WC method for override
	abstract public void mousePressedWC(MouseEvent event, Point2D.Double ept_world);
	public void mouseReleased(MouseEvent event) {
		AffineTransform transform = g2off.getTransform();
		ept_world.x = event.getX();
		ept_world.y = event.getY();
		try {
			transform.inverseTransform(ept_world, ept_world);
		} catch (NoninvertibleTransformException nite) {
			ept_world.x = 0.0;
			ept_world.y = 0.0;
		}
		mouseReleasedWC(event, ept_world);
	}
	// Mouse event WC method for override
	abstract public void mouseReleasedWC(MouseEvent event, Point2D.Double ept_world);
	
	// paint
	public void paint(Graphics graphics) {
		// Painting goes through update so the offscreen image is rebuilt and copied rather than
		// the screen being cleared first.
		update(graphics);
	}
	
	// pan world x
	public void panWorldX(double ff) {
		double delx = world_area.width*ff;
		setWorld(world_area.x-delx, world_area.x+world_area.width-delx,
			world_area.y, world_area.y+world_area.height);
	}
	
	// pan world y
	public void panWorldY(double ff) {
		double dely = world_area.height*ff;
		setWorld(world_area.x, world_area.x+world_area.width,
			world_area.y-dely, world_area.y+world_area.height-dely);
	}
	
	// raster2world reverse mapping
	public Point2D.Double raster2world(int rx, int ry) {
		AffineTransform transform = g2off.getTransform();
		pt_world.x = rx;
		pt_world.y = ry;
		try {
			transform.inverseTransform(pt_world, pt_world);
		} catch (NoninvertibleTransformException nite) {
			pt_world.x = 0.0;
			pt_world.y = 0.0;
		}
		// Returns a shared field that the next call overwrites; callers must copy it to keep it.
		return pt_world;
	}
	
	// virtual method to replace
	public abstract void redraw(Graphics2D g2off);
	
	// scale world
	public void scaleWorld(double ds) {
		// +ve ds --> zoom in; -ve ds --> zoom out
		// negative ds should be > -1
		double zoom = 1.0+ds;
		// old center
		double ox = world_area.x + 0.5*world_area.width;
		double oy = world_area.y + 0.5*world_area.height;
		// new delta x and y
		double dx = 0.5*world_area.width/zoom;
		double dy = 0.5*world_area.height/zoom;
		// new extents
		setWorld(ox-dx, ox+dx, oy-dy, oy+dy);
	}
	// set font used (when creating graphics)
	public void setFont(Font fnt) {
		this.fnt = fnt;
		if (g2off != null) g2off.setFont(fnt);
	}
	// set text alignment
	public void setTextAlignment(int text_alignment) {
		this.text_alignment = text_alignment;
	}
	// set text opacity
	public void setTextOpacity(int text_opacity) {
		this.text_opacity = text_opacity;
	}
	// setVDistortion
	public void setVDistortion(double vd) {
		if (vd > 0.0) vdistortion = vd;
	}
	// setWorld
	public void setWorld(double minx, double maxx, double miny, double maxy) {
		if (world_area == null) {
			world_raw = new Rectangle2D.Double();
			world_area = new Rectangle2D.Double();
		}
		// world_raw keeps the requested extents so a resize can reapply them before the aspect
		// adjustment.
		world_area.x = world_raw.x = minx;
		world_area.y = world_raw.y = miny;
		world_area.width = world_raw.width = maxx-minx;
		world_area.height = world_raw.height = maxy-miny;
		// Before the first paint there is no offscreen graphics; the transform is built in update
		// instead.
		if (g2off != null) adjustWorld();
	}
	
	// update
	public void update(Graphics graphics) {
		// are we up to size?
		if (raster_area == null || !raster_area.equals(this.getSize())) {
			this.buildOffscreen();
			// set window limit if need be
			if (world_area == null) {
				// initial settings to first screen size in raster units
				world_area = new Rectangle2D.Double(0.0, 0.0, raster_area.width, raster_area.height);
				world_raw = (Rectangle2D.Double)world_area.clone();
				adjustWorld();
			} else {
				// set to last set of world co-ordinates
				world_area.x = world_raw.x;
				world_area.y = world_raw.y;
				world_area.width = world_raw.width;
				world_area.height = world_raw.height;
				adjustWorld();
			}
		}
		// fill offscreen background first
		g2off.setColor(getBackground());
		g2off.fill(world_area);
		
		// user's drawings
		redraw(g2off);
		
		// copy offscreen image onto ourself
		graphics.drawImage(ioff, 0, 0, this);
	}
	
	// world2raster mapping
	public Point world2raster(double wx, double wy) {
		AffineTransform transform = g2off.getTransform();
		pt_world.x = wx;
		pt_world.y = wy;
		// Fractional raster positions are truncated toward zero, not rounded; the returned Point
		// is shared and overwritten by later calls.
		transform.transform(pt_world, pt_world);
		pt_raster.x = (int)pt_world.x;
		pt_raster.y = (int)pt_world.y;
		return pt_raster;
	}
}
