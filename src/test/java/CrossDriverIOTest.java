/*
 * Checks the text format that readCrossFile reads and writeCrossFile writes. The format is a
 * precision code line, a line with the start and end support flags, the member count, then one
 * length and load line per member. Each test starts on a panel with the three-member default
 * model, sup_end 1 and precision code 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 14 and 15: the .crs file that File > Open... reads and File > Save As... writes. */
public class CrossDriverIOTest {
  /**
   * TemporaryFolder gives each test its own directory and removes it afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit builds a new instance for each test, so every test starts from a fresh default model.
   */
  CrossPanel panel = new CrossPanel();
  CrossDriverIO io = new CrossDriverIO(panel);

  File crs(String text) throws Exception {
    File file = folder.newFile();
    Files.writeString(file.toPath(), text);
    return file;
  }

  @Test
  public void readReplacesTheModel() throws Exception {
    // Precision code 2, supports 1 and 0, then two members: 5.0 long with load 10.0, and 7.5 long
    // with load 4.0.
    assertTrue(io.readCrossFile(crs("2\n1  0\n2\n5.0  10.0\n7.5  4.0\n")));
    CrossDriver driver = panel.driver;
    assertEquals(2, driver.member.size());
    assertEquals(7.5, driver.len[1], 0.0);
    assertEquals(4.0, driver.q[1], 0.0);
    assertEquals(1, driver.sup_init);
    assertEquals(0, driver.sup_end);
    assertEquals(0.01, driver.solver.mom_tol, 0.0);
    // With sup_init 1 the first member starts at q·L²/12 = 10·25/12 ≈ 20.83.
    assertEquals(10.0 * 25 / 12, driver.ml[0], 1e-9);
  }

  @Test
  public void writeSavesTheModelSoThatItReadsBack() throws Exception {
    panel.driver.releaseEndRotation();
    File file = folder.newFile();
    assertTrue(io.writeCrossFile(file));
    List<String> lines = Files.readAllLines(file.toPath());
    // After releaseEndRotation the default model saves with sup_end 0, and lengths and loads are
    // written as decimals separated by two spaces.
    assertArrayEquals(new String[] {"1", "0  0", "3", "8.0  8.0", "6.0  6.0", "8.0  9.0"}, lines.toArray());
    panel.driver.fixEndRotation();
    assertTrue(io.readCrossFile(file));
    assertEquals(0, panel.driver.sup_end);
  }

  @Test
  public void readRefusesBadFilesAndKeepsTheModel() throws Exception {
    String[] bad = {
      "1\n0 1\n1\n5 10\n",            // member count below 2
      "1\n0 1\n51\n5 10\n",           // member count above 50
      "3\n0 1\n2\n5 10\n5 10\n",      // precision code outside 0 to 2
      "1\n0 1\n3\n5 10\n5 10\n",      // a member line missing
    };
    for (String text : bad) {
      // A rejected file leaves the default model in place, including its member count, support
      // flag and precision.
      assertFalse(text, io.readCrossFile(crs(text)));
      assertEquals(3, panel.driver.member.size());
      assertEquals(1, panel.driver.sup_end);
      assertEquals(1, panel.driver.mom_prec);
    }
  }
}
