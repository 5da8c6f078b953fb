/*
 * Drives the panel through the control panel's action handler and the canvases' world-coordinate
 * mouse handlers. It then checks the driver's moments, lengths, loads, solver records and status
 * message. The default beam has members 8, 6 and 8 long carrying 8, 6 and 9, with the start
 * rotation free and the end fixed. Mouse gestures pass null events with world points, so no window
 * is needed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 12, driven through the panel's own handlers as the program joins them. */
public class CrossPanelTest {
  CrossPanel panel;
  CrossDriver driver;

  @Before
  public void setUp() {
    panel = new CrossPanel();
    driver = panel.driver;
    panel.model_canvas.reset();
  }

  /**
   * Fires an action event with the command string at the control panel, as a button press would.
   */
  void press(String command) {
    panel.controls.actionPerformed(new ActionEvent(panel.controls, ActionEvent.ACTION_PERFORMED, command));
  }

  static Point2D.Double at(double x, double y) {
    return new Point2D.Double(x, y);
  }

  void dragModel(double x0, double y0, double x1, double y1) {
    panel.model_canvas.mousePressedWC(null, at(x0, y0));
    panel.model_canvas.mouseDraggedWC(null, at(x1, y1));
    panel.model_canvas.mouseReleasedWC(null, at(x1, y1));
  }

  /**
   * Same gesture as dragModel, but with ten intermediate drag points so the support or load passes
   * through the positions in between.
   */
  void slowDragModel(double x0, double y0, double x1, double y1) {
    panel.model_canvas.mousePressedWC(null, at(x0, y0));
    for (int i = 1; i <= 10; i++)
      panel.model_canvas.mouseDraggedWC(null, at(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10));
    panel.model_canvas.mouseReleasedWC(null, at(x1, y1));
  }

  @Test
  public void solveMatchesSlopeDeflection() {
    press("solve");
    // Default precision 1 gives tolerance 0.1, hence the 0.15 allowance against the
    // slope-deflection values; ml[0] stays 0 because the start rotation is free.
    assertEquals(-42.38, driver.mr[0], 0.15);
    assertEquals(42.38, driver.ml[1], 0.15);
    assertEquals(-26.91, driver.mr[1], 0.15);
    assertEquals(26.91, driver.ml[2], 0.15);
    assertEquals(-58.55, driver.mr[2], 0.15);
    assertEquals(0.0, driver.ml[0], 0.0);
    assertEquals(0.00577, ((CrossDriver.Member) driver.member.elementAt(0)).rotr, 0.00005);
    assertEquals("Cross Solution performed.", panel.msg.getText());
  }

  @Test
  public void supportButtonsToggleTheOuterRotations() {
    press("sup init");
    assertEquals(1, driver.sup_init);
    // Fixing the start gives the first member q·L²/12 = 8·64/12; releasing it returns ml[0] to 0.
    assertEquals(8.0 * 64 / 12, driver.ml[0], 1e-9);
    press("sup init");
    assertEquals(0, driver.sup_init);
    assertEquals(0.0, driver.ml[0], 0.0);
    press("sup end");
    assertEquals(0, driver.sup_end);
    // Releasing the end gives the last member q·L²/8 = 9·64/8 = 72 at its left and 0 at its right;
    // a support change also resets the solution message.
    assertEquals(9.0 * 64 / 8, driver.ml[2], 1e-9);
    assertEquals(0.0, driver.mr[2], 0.0);
    assertEquals("Moments are not balanced yet.", panel.msg.getText());
  }

  @Test
  public void addSupportSplitsTheClickedMemberOrOnlySetsAMessage() {
    press("support");
    // Support mode inserts at the click: x = 4.0 splits the first 8-long member into two of 4,
    // each keeping load 8, and the mode ends after the insertion.
    panel.model_canvas.mousePressedWC(null, at(4.0, 0.0));
    panel.model_canvas.mouseReleasedWC(null, at(4.0, 0.0));
    assertEquals(4, driver.n_member);
    assertEquals(4.0, driver.len[0], 1e-9);
    assertEquals(4.0, driver.len[1], 1e-9);
    assertEquals(8.0, driver.q[1], 0.0);
    assertFalse(panel.model_canvas.support_insertion);

    press("support");
    // Nodes now sit at 4, 8 and 14. A click at x = −0.5 is off the beam, and x = 8.5 would leave a
    // 0.5 piece below the minimum length, so only the message changes.
    panel.model_canvas.mousePressedWC(null, at(-0.5, 0.0));
    assertEquals("An internal support could not be inserted outside the beam.", panel.msg.getText());
    panel.model_canvas.mousePressedWC(null, at(8.5, 0.0));
    assertEquals("An internal support cannot be inserted: resulting member length smaller than minimum allowed.",
        panel.msg.getText());
    assertEquals(4, driver.member.size());

    // Fills the model to MAX_NUM_MEMBER directly through the driver, placing each new support
    // 0.05·i along member i−1.
    for (int i = 1; driver.member.size() < CrossDriver.MAX_NUM_MEMBER; i++)
      assertTrue(driver.addIntSupport(i - 1, 0.05 * i));
    panel.model_canvas.reset();
    press("support");
    panel.model_canvas.mousePressedWC(null, at(18.0, 0.0));
    // At the limit the click only sets the message, and the driver and its solver both keep 50
    // members.
    assertEquals("The maximum number of beam members is 50.", panel.msg.getText());
    assertEquals(CrossDriver.MAX_NUM_MEMBER, driver.member.size());
    assertEquals(CrossDriver.MAX_NUM_MEMBER, driver.solver.n_member);
  }

