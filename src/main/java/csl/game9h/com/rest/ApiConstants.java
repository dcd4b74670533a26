package csl.game9h.com.rest;

import csl.game9h.com.ui.myview.PopupView;
import csl.game9h.com.widget.FloatingButtonMenus;

import java.util.List;

public class ApiConstants {

  /**
   * The type of the old match list that carries each match's broadcasters.
   */
  public static final String BROADCAST_TYPE = "broadcast";

  /**
   * The popup shown over a page; a touch on a MyWebView hides it unless it is pinned. Null while
   * none is shown.
   */
  public static PopupView popupView;

  /**
   * The floating button menu of the screen in front; a PullableRecyclerView or NewsListLayout hides
   * it while its list scrolls. Null while no screen has set it.
   */
  public static FloatingButtonMenus floatingView;

  /**
   * The photos picked in SelectActivity; null while no picker is open.
   */
  public static List<String> selectedPhotoPaths;
}
