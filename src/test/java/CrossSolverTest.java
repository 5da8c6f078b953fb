/*
 * Exercises CrossSolver directly: its built-in sample solved to the end, the two start conditions
 * of a first member, the node order in autoStepSolver, and the refusals of nodeStepSolver. Single
 * steps are compared with values traced by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 19, CrossSolver as a public class, and the rules of the Cross steps. */
public class CrossSolverTest {
  /**
   * Builds a solver with tolerance 0.01 and calls resetSolver before any step is taken.
   */
  static CrossSolver beam(int supInit, int supEnd, double[] len, double[] q) {
    CrossSolver solver = new CrossSolver(len.length, supInit, supEnd, 0.01, len, q);
    solver.resetSolver();
    return solver;
  }

  @Test
  public void sampleSolvesToSlopeDeflection() {
    // The no-argument constructor supplies its own sample beam, and goThruSolver steps until
    // moreStepsToGo reports false.
    CrossSolver solver = new CrossSolver();
    solver.goThruSolver();
    assertFalse(solver.moreStepsToGo());
    double[] ml = new double[3], mr = new double[3], rot = new double[2];
    solver.getMoments(ml, mr);
    solver.getRotations(rot);
    assertEquals(-34.53, mr[0], 0.02);
    assertEquals(-20.87, mr[1], 0.02);
    assertEquals(-37.57, mr[2], 0.02);
    assertEquals(0.00359, rot[0], 0.00001);
    assertEquals(-0.00223, rot[1], 0.00001);
  }

  @Test
  public void freeEndTakesThreeOverLAndNoCarryOver() {
    double[] len = {8, 6, 8}, q = {8, 6, 9}, ml = new double[3], mr = new double[3];
    CrossSolver free = beam(0, 1, len, q);
    assertTrue(free.nodeStepSolver(0));
    free.getMoments(ml, mr);
    // Free start: stiffness 3/L against 4/L for the next member, and the unbalance −64 + 18 = −46
    // is distributed with no carry-over, so ml[0] stays 0.
    double k = 3.0 / 8 / (3.0 / 8 + 4.0 / 6);
    assertEquals(-64 + 46 * k, mr[0], 1e-9);
    assertEquals(0.0, ml[0], 0.0);

    CrossSolver fixed = beam(1, 1, len, q);
    assertTrue(fixed.nodeStepSolver(0));
    fixed.getMoments(ml, mr);
    // Fixed start: 4/L on both sides and an unbalance of −42.67 + 18 = −24.67, with half of the
    // first member's share carried to ml[0].
    k = 4.0 / 8 / (4.0 / 8 + 4.0 / 6);
    double unbal = -64.0 * 8 / 12 + 18;
    assertEquals(-64.0 * 8 / 12 - unbal * k, mr[0], 1e-9);
    assertEquals(64.0 * 8 / 12 - unbal * k / 2, ml[0], 1e-9);
  }

  @Test
  public void autoStepTakesTheMostUnbalancedNodeFirst() {
    // Node 0 is unbalanced by −12 + 8 = −4 and node 1 by −8 + 32 = 24, so node 1, the larger, goes
    // first.
    CrossSolver solver = beam(0, 1, new double[] {4, 4, 8}, new double[] {6, 6, 6});
    assertTrue(solver.autoStepSolver());
    assertEquals(1, ((CrossSolver.BalMoment) solver.balmom.elementAt(0)).n);
  }

  @Test
  public void nodeStepRefusesNodesOutOfRangeOrBalanced() {
    CrossSolver solver = beam(0, 1, new double[] {8, 6, 8}, new double[] {8, 6, 9});
    // With three members only nodes 0 and 1 exist, and an already balanced node is refused without
    // adding a BalMoment.
    assertFalse(solver.nodeStepSolver(-1));
    assertFalse(solver.nodeStepSolver(2));
    assertTrue(solver.nodeStepSolver(1));
    assertFalse(solver.nodeStepSolver(1));
    assertEquals(1, solver.balmom.size());
  }
}
