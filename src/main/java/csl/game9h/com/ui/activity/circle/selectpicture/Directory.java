package csl.game9h.com.ui.activity.circle.selectpicture;

import java.io.File;

/**
 * A directory holding photos, with how many it holds.
 */
public class Directory {
  private final String dir;
  private final int count;

  public Directory(String dir, int count) {
    this.dir = dir;
    this.count = count;
  }

  public String getDir() {
    return dir;
  }

  public String getAbsolutePath() {
    return new File(dir).getAbsolutePath();
  }

  public String getName() {
    return new File(dir).getName();
  }

  // The popup's rows show this, e.g. "Camera (12)".
  @Override public String toString() {
    return getName() + " (" + count + ")";
  }
}
