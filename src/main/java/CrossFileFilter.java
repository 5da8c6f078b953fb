import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one extension, such as the
 * Cross model files (.crs).
 */
class CrossFileFilter extends FileFilter {
  String extension;
  String description;

  CrossFileFilter(String ext, String desc) {
    extension = ext;
    description = desc;
  } //CrossFileFilter

  public boolean accept(File f) {
    // Case is ignored on both sides, so "crs" also matches "BEAM.CRS". Directories always pass so
    // the chooser can browse into them.
    return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
  } //accept

  public String getDescription() {
    return description;
  } //getDescription
}
