/*
 * Draws a continuous beam with its supports and, below it, a scrollable table of a moment
 * distribution solution read from target.driver and its solver. Each repaint goes through redraw.
 * On the first call it runs reset to size everything from the beam length. Later calls recompute
 * the row height, scroll position and table area, then paint the beam, supports and table. Mouse
 * handlers let the user drag the table vertically inside sol_area by moving y_sol. update() asks
 * the next repaint to scroll so the newest balancing rows are visible.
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
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import wc.CanvasWC;

class CrossSolutionCanvas extends CanvasWC {
	CrossPanel	target;
	Line2D.Double	beam;
	double	len;
	/**
	 * Vertical world position of the beam line, 2% of the beam length; supports hang from it and
	 * the distribution factors sit above it.
	 */
	double	beam_offset;
	CrossInitFreeRotSup initfreesup;
	CrossInitFixRotSup	initfixsup;
	CrossIntSup		intsup;
	CrossEndFreeRotSup	endfreesup;
	CrossEndFixRotSup	endfixsup;
	CrossCarryOverArrow	carryarrow;
	/**
	 * Top edge of the table area in world units (5% of the beam length); table rows above this are
	 * not drawn so they cannot overlap the beam.
	 */
	double	y_offset;
	/**
	 * Draggable region holding the table; null until the first reset, which redraw and the mouse
	 * handlers use as a not-yet-laid-out check.
	 */
	Rectangle2D.Double	sol_area;
	int		sol_linesize;
	double	h_solline;
	/**
	 * World y of the table top; smaller values mean the table has been scrolled upward.
	 */
	double	y_sol;
	/**
	 * Full table height: row 0 plus one row per balancing step.
	 */
	double	h_sol;
	/**
	 * Set by update() and consumed once by updateSolutionHeight to scroll the latest rows into
	 * view.
	 */
	boolean	shiftUp;
	Line2D.Double	hline;
	Line2D.Double	vline;
	BasicStroke	carry_stroke;
	BasicStroke	beam_stroke;
	BasicStroke	support_stroke;
	BasicStroke	sol_stroke;
	DecimalFormat form0;
	DecimalFormat form1;
	DecimalFormat form2;
	DecimalFormat form_distcoef;
	/**
	 * World point of the previous press or drag event; only last_y drives the scroll delta.
	 */
	double	last_x, last_y;
	boolean	pressedIn;

	public CrossSolutionCanvas(CrossPanel target) {
		// DOWNWARD_Y makes world y grow down the screen, so "higher" rows have smaller y.
		super(DOWNWARD_Y);
		this.target = target;
		initfreesup = new CrossInitFreeRotSup();
		initfixsup = new CrossInitFixRotSup();
		intsup = new CrossIntSup();
		endfreesup = new CrossEndFreeRotSup();
		endfixsup = new CrossEndFixRotSup();
		carryarrow = new CrossCarryOverArrow();

		len = target.driver.getBeamLength();
		beam_offset = 0.02*len;
		shiftUp = false;
		pressedIn = false;

		setFont(new Font("helvetica", Font.PLAIN, 10));
		setBackground(Color.white);

		sol_linesize = 15;	// single line size
		// Stroke widths scale with the beam length so lines keep the same look whatever units the
		// beam uses.
		carry_stroke = new BasicStroke((float)(len*0.0015));
		beam_stroke = new BasicStroke((float)(len*0.002));
		support_stroke = new BasicStroke((float)(len*0.001));
		sol_stroke = new BasicStroke((float)(len*0.001));

		try {
			form0 = new DecimalFormat("##0");
			form1 = new DecimalFormat("##0.0");
			form2 = new DecimalFormat("##0.00");
			form_distcoef = new DecimalFormat("####0.00");
		} catch(IllegalArgumentException e) {
		}

		// Provisional beam at y 0; reset moves it to beam_offset before the first real paint.
		beam = new Line2D.Double(0, 0, len, 0);
		hline = new Line2D.Double(0, 0, len, 0);
		vline = new Line2D.Double(0, 0, 0, 1);
	}

	/**
	 * Paints the solution table. First come the distribution factors above each interior joint,
	 * then row 0 with fixed-end moments, then one row per solver.balmom entry. A closing line
	 * follows, and vertical grid lines span from the first to the last horizontal line actually
	 * drawn.
	 */
	private void displaySolution(Graphics2D g) {
		double	x;
		double	joint_x, left_x;
		double	liney;
		double	line1y = -1.0, line2y = -1.0;
		double	right_x = 0.0;
		double	textMargin = len*0.003;
		double	lineMargin = len*0.002;
		int		i;
		int		n = target.driver.member.size();

		g.setColor(Color.black);
		int		firstRotationCode = target.driver.getInitRotationCode();
		int		lastRotationCode = target.driver.getEndRotationCode();

		// Moment M0-Mn

		NumberFormat	form;
		double	m_prec;

		// Precision code 0 gives whole numbers, 2 gives hundredths and anything else gives tenths;
		// m_prec is one display step, also used as the zero threshold.
		switch(target.driver.getMomentPrecision()) {
			case 0:
				form = form0;
				m_prec = 1.0;
				break;

			case 2:
				form = form2;
				m_prec = 0.01;
				break;

			default:
				form = form1;
				m_prec = 0.1;
				break;
		}

		// Distribution factors sit 0.8 of a row above the beam line, i.e. outside the scrolling
		// table.
		double	line_offset = beam_offset - h_solline*0.8;
		x = 0.0;

		for (i = 0; i < n-1; i++) {
			CrossDriver.Member	lmem = (CrossDriver.Member)target.driver.member.elementAt(i);
			CrossDriver.Member	rmem = (CrossDriver.Member)target.driver.member.elementAt(i+1);
			if (i == 0) x += lmem.len;
			double	lcoef, rcoef;
			// Member stiffness is 4/L, or 3/L when its far end is the outer beam end with rotation
			// code 0. Example: spans 4 and 6 at an interior joint give 1.0 and 0.667, factors 0.60
			// and 0.40. If the 4 span starts at a code 0 end it gives 0.75, so the factors become
			// 0.53 and 0.47.
			if (i == 0 && firstRotationCode == 0) lcoef = 3.0d/lmem.len;
			else lcoef = 4.0d/lmem.len;
			if (i == n-2 && lastRotationCode == 0) rcoef = 3.0d/rmem.len;
			else rcoef = 4.0d/rmem.len;

			String	distcoefstr;
			distcoefstr = form_distcoef.format(lcoef/(lcoef+rcoef));
			setTextAlignment(NORTH_EAST);
			drawString(distcoefstr, x-textMargin, line_offset);
			distcoefstr = form_distcoef.format(rcoef/(lcoef+rcoef));
			setTextAlignment(NORTH_WEST);
			drawString(distcoefstr, x+textMargin*2.5, line_offset);

			x += rmem.len;
		}

		g.setStroke(sol_stroke);

		// Row 0 (fixed-end moments) is drawn only if it has not scrolled above y_offset.
		liney = y_sol + lineMargin;
		if (liney >= y_offset) {
			if (line1y < 0.0) line1y = liney;
			hline.setLine(0, liney, len, liney);
			line2y = liney;
			g.setStroke(sol_stroke);
			g.draw(hline);

			// Line 0
			int lineno = 0;
			String	lineno_str = String.valueOf(lineno);
			setTextAlignment(NORTH_EAST);
			drawString(lineno_str, -textMargin, liney+lineMargin);

			String	m0rstr, mnlstr;

			// total_len ends at member i's right end and currlen holds its left end, so each
			// member's two moments print just inside its own span.
			double	total_len = 0.0;
			double	currlen = 0.0;
			for (i = 0; i < n; i++) {
				CrossDriver.Member mem = (CrossDriver.Member)target.driver.member.elementAt(i);
				total_len += mem.len;
				if (i == 0) {
					// A member whose outer end has code 0 gets 0 there and qL²/8 at the joint;
					// otherwise both ends get qL²/12 with opposite signs. Example: q 2, L 6 gives
					// +6.0/-6.0, or -9.0 at the joint beside a code 0 start.
					if (firstRotationCode == 0) {	// Free
						if (m_prec == 1.0) m0rstr = "+0";
						else m0rstr = "+" + form.format(0.0);
						double	Mnl = -mem.q*(mem.len*mem.len)/8.0d;
						// Magnitudes under one display step are forced to 0 so they print as +0
						// rather than a negatively signed zero; a "+" is added because
						// DecimalFormat only prints the minus sign.
						if (Math.abs(Mnl) < m_prec) Mnl = 0.0;
						if (Mnl >= 0.0) mnlstr = "+" + form.format(Mnl);
						else mnlstr = form.format(Mnl);
					} else { // Fix
						double	M0r = mem.q*(mem.len*mem.len)/12.0d;
						if (Math.abs(M0r) < m_prec) M0r = 0.0;
						if (M0r >= 0.0) m0rstr = "+" + form.format(M0r);
						else m0rstr = form.format(M0r);
						double	Mnl = -mem.q*(mem.len*mem.len)/12.0d;
						if (Math.abs(Mnl) < m_prec) Mnl = 0.0;
						if (Mnl >= 0.0) mnlstr = "+" + form.format(Mnl);
						else mnlstr = form.format(Mnl);
					}
				} else if (i == n-1) {
					if (lastRotationCode == 0) {	// Free
						double	M0r = mem.q*(mem.len*mem.len)/8.0d;
						if (Math.abs(M0r) < m_prec) M0r = 0.0;
						if (M0r >= 0) m0rstr = "+" + form.format(M0r);
						else m0rstr = form.format(M0r);
						if (m_prec == 1.0) mnlstr = "+0";
						else mnlstr = "+" + form.format(0.0);
					} else { // Fix
						double	M0r = mem.q*(mem.len*mem.len)/12.0d;
						if (Math.abs(M0r) < m_prec) M0r = 0.0;
						if (M0r >= 0) m0rstr = "+" + form.format(M0r);
						else m0rstr = form.format(M0r);
						double	Mnl = -mem.q*(mem.len*mem.len)/12.0d;
						if (Math.abs(Mnl) < m_prec) Mnl = 0.0;
						if (Mnl >= 0) mnlstr = "+" + form.format(Mnl);
						else mnlstr = form.format(Mnl);
					}
				} else {
					double	M0r = mem.q*(mem.len*mem.len)/12.0d;
					if (Math.abs(M0r) < m_prec) M0r = 0.0;
					if (M0r >= 0.0) m0rstr = "+" + form.format(M0r);
					else m0rstr = form.format(M0r);

					double	Mnl = -mem.q*(mem.len*mem.len)/12.0d;
					if (Math.abs(Mnl) < m_prec) Mnl = 0.0;
					if (Mnl >= 0.0) mnlstr = "+" + form.format(Mnl);
					else mnlstr = form.format(Mnl);
				}
				setTextAlignment(NORTH_WEST);
				drawString(m0rstr, currlen+textMargin*2.4, liney+lineMargin);
				setTextAlignment(NORTH_EAST);
				drawString(mnlstr, total_len-textMargin, liney+lineMargin);

				currlen = total_len;
			}
		}

		// Balancing distributed moment / Carry over Moment Balancing
		int	size = target.driver.solver.balmom.size();
		for (i = 0; i < size; i++) {
			g.setStroke(sol_stroke);

			CrossSolver.BalMoment	mom = (CrossSolver.BalMoment)target.driver.solver.balmom.elementAt(i);
			// Row i+1 lies one row height per step below the table top; lineMargin nudges the line
			// below the row boundary.
			liney = (y_sol) + h_solline*(i+1) + lineMargin;
			if (liney < y_offset) continue;	// too high

			// Rows only grow downward, so once one is below the visible area none of the following
			// rows can be visible either.
			if (liney >= world_area.height) continue;	// too low

			if (line1y < 0.0) line1y = liney;
			hline.setLine(0, liney, len, liney);
			line2y = liney;
			g.draw(hline);

			// The line of a row that has no room for its text below it is still drawn, but the
			// text and all later rows are skipped.
			if (liney + h_solline + lineMargin > world_area.height) break;	// too short / small

			String	lineno_str = String.valueOf(i+1);
			setTextAlignment(NORTH_EAST);
			drawString(lineno_str, -textMargin, liney+lineMargin);

			joint_x = left_x = 0.0;
			// Walks joints until index mom.n, leaving left_x, joint_x and right_x at that joint's left
			// member start, the joint, and its right member end.
			for (int j = 0; j < n-1; j++) {
				left_x = joint_x;
				joint_x += ((CrossDriver.Member)target.driver.member.elementAt(j)).len;
				right_x = joint_x + ((CrossDriver.Member)target.driver.member.elementAt(j+1)).len;
				if (mom.n == j) break;
			}

			int mem_n = mom.n;

			String	bml, bmr, tml, tmr;

			// Values below the precision print as +0; the rounding works on copies, so the solver's
			// stored moments keep their values for a finer precision.
			double	mbml = mom.bml, mbmr = mom.bmr, mtml = mom.tml, mtmr = mom.tmr;
			if (Math.abs(mbml) < m_prec) mbml = 0.0;
			if (mbml >= 0.0) bml = "+" + form.format(mbml);
			else bml = form.format(mbml);

			if (Math.abs(mbmr) < m_prec) mbmr = 0.0;
			if (mbmr >= 0.0) bmr = "+" + form.format(mbmr);
			else bmr = form.format(mbmr);

			if (Math.abs(mtml) < m_prec) mtml = 0.0;
			if (mtml >= 0.0) tml = "+" + form.format(mtml);
			else tml = form.format(mtml);

			if (Math.abs(mtmr) < m_prec) mtmr = 0.0;
			if (mtmr >= 0.0) tmr = "+" + form.format(mtmr);
			else tmr = form.format(mtmr);

			// Balanced moments print on either side of the joint; carried-over moments print at
			// the far ends of the two members meeting there.
			setTextAlignment(NORTH_EAST);
			drawString(bml, joint_x-textMargin, liney+lineMargin);
			setTextAlignment(NORTH_WEST);
			drawString(bmr, joint_x+textMargin*2.4, liney+lineMargin);

			setTextAlignment(NORTH_WEST);
			drawString(tml, left_x+textMargin*2.4, liney+lineMargin);
			setTextAlignment(NORTH_EAST);
			drawString(tmr, right_x-textMargin, liney+lineMargin);

			g.setStroke(carry_stroke);
			
			CrossDriver.Member	curr_mem = (CrossDriver.Member)target.driver.member.elementAt(mem_n);
			CrossDriver.Member	next_mem = (CrossDriver.Member)target.driver.member.elementAt(mem_n+1);

			double	lenleft = curr_mem.len*0.6d;
			double	lenright = next_mem.len*0.6d;

			// Each arrow's tip is at the given x, and its shaft runs 0.45 of len from there,
			// centred near the member's midpoint. A positive len points the tip left toward
			// left_x, a negative one right toward right_x. Example: span 0 to 10 gives lenleft 6,
			// tip at 3.5, shaft to 6.2.
			carryarrow.draw(g, 0.5d*(joint_x + left_x - lenleft*0.5d), liney + h_solline*0.5d, lenleft);
			carryarrow.draw(g, 0.5d*(joint_x + right_x + lenright*0.5d), liney + h_solline*0.5d, -lenright);
		}

		g.setStroke(sol_stroke);
		liney = (y_sol) + h_sol + lineMargin;
		if (liney <= world_area.height) {
			hline.setLine(0, liney, len, liney);
			line2y = liney;
			g.draw(hline);
		}

		// Vertical grid lines at the beam start, each interior joint and the beam end, spanning
		// only the rows drawn in this pass.
		vline.setLine(0, line1y, 0, line2y);
		g.draw(vline);
		double	m_total_len=0.0;
		for (i = 0; i < n-1; i++) {
			m_total_len += ((CrossDriver.Member)target.driver.member.elementAt(i)).len;
			vline.setLine(m_total_len, line1y, m_total_len, line2y);
			g.draw(vline);
		}
		vline.setLine(len, line1y, len, line2y);
		g.draw(vline);
	}

	private void displaySupports(Graphics2D g) {
		int	k = 0;
		double	sup_x = 0.0;
		int	m = target.driver.member.size();
		double	h_supportlen = this.len*0.02;

		g.setStroke(support_stroke);
		g.setColor(Color.blue);
		// Rotation code 0 selects the free-rotation symbol, any other the fixed one; one interior
		// support is drawn per joint between consecutive members.
		if (target.driver.getInitRotationCode() == 0)
			initfreesup.draw(g, 0, beam_offset, -h_supportlen);
		else
			initfixsup.draw(g, 0, beam_offset, -h_supportlen);

		for (k = 0; k < (m-1); k++) {
			sup_x += ((CrossDriver.Member)target.driver.member.elementAt(k)).len;
			intsup.draw(g, sup_x, beam_offset, -h_supportlen);
		}

		if (target.driver.getEndRotationCode() == 0)
			endfreesup.draw(g, this.len, beam_offset, -h_supportlen);
		else
			endfixsup.draw(g, this.len, beam_offset, -h_supportlen);
	}

	public void mouseDraggedWC(MouseEvent evt, Point2D.Double wpt) {
		if (pressedIn) {
			updateSolPosition(wpt);
			// last_y moves on every drag, even when updateSolPosition rejects the move, so a drag
			// past a limit builds up no hidden offset.
			last_x = wpt.x;
			last_y = wpt.y;
		}
	}

	public void mouseMoved(MouseEvent evt) {
		// Moves can arrive before the first layout, when neither area exists yet.
		if (raster_area == null || sol_area == null) return;
		Point2D.Double	wpt = raster2world(evt.getX(), evt.getY());
		if (sol_area.contains(wpt.x, wpt.y)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void mousePressedWC(MouseEvent evt, Point2D.Double wpt) {
		// Only a press inside the table starts a drag; other presses clear pressedIn so later
		// drags are ignored.
		if (sol_area.contains(wpt.x, wpt.y)) {
			last_x = wpt.x;
			last_y = wpt.y;
			pressedIn = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		} else {
			pressedIn = false;
		}
	}

	public void mouseReleasedWC(MouseEvent evt, Point2D.Double wpt) {
		// Applies the final step from the last drag position before ending the drag.
		if (pressedIn) updateSolPosition(wpt);
		pressedIn = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void redraw(Graphics2D g) {
		// First paint: reset lays everything out and requests another repaint instead of drawing
		// now.
		if (sol_area == null) {
			reset();
			return;
		}

		// The second call keeps the x range the first call produced and re-bases y to run from 0
		// down to the height it left in world_area.
		setWorld(-len/20.0, len+len/20.0, -len/20.0, len/20.0);
		setWorld(world_area.x, world_area.x+world_area.width, 0, world_area.height);
		// The table area is recomputed each paint because world_area.height can change with the
		// window size.
		sol_area.setRect(0, y_offset, this.len, world_area.height-y_offset);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Must run before displaySolution, which reads h_solline, h_sol and y_sol.
		updateSolutionHeight();

		// Beam
		g.setColor(Color.blue);
		g.setStroke(beam_stroke);
		g.draw(beam);

		// Supports
		displaySupports(g);
		
		g.setColor(Color.gray);
		g.setStroke(sol_stroke);
		displaySolution(g);
	}

	/**
	 * Re-reads the beam length from the driver and rebuilds every length-dependent value, then
	 * returns the table to its top position.
	 */
	void reset() {
		len = target.driver.getBeamLength();
		beam_offset = 0.02*len;
		beam_stroke = new BasicStroke((float)(len*0.002));
		support_stroke = new BasicStroke((float)(len*0.001));
		sol_stroke = new BasicStroke((float)(len*0.001));
		carry_stroke = new BasicStroke((float)(len*0.0015));
		setWorld(-len/20.0, len+len/20.0, -len/20.0, len/20.0);
		setWorld(world_area.x, world_area.x+world_area.width, 0, world_area.height);

		beam.setLine(0, beam_offset, len, beam_offset);

		y_offset = 0.05*len;
		if (sol_area == null)
			sol_area = new Rectangle2D.Double(0, y_offset, this.len, world_area.height-y_offset);
		else
			sol_area.setRect(0, y_offset, this.len, world_area.height-y_offset);
		// Table top starts directly below the beam area, which is the lowest position
		// updateSolPosition allows.
		y_sol = y_offset;
		shiftUp = false;
		repaint();
	}

	void update() {
		shiftUp = true;
		repaint();
	}

	/**
	 * Scrolls the table by the vertical drag delta. It refuses moves that would put its top below
	 * y_offset, or its bottom above the bottom edge minus 0.5% of the beam length. A table shorter
	 * than the visible area therefore cannot move.
	 */
	private void updateSolPosition(Point2D.Double wpt) {
		double y_dif = wpt.y - last_y;

		double	y_min = y_sol + y_dif;
		if (y_min > y_offset) return;
		if (y_min + h_sol < world_area.height - len*0.005) return;

		y_sol = y_min;
		repaint();
	}

	private void updateSolutionHeight() {
		if (sol_area == null) return;
		double	pix_height = raster_area.height;
		// Converts the 15-pixel row size to world units; e.g. world height 50 over 500 pixels
		// gives 1.5 per row.
		h_solline = world_area.height * sol_linesize / pix_height;
		h_sol = (target.driver.solver.balmom.size()+1)*h_solline;
		if (shiftUp) {
			// Scrolls only when the table overflows, placing its bottom 0.5% of the beam length
			// above the lower edge so the newest rows show.
			if (y_sol + h_sol > world_area.height) {
				y_sol = world_area.height - h_sol - len*0.005;
			}
			shiftUp = false;
		}
	}

	/**
	 * Arrow with its tip at the start point, 0.45 of len long, with two barbs of 0.02 of len; the
	 * sign of len decides which way it points.
	 */
	class CrossCarryOverArrow {
		Point2D.Double uppt = new Point2D.Double(0.2d, -0.2d);
		Point2D.Double downpt = new Point2D.Double(0.2d, 0.2d);
		Point2D.Double leftpt = new Point2D.Double(0d, 0d);
		Point2D.Double rightpt = new Point2D.Double(1d, 0d);
		Line2D.Double arrowln = new Line2D.Double(leftpt, rightpt);
		Line2D.Double upln = new Line2D.Double(leftpt, uppt);
		Line2D.Double downln = new Line2D.Double(leftpt, downpt);

		void draw(Graphics2D g, double x, double y, double len) {
			arrowln.setLine(x+leftpt.getX()*len*0.1d, y+leftpt.getY()*len*0.1d, x+rightpt.getX()*len*0.45d, y+rightpt.getY()*len*0.45d);
			upln.setLine(x+leftpt.getX()*len*0.1d, y+leftpt.getY()*len*0.1d, x+uppt.getX()*len*0.1d, y+uppt.getY()*len*0.1d);
			downln.setLine(x+leftpt.getX()*len*0.1d, y+leftpt.getY()*len*0.1d, x+downpt.getX()*len*0.1, y+downpt.getY()*len*0.1d);
			g.draw(arrowln);
			g.draw(upln);
			g.draw(downln);
		}
	}
}
