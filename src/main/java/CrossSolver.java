import java.util.Vector;

public class CrossSolver {
	protected int n_member;	// number of members
	protected int n_node;	// number of nodes (= n_member-1)
	protected Node[] node;
	protected Member[] member;
	protected int sup_init = 0;	// initial support type (0: roller, 1: fixed)
	protected int sup_end = 0;	// final support type (0: roller, 1: fixed)
	protected double mom_tol = 0.01;	// maximum moment unbalance fot convergence
	protected double EI = 10000.0;	// constant EI (can be different for each member later)
	protected boolean save_steps = true;	// record balancing moments of each step in balmom
	
	// member
	protected class Member {
		double len;	// length of the member
		double q;	// uniform loading on the member
		double ml, mr;	// moment at the left and right side of member
		double k;	// stiffness
	}
	
	// node
	protected class Node {
		double dl, dr;	// distribution factor at node at left and right side
		double tl, tr;	// transfering factor at node at left and right side
		double rot;	// rotation at the node (in radians)
	}
	
	// balancing node moment
	class BalMoment {
		int n;	// node
		double bml, bmr;	// balancing moments (current step)
		double tml, tmr;	// transfered moments (next step)
	}
	
	// vector to keep track of distributed moments in each step
	Vector balmom;
	
	// constructors
	public CrossSolver() {
		n_member = 3;
		n_node = n_member-1;
		mom_tol = 0.01;
		sup_init = 0;	// simply-supported
		sup_end = 1;	// fixed
		EI = 10000.0;	// constant EI
		member = new Member[n_member];
		member[0] = new Member();
		member[0].len = 8.0;	// sample data
		member[0].q = 6.0;	// sample data
		member[1] = new Member();
		member[1].len = 6.0;	// sample data
		member[1].q = 6.0;	// sample data
		member[2] = new Member();
		member[2].len = 8.0;	// sample data
		member[2].q = 6.0;	// sample data
		node = new Node[n_node];
		for (int i=0; i<n_node; i++) node[i] = new Node();
		balmom = new Vector();
		// Stiffness and factors are set here, but member moments stay zero until resetSolver or
		// goThruSolver runs initMoments.
		initStiffness();
		initNodes();
	}
	
	// given all input data
	public CrossSolver(int n_member, int sup_init, int sup_end, double mom_tol, 
	double[] len, double[] q) {
		this(n_member, sup_init, sup_end, mom_tol, len, q, 10000.0);
	}
	public CrossSolver(int n_member, int sup_init, int sup_end, double mom_tol, 
	double[] len, double[] q, double EI) {
		this.n_member = n_member;
		n_node = n_member-1;
		this.sup_init = sup_init;
		this.sup_end = sup_end;
		this.mom_tol = mom_tol;
		this.EI = EI;
		member = new Member[n_member];
		for (int i=0; i<n_member; i++) {
			member[i] = new Member();
			member[i].len = len[i];
			member[i].q = q[i];
		}
		node = new Node[n_node];
		for (int i=0; i<n_node; i++) node[i] = new Node();
		balmom = new Vector();
		initStiffness();
		initNodes();
	}
	
	// auto step solver, iterate one node at a time until nothing more to balance
	// returns true if one more step requested
	public boolean autoStepSolver() {
		// Greedy order: the node with the largest unbalance is relaxed first, so the order of
		// steps depends on the data and the recorded balmom sequence does too.
		int maxUnbalNode = getMaxUnbalNode();
		if (maxUnbalNode < 0) return false;	// end of solving
		processNode(maxUnbalNode);
		return true;
	}
	
	// return node with max unbalance; return -1 if all nodes are balanced
	protected int getMaxUnbalNode() {
		int maxIndex = -1;
		// A rising threshold: a node is picked only if it beats both the tolerance and every
		// earlier node, so ties keep the lower index.
		double max_unbal = mom_tol;
		for (int i=0; i<n_node; i++) {
			// Node i joins the right end of member i and the left end of member i+1, so n_node
			// must be n_member-1 and member has at least two entries.
			double unbal = member[i].mr + member[i+1].ml;	// adjacent ml and mr of two adjacent members at the node
			if (Math.abs(unbal) > max_unbal) {
				maxIndex = i;
				max_unbal = Math.abs(unbal);
			}
		}
		return maxIndex;
	}
	
	// get member moments
	public void getMoments(double[] ml, double[] mr) {
		for (int i=0; i<n_member; i++) {
			ml[i] = member[i].ml;
			mr[i] = member[i].mr;
		}
	}
	
	// get number of members
	public int getNumMembers() {
		return n_member;
	}
	
	// get rotations
	public void getRotations(double[] rot) {
		for (int i=0; i<n_node; i++) rot[i] = node[i].rot;
	}
	
	// redo the 'go through' manual steps using the auto stepper
	public void goThruSolver() {
		// Restarts from fixed-end moments, clearing rotations and recorded steps, then loops until
		// every node is within tolerance.
		resetSolver();
		while (autoStepSolver()) ;	// do all steps
	}
	
