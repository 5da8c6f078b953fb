/*
 * Loads and saves the beam model as a plain text file chosen through a Swing file chooser that
 * offers a .crs filter. The file holds, line by line, the precision code, the initial and end
 * support codes separated by spaces, the member count, then one line per member with its length
 * and load. A successful load replaces the driver's model, rebuilds its solver and resets every
 * canvas. Both dialogs first switch off support insertion and deletion and restore those buttons'
 * icons.
 */
import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JFileChooser;

class CrossDriverIO {
  CrossPanel target;
  JFileChooser f_chooser;
  
  CrossDriverIO(CrossPanel tgt) {
    target = tgt;
    f_chooser = new JFileChooser();
    f_chooser.setCurrentDirectory(new File("."));
    CrossFileFilter filter = new CrossFileFilter("crs", "Cross Files");  
    f_chooser.addChoosableFileFilter(filter);
    f_chooser.setMultiSelectionEnabled(false);
  } //CrossDriverIO
  
  boolean openInputCrossFile(Component tgt) {
    File file;
    
    target.model_canvas.support_insertion = false;
    target.controls.support.setIcon(target.controls.support1ButtonIcon);
    target.model_canvas.support_deletion = false;
    target.controls.delete.setIcon(target.controls.delete1ButtonIcon);
    f_chooser.setDialogTitle("Open existing Cross model file.");
    if (f_chooser.showOpenDialog(tgt) == JFileChooser.APPROVE_OPTION) {
      file = f_chooser.getSelectedFile();
      if (!readCrossFile(file)) {
        target.setMsg("Problems reading Cross model file.");
        return false;
      }
      target.setMsg("Try to do something.");
      target.controls.resetButtons();
      // All four canvases are reset because the loaded model can differ in member count and total
      // length.
      target.model_canvas.reset();
      target.deform_canvas.reset();
      target.moment_canvas.reset();
      target.solution_canvas.reset();
      return true;
    } else { 
      return false;
    }
  } //openInputCrossFile
  
  boolean openOutputCrossFile(Component tgt) {
    File file;
    
    target.model_canvas.support_insertion = false;
    target.controls.support.setIcon(target.controls.support1ButtonIcon);
    target.model_canvas.support_deletion = false;
    target.controls.delete.setIcon(target.controls.delete1ButtonIcon);
    f_chooser.setDialogTitle("Save current Cross model in a file.");
    if (f_chooser.showOpenDialog(tgt) == JFileChooser.APPROVE_OPTION) {
      file = f_chooser.getSelectedFile();
      if (!writeCrossFile(file)) {
        target.setMsg("Problems writing Cross model file.");
        return false;
      }
      target.setMsg("Try to do something.");
      return true;
    } else { 
      return false;
    }
  } //openOutputCrossFile  
  
  protected boolean readCrossFile(File file) {
    String in, sub;
    int tol, init_code, end_code, num, i;
    
    // A parse error, a missing line (readLine returns null, so length() throws) or a line with no
    // space ends in the catch and returns false.
    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
      in = br.readLine();
      if (in.length() == 0) {
        return false;
      }
      tol = Integer.parseInt(in);
      if (tol < 0 || tol > 2) {
        return false;
      }
      in = br.readLine();
      if (in.length() == 0) {
        return false;
      }
      // The first value is the text before the first space and the second the text after the last
      // space, so any run of spaces between them works: "0  1" gives 0 and 1.
      sub = in.substring(0, in.indexOf(" "));
      if (sub.length() == 0) {
        return false;
      }
      init_code = Integer.parseInt(sub);
      // Any nonzero code is read as fixed (1).
      if (init_code != 0) {
        init_code = 1;
      }
      sub = in.substring(in.lastIndexOf(" ")+1);
      if (sub.length() == 0) {
        return false;
      }
      end_code = Integer.parseInt(sub);
      if (end_code != 0) {
        end_code = 1;
      }
      in = br.readLine();
      if (in.length() == 0) {
        return false;
      } 
      num = Integer.parseInt(in);
      // Between 2 and MAX_NUM_MEMBER members are accepted, matching the driver's array sizes.
      if (num < 2) {
        return false;      
      }
      if (num > CrossDriver.MAX_NUM_MEMBER) {
        return false;
      }
      
      for (i = 0; i < num; i++) {
        in = br.readLine();
        if (in.length() == 0) {
          return false;
        }
        sub = in.substring(0, in.indexOf(" "));
        if (sub.length() == 0) {
          return false;
        }
        // Values go straight into the driver's arrays; the member vector is rebuilt from them only
        // after every line has parsed, so a failed read leaves the current members as they were.
        target.driver.len[i] = Double.parseDouble(sub);
        sub = in.substring(in.lastIndexOf(" ")+1);
        if (sub.length() == 0) {
          return false;
        }
        target.driver.q[i] = Double.parseDouble(sub);
      }
      // setMomentPrecision runs first so that the solver built by resetCrossSolver uses the new
      // mom_tol; createMemberVector must come before resetCrossSolver, which reads the members.
      target.driver.setMomentPrecision(tol);
      target.driver.sup_init = init_code;
      target.driver.sup_end = end_code;
      target.driver.n_member = num;
      target.driver.createMemberVector();
      target.driver.resetCrossSolver();
      return true;
    } catch (Exception e) {
      return false;
    }
  } //readCrossFile
  
  
  protected boolean writeCrossFile(File file) {
    int i;
    CrossDriver.Member memb;
    
    try (BufferedWriter wr = new BufferedWriter(new FileWriter(file))) {
      // Writes the precision code, not the tolerance, since that is what readCrossFile expects on
      // its first line.
      wr.write(Integer.toString(target.driver.mom_prec));
      wr.newLine();
      wr.write(Integer.toString(target.driver.sup_init) + "  " + Integer.toString(target.driver.sup_end));
      wr.newLine();
      wr.write(Integer.toString(target.driver.member.size()));
      wr.newLine();  
      for (i = 0; i < target.driver.member.size(); i++) {
        memb = (CrossDriver.Member) target.driver.member.elementAt(i);
        // Double.toString output parses back exactly with Double.parseDouble, so lengths and loads
        // reload unchanged.
        wr.write(Double.toString(memb.len) + "  " + Double.toString(memb.q));
        wr.newLine();
      }
      // The writer is closed, and its buffer flushed, on leaving the try; a failure while writing
      // or closing returns false.
      return true;
    } catch (Exception e) {
      return false;
    }
  } //writeCrossFile  
}
