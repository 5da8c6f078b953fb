/*
 * Holds the beam model as a Vector of members (length, uniform load, end moments, end rotations)
 * and runs a CrossSolver over it. Each model edit, whether adding or deleting an interior support
 * or changing a support code, ends in resetCrossSolver, which copies the members into the len and
 * q arrays, builds a new solver and writes its starting moments and rotations back into the
 * members. Successful solver steps write back the same way, so the canvases read current results
 * from the member vector. Support codes are 1 for fixed rotation and 0 for free.
 */
import java.util.Vector;

class CrossDriver {
  static final int MAX_NUM_MEMBER = 50;
  /**
   * Fixed-size work arrays shared with the solver and the file reader; rot has one slot per
   * interior support, hence one fewer than members.
   */
  double len[], q[], rot[], ml[], mr[];
  Vector member;
  CrossPanel target;
  CrossSolver solver;
  /**
   * sup_init and sup_end are the outer support codes; mom_prec is the precision code 0, 1 or 2 and
   * mom_tol the tolerance it maps to.
   */
  int n_member, sup_init, sup_end, mom_prec;
  double mom_tol;
  
  CrossDriver(CrossPanel tgt) {
    target = tgt;
    
    // initialize member
    len = new double[MAX_NUM_MEMBER];
    q = new double[MAX_NUM_MEMBER];
    rot = new double[MAX_NUM_MEMBER - 1];
    ml = new double[MAX_NUM_MEMBER];
    mr = new double[MAX_NUM_MEMBER];
    
    mom_prec = 1;    // default moment precision code
    mom_tol = 0.1;   // moment tolerance for precision code 1
    // Default model: free left end, fixed right end, three spans of 8, 6 and 8 under loads 8, 6
    // and 9.
    sup_init = 0;
    sup_end = 1;
    n_member = 3;
    len[0] = 8.0;
    len[1] = 6.0;
    len[2] = 8.0;
    q[0] = 8.0;
    q[1] = 6.0;
    q[2] = 9.0;
    createMemberVector();
    resetCrossSolver();
}   //CrossDriver
  
  /**
   * Splits member sn at absolute beam position x; sn must be a valid index or elementAt throws. A
   * beam that already has MAX_NUM_MEMBER members is refused, since the arrays hold no more.
   */
  boolean addIntSupport(int sn, double x) {
    int i;
    Member memb1, memb2;
    double x1;
    if (member.size() >= MAX_NUM_MEMBER) {
      return false;
    }
    // x1 becomes the absolute position of member sn's left end; x must fall strictly inside that
    // member, so a point on an existing support is refused.
    x1 = 0.0;
    for (i = 0; i < sn; i++) {
      memb1 = (Member) member.elementAt(i);
      x1 = x1 + memb1.len;
    }
    memb2 = (Member) member.elementAt(sn);
    if (x <= x1 || x >= x1 + memb2.len) {
      return false;
    } else {
      // The new piece takes the left part and the same load; splitting members 8, 6, 8 at sn = 1
      // and x = 10 gives 8, 2, 4, 8.
      memb1 = new Member();
      memb1.len = x - x1;
      memb1.q = memb2.q;
    }   
    memb2.len = memb2.len - memb1.len;
    member.insertElementAt(memb1, sn);
    resetCrossSolver();
    return true;
  } //addIntSupport
  
  boolean autoStepCross() {
    // Moments and rotations are copied back only when the solver reports a step; on false the
    // members keep their previous values.
    boolean success = solver.autoStepSolver();

    if (success) {
      updateMoments();
      updateRotations();
      return true;
    } else {
      return false;
    }
  } //autoStepCross
  
  void createMemberVector() {
    int i;
    Member memb;
    
    // Rebuilds from the first n_member entries of len and q, discarding any previous members and
    // their results.
    if (member == null) {
      member = new Vector();
    } else {
      member.removeAllElements();
    }
    for (i = 0; i < n_member; i++) {
      memb = new Member();
      memb.len = len[i];
      memb.q = q[i];
      member.add(memb);
    }
  } //createMemberVector
  
  protected void createSolver() {
    int i;
    Member memb;
    
    // The member vector leads here: its count and values overwrite n_member, len and q before the
    // solver is built from them.
    n_member = member.size();
    for (i = 0; i < n_member; i++) {
      memb = (Member) member.elementAt(i);
      len[i] = memb.len;
      q[i] = memb.q;
    }
    solver = new CrossSolver(n_member, sup_init, sup_end, mom_tol, len, q);
  } //createSolver
  