	// initial moments
	protected void initMoments() {
		double len, len2, q;
		
		// initial support member length = member[0].len; support at member[0].ml
		len = member[0].len;
		len2 = len*len; q = member[0].q;
		// Pinned start: propped-cantilever fixed-end moment qL^2/8 at the far end only. Example
		// q=6, L=8 gives mr=-48.
		if (sup_init == 0) {
			// start of member is simply supported
			member[0].ml = 0.0;
			member[0].mr = -q*len2/8.0;
		} else {
			// start fixed
			member[0].ml = q*len2/12.0;
			member[0].mr = -q*len2/12.0;
		}
		
		// end support at member[n_member-1].mr
		len = member[n_member-1].len;
		len2 = len*len; q = member[n_member-1].q;
		if (sup_end == 0) {
			// end of member is simply supported
			member[n_member-1].ml = q*len2/8.0;
			member[n_member-1].mr = 0.0;
		} else {
			// end fixed
			member[n_member-1].ml = q*len2/12.0;
			member[n_member-1].mr = -q*len2/12.0;
		}
		
		// middle members all same
		for (int i=1; i<n_member-1; i++) {
			len = member[i].len;
			len2 = len*len; q = member[i].q;
			// Fixed-fixed moments qL^2/12 with clockwise-positive sign convention; q=6, L=6 gives
			// ml=27, mr=-27.
			member[i].ml = q*len2/12.0;
			member[i].mr = -q*len2/12.0;
		}
	}
	
	// initialize node.dl, node.dr, node.tl, node.tr
	// tl = 0.5 ==> right moment carries over to left (clockwise is +ve ml)
	// tr = 0.5 ==> left moment carries over to right
	protected void initNodes() {
		for (int i=0; i<n_node; i++) {
			double lk, rk;
			if (i==0 && sup_init==0) {
				// A member ending on a pinned outer support has stiffness 3/L instead of 4/L and
				// carries nothing back; other ends use 4/L and carry half.
				lk = 3.0/member[i].len;	// simply supported initial column
				node[i].tl = 0.0;
			} else {
				lk = 4.0/member[i].len;	// non-simply supported initial column
				node[i].tl = 0.5;
			}
			if (i==n_node-1 && sup_end==0) {
				rk = 3.0/member[i+1].len;	// simply supported final column
				node[i].tr = 0.0;
			} else {
				rk = 4.0/member[i+1].len;	// non-simply supported final column
				node[i].tr = 0.5;
			}
			// Relative stiffness only; EI cancels, so these factors do not depend on EI.
			node[i].dl = lk/(lk+rk);
			node[i].dr = rk/(lk+rk);
		}
	}
	
	// initialize stiffness for each member in to specify ends
	protected void initStiffness() {
		// support at member[0].ml
		if (sup_init == 0) {
			// start of member is simply supported
			member[0].k = 3.0*EI/member[0].len;
		} else {
			// start fixed
			member[0].k = 4.0*EI/member[0].len;
		}
		
		// support at member[n_member-1].mr
		if (sup_end == 0) {
			// end of member is simply supported
			member[n_member-1].k = 3.0*EI/member[n_member-1].len;
		} else {
			// end fixed
			member[n_member-1].k = 4.0*EI/member[n_member-1].len;
		}
		
		// middle members all same
		for (int i=1; i<n_member-1; i++) {
			member[i].k = 4.0*EI/member[i].len;
		}
	}
	
	// check if there are more steps to go
	public boolean moreStepsToGo() {
		if (getMaxUnbalNode() < 0) return false;
		return true;
	}
	
	// do this step at node n
	// return false if no unbalancing anymore at node n
	public boolean nodeStepSolver(int n) {
		if (n<0 || n>=n_node) return false;
		// Uses < while getMaxUnbalNode uses >, so a node whose unbalance equals mom_tol exactly is
		// still processed here.
		if (Math.abs(member[n].mr + member[n+1].ml) < mom_tol) return false;	// can't process a balanced node
		processNode(n);
		return true;
	}
	
	// process node
	protected void processNode(int n) {
		// step left to right summing moments at nodes
		double unbal = member[n].mr + member[n+1].ml;	// adjacent ml and mr of two adjacent members at the node
		// Distribution factors sum to 1, so dml+dmr = -unbal and the node ends balanced. Example:
		// unbal=12, dl=0.6, dr=0.4 gives dml=-7.2, dmr=-4.8.
		double dml = -unbal*node[n].dl;
		double dmr = -unbal*node[n].dr;
		// Carry-over to the far ends: half for a fixed far end, zero toward a pinned outer
		// support, which keeps that end moment at 0.
		double tml = dml*node[n].tl;
		double tmr = dmr*node[n].tr;
		
		// Both adjacent members are changed, so neighbouring nodes usually become unbalanced again
		// and further steps are needed.
		member[n].ml += tml; member[n].mr += dml;
		member[n+1].ml += dmr; member[n+1].mr += tmr;
		if (save_steps) {
			BalMoment moment = new BalMoment();
			moment.n = n;
			moment.bml = dml; moment.bmr = dmr;
			moment.tml = tml; moment.tmr = tmr;
			balmom.add(moment);
		}
		
		// adjust rotations
		double dRot = -unbal/(member[n].k + member[n+1].k);
		node[n].rot += dRot;
	}
	
	// reset solver
	public void resetSolver() {
		// initial moments
		initMoments();
		
		// reset rotations
		for (int i=0; i<n_node; i++) node[i].rot = 0.0;
		
		// remove all balmom entries
		balmom.removeAllElements();
	}
	
	// set moment tolerance
	public void setMomentToler(double mom_tol) {
		this.mom_tol = mom_tol;
	}
}
