/*
 * Shows full-screen previews of photo paths in a ViewPager and lets the user toggle the current
 * photo in the shared ApiConstants.selectedPhotoPaths list, up to a cap taken from the intent. The
 * pages come either from the whole shared selection or from a single "path" extra, depending on
 * "isPreviewSelect". The select icon and the "预览(n/max)" label are kept in step with the shared
 * list, which other screens read after this one finishes.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览页
 */
public class PreviewActivity extends SlidingMenuActivity {
  int maxSelectCount;

  private TextView countText;
  private ViewPager viewPager;
  private ImageView selectIcon;

  private List<String> previewPaths;
  PreviewViewPagerAdapter adapter;
  String currentPath;

  @Override protected boolean isMenuHidden() {
    return false;
  }

  @Override protected boolean isBackButtonShown() {
    return true;
  }

  @Override protected String getToolbarTitle() {
    return "预览";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_preview;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must be read before initViews, because updateCountText there prints the cap; it falls
    // back to 6 when the extra is absent.
    maxSelectCount = getIntent().getIntExtra("extra_max_selected_photo_size", 6);
    rightTextView.setText("完成");
    com.c.b.b.a_2.a(rightTextView).a(this::onDoneClick);

    // initViews must run first, because initListeners calls updateSelection, which needs
    // selectIcon and currentPath already set.
    initViews();
    initListeners();
  }

  void onDoneClick(Void o) {
    finish();
  }

  private void initListeners() {
    viewPager.setOnPageChangeListener(new PageChangeListener(this));
    // Passing true only syncs the icon and count with the current path's state; it never adds or
    // removes a path.
    updateSelection(true);
    selectIcon.setOnClickListener(this::onSelectClick);
  }

  void onSelectClick(View view) {
    updateSelection(false);
  }

  private void initViews() {
    viewPager = (ViewPager) findViewById(R.id.preview_vp);
    selectIcon = (ImageView) findViewById(R.id.id_item_select);
    countText = (TextView) findViewById(R.id.preview_count_tv);

    boolean isPreviewSelect = getIntent().getBooleanExtra("isPreviewSelect", false);
    previewPaths = new ArrayList<>();
    updateCountText();
    if (isPreviewSelect) {
      loadSelectedPreviews();
    } else {
      loadSinglePreview();
    }
  }

  private void loadSelectedPreviews() {
    previewPaths.addAll(ApiConstants.selectedPhotoPaths);
    // Paging starts on the first selected photo, so this branch needs a non-empty shared list;
    // get(0) throws on an empty one.
    currentPath = ApiConstants.selectedPhotoPaths.get(0);
    adapter = new PreviewViewPagerAdapter(previewPaths, this);
    // With three selected photos the title starts as "1/3".
    setToolbarTitle("1/" + ApiConstants.selectedPhotoPaths.size());
    viewPager.setAdapter(adapter);
  }

  private void loadSinglePreview() {
    currentPath = getIntent().getExtras().getString("path");
    previewPaths.add(currentPath);
    adapter = new PreviewViewPagerAdapter(previewPaths, this);
    viewPager.setAdapter(adapter);
  }

  /**
   * With isReset false this toggles currentPath in the shared list: a selected path is removed,
   * and an unselected one is added only while the list holds fewer than maxSelectCount entries.
   * For example, with a cap of 6 and six paths already chosen, tapping an unselected photo only
   * shows the limit toast and changes nothing.
   */
  private void updateSelection(boolean isReset) {
    if (!isReset) {
      if (ApiConstants.selectedPhotoPaths.contains(currentPath)) {
        ApiConstants.selectedPhotoPaths.remove(currentPath);
        selectIcon.setImageResource(R.drawable.picture_unselected);
        updateCountText();
      } else {
        if (ApiConstants.selectedPhotoPaths.size() < maxSelectCount) {
          ApiConstants.selectedPhotoPaths.add(currentPath);
          selectIcon.setImageResource(R.drawable.pictures_selected);
          updateCountText();
        } else {
          Toast.makeText(this, "最多可以选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT)
              .show();
        }
      }
    } else {
      if (!ApiConstants.selectedPhotoPaths.contains(currentPath)) {
        selectIcon.setImageResource(R.drawable.picture_unselected);
        updateCountText();
      } else {
        selectIcon.setImageResource(R.drawable.pictures_selected);
        updateCountText();
      }
    }
  }

  public void updateCountText() {
    countText.setText("预览("+ApiConstants.selectedPhotoPaths.size()+"/"+maxSelectCount+")");
  }
}
