package csl.game9h.com.util.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the JPEG and PNG files of a directory.
 */
public class ImageFileFilter implements FileFilter {

  @Override public boolean accept(File file) {
    String name = file.getName().toLowerCase();
    return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
  }
}
