/*
 * Sorts files newest first: the arguments are swapped in Long.compare, so larger last-modified
 * times come earlier.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import java.io.File;
import java.util.Comparator;

/**
 * Newest file first.
 */
class FileTimeComparator implements Comparator<File> {

  @Override public int compare(File a, File b) {
    return Long.compare(b.lastModified(), a.lastModified());
  }
}