  @Test
  public void deleteSupportMergesMembersDownToTwo() {
    press("delete");
    // Deleting the support at 8.0 merges the 8 and 6 members into one of 14; with two members
    // left, the next delete is refused.
    panel.model_canvas.mouseReleasedWC(null, at(8.0, 0.0));
    assertEquals(2, driver.n_member);
    assertEquals(14.0, driver.len[0], 1e-9);
    press("delete");
    panel.model_canvas.mouseReleasedWC(null, at(14.0, 0.0));
    assertEquals("The minimum number of beam members is 2.", panel.msg.getText());
    assertEquals(2, driver.member.size());
  }

  @Test
  public void autostepBalancesTheMostUnbalancedNodeAndRestartClearsIt() {
    // Here autostep picks node 0 and balances it, so the moments on its two sides sum to zero.
    // Restart drops the records and restores −q·L²/8 = −64.
    press("autostep");
    assertEquals(1, driver.solver.balmom.size());
    assertEquals(0, ((CrossSolver.BalMoment) driver.solver.balmom.elementAt(0)).n);
    assertEquals(0.0, driver.mr[0] + driver.ml[1], 1e-9);
    assertEquals("Moments are not balanced yet.", panel.msg.getText());
    press("restart");
    assertEquals(0, driver.solver.balmom.size());
    assertEquals(-64.0, driver.mr[0], 1e-9);
  }

  @Test
  public void precisionComboSetsTheTolerance() {
    press("solve");
    // After a solve at tolerance 0.1, code 2 leaves the moments short of 0.01, while code 0
    // (tolerance 1.0) accepts them again.
    panel.controls.precision.setSelectedIndex(2);
    assertEquals(2, driver.getMomentPrecision());
    assertEquals(0.01, driver.solver.mom_tol, 0.0);
    assertEquals("Moments are not balanced yet.", panel.msg.getText());
    panel.controls.precision.setSelectedIndex(0);
    assertEquals(1.0, driver.mom_tol, 0.0);
    assertEquals("Cross Solution performed.", panel.msg.getText());
  }

  @Test
  public void tableDrawnToWholeKiloNewtonMetresKeepsTheSolversSmallMoments() {
    // createImage is overridden to return an off-screen image, because the canvas is never shown
    // in a window.
    CrossSolutionCanvas table = new CrossSolutionCanvas(panel) {
      public Image createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      }
    };
    table.setSize(500, 2000);
    // At precision 0 the tolerance is 1.0, so the last step leaves a nonzero sum below 1. Drawing
    // the table in whole units must leave that stored sum unchanged.
    panel.controls.precision.setSelectedIndex(0);
    press("solve");
    CrossSolver.BalMoment last = (CrossSolver.BalMoment) driver.solver.balmom.lastElement();
    double carried = last.tml + last.tmr;
    assertTrue(carried != 0.0 && Math.abs(carried) < 1.0);
    table.reset();
    table.update(new BufferedImage(500, 2000, BufferedImage.TYPE_INT_RGB).getGraphics());
    assertEquals(carried, last.tml + last.tmr, 0.0);
  }

  @Test
  public void clickOnMomentDiagramBalancesThatNodeOnce() {
    // x = 14.0 is node 1, between the 6- and 8-long members. A second click on that balanced node
    // is refused and adds no record.
    panel.moment_canvas.mouseReleasedWC(null, at(14.0, 0.0));
    assertEquals(1, ((CrossSolver.BalMoment) driver.solver.balmom.elementAt(0)).n);
    assertEquals(0.0, driver.mr[1] + driver.ml[2], 1e-9);
    panel.moment_canvas.mouseReleasedWC(null, at(14.0, 0.0));
    assertEquals("Moments at node are already balanced.  Try another node.", panel.msg.getText());
    assertEquals(1, driver.solver.balmom.size());
  }

  @Test
  public void dragSupportSnapsToGridAndKeepsMinimumSpan() {
    // The drop at 9.27 snaps to 9.3, which shrinks the next member from 6 to 4.7. A jump to 13.5
    // would leave 0.5 and is refused, while a stepped drag back to 8.9 is accepted.
    dragModel(8.0, 0.0, 9.27, 0.0);
    assertEquals(9.3, driver.len[0], 1e-9);
    assertEquals(4.7, driver.len[1], 1e-9);
    dragModel(9.3, 0.0, 13.5, 0.0);
    assertEquals(9.3, driver.len[0], 1e-9);
    slowDragModel(9.3, 0.0, 8.9, 0.0);
    assertEquals(8.9, driver.len[0], 1e-9);
  }

  @Test
  public void dragLoadRoundsToWholeKiloNewtons() {
    // Vertical positions are loads scaled by load_fac. The drop at 10.4 rounds to 10, and the
    // first member's moment follows as −10·64/8 = −80.
    double fac = panel.model_canvas.load_fac;
    dragModel(4.0, 8.0 * fac, 4.0, 10.4 * fac);
    assertEquals(10.0, driver.q[0], 0.0);
    assertEquals(-80.0, driver.mr[0], 1e-9);
    slowDragModel(4.0, 10.0 * fac, 4.0, 6.0 * fac);
    assertEquals(6.0, driver.q[0], 0.0);
  }

  @Test
  public void driverRefusesBadEdits() {
    // Position 8.0 does not fit in member 1, which is 6 long, and with three members only nodes 0
    // and 1 can be deleted.
    assertFalse(driver.addIntSupport(1, 8.0));
    assertFalse(driver.delIntSupport(-1));
    assertFalse(driver.delIntSupport(2));
    assertEquals(3, driver.member.size());
    driver.setMomentPrecision(2);
    driver.setMomentPrecision(7);
    assertEquals(1, driver.mom_prec);
    assertEquals(0.1, driver.solver.mom_tol, 0.0);
  }
}