  boolean delIntSupport(int sn) {
    Member memb1, memb2;
    double x;
    
    // At least two members must remain and sn must name the support between members sn and sn+1;
    // merging 8, 2, 4, 8 at sn = 1 gives 8, 6, 8, keeping the left member's load.
    if (member.size() < 3 || sn < 0 || sn > member.size() - 2) {
      return false;
    }
    memb1 = (Member) member.elementAt(sn);
    memb2 = (Member) member.elementAt(sn+1);
    x = memb2.len;
    member.removeElementAt(sn+1);
    memb1.len = memb1.len + x;
    resetCrossSolver();
    return true;
  } //delIntSupport
  
  void fixEndRotation() {
    // The solver is rebuilt only when the code actually changes, so a repeated call keeps the
    // current progress.
    if (sup_end != 1) {
      sup_end = 1;
      resetCrossSolver();
    }
    return;
  } //fixEndRotation
  
  void fixInitRotation() {
    if (sup_init != 1) {
      sup_init = 1;
      resetCrossSolver();
    }
    return;
  } //fixInitRotation
 
  double getBeamLength() {
    Member memb;
    int i;
    double l = 0.0;
    
    for (i = 0; i < member.size(); i++) {
      memb = (Member) member.elementAt(i);
      l = l + memb.len;
    }
    return(l);
  } //getBeamLength
  
  int getEndRotationCode() {
    return sup_end;
  } //getEndRotationCode
  
  int getInitRotationCode() {
    return sup_init;
  } //getInitRotationCode
  
  int getMomentPrecision() {
    return(mom_prec);
  } //getMomentPrecision
  
  void goThruCross() {
    solver.goThruSolver();
    updateMoments();
    updateRotations();
  } //goThruCross
  
  boolean moreCrossSteps() {
    return(solver.moreStepsToGo());
 } //moreCrossSteps
 
 void releaseEndRotation() {
  if (sup_end != 0) {
    sup_end = 0;
    resetCrossSolver();
  }
  return;
 } //releaseEndRotation
 
 void releaseInitRotation() {
  if (sup_init != 0) {
    sup_init = 0;
    resetCrossSolver();
  }
  return;
 } //releaseInitRotation
 
 void resetCrossSolver() {
    // The solver must be built and reset before its moments and rotations are read back.
    createSolver();
    solver.resetSolver();
    updateMoments();
    updateRotations();
  } //resetCrossSolver
  
  void setMomentPrecision(int tol) {
    // Codes 0 and 2 map to tolerances 1.0 and 0.01; any other value falls back to code 1 and 0.1.
    // The running solver is updated in place, not reset.
    switch (tol) {
      case 0:
        mom_prec = 0;
        mom_tol = 1.0;
        break;
      case 2:
        mom_prec = 2;
        mom_tol = 0.01;
        break;
      default: 
        mom_prec = 1;
        mom_tol = 0.1;
        break;
    }
    solver.setMomentToler(mom_tol);  
  } //setMomentPrecision

  //update moment in member vector after solver step
  protected void updateMoments() {
    Member memb;
    int i;
    
    solver.getMoments(ml, mr);
    for (i = 0; i < member.size(); i ++) {
      memb = (Member) member.elementAt(i);
      memb.ml = ml[i];
      memb.mr = mr[i];
    }
  } //updateMoments
  
  //update rotation in member vector after solver step
  protected void updateRotations() {
    Member memb1, memb2;
    int i;
    
    // Node i lies between members i and i+1, so its rotation is the right-end rotation of one and
    // the left-end rotation of the other; the two outer ends are set to 0.
    solver.getRotations(rot);
    memb1 = (Member) member.elementAt(0);
    memb1.rotl = 0.0;
    for (i = 0; i < member.size() - 1; i++) {
      memb1 = (Member) member.elementAt(i);
      memb2 = (Member) member.elementAt(i+1);
      memb1.rotr = rot[i];
      memb2.rotl = rot[i];
    }
    memb1 = (Member) member.elementAt(member.size()-1);
    memb1.rotr = 0.0;  
  } //updateRotations
  
  boolean userStepCross(int i) {
    // i is the node chosen by the user; results are copied back only when the solver accepts the
    // step.
    boolean success = solver.nodeStepSolver(i);

    if (success) {
      updateMoments();
      updateRotations();
      return true;
    } else {
      return false;
    }
  } //userStepCross
  
  class Member {
    double len, q, ml, mr, rotl, rotr;
  }
}
