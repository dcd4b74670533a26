/*
 * Photo picker that starts a background scan of external storage, shows the current directory's
 * images in a grid, and lets the user switch directories from a popup. Selections live in the
 * static ApiConstants.selectedPhotoPaths list, which the grid and the preview screen share; it is
 * created in onCreate when null and set to null in onDestroy. Confirming or pressing back returns
 * the list as a String array under "extra_selected_photo" with RESULT_OK.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.util.filter.ImageFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 选择照片页面
 * 主要用途：传递最大可选数 requestCode, 返回所选的照片数组
 */
public class SelectActivity extends SlidingMenuActivity
    implements DirectoryPopupWindow.DirectorySelectListener {
  /**
   * Starts the picker for a result; maxSize travels in the same extra that the preview screen
   * reads for its cap.
   */
  public static void launch(Activity activity, int requestCode, int maxSize) {
    Intent intent = new Intent(activity, SelectActivity.class);
    intent.putExtra("extra_max_selected_photo_size", maxSize);
    activity.startActivityForResult(intent, requestCode);
  }

  // 最大可选择照片数
  int maxSelectCount;
  ProgressDialog loadingDialog;

  private GridView gridView;
  private TextView selectCountText;
  private ImageGridAdapter gridAdapter;
  HashSet<String> selectedPaths = new HashSet<>();
  List<Directory> directories = new ArrayList<>();

  private List<String> photoPaths;
  File currentDir;
  int maxPhotoCount = 0;

  Handler handler = new MainHandler(this);
  private Comparator<File> fileComparator = new FileTimeComparator();
  DirectoryPopupWindow dirPopup;

  RelativeLayout bottomBar;
  int pickedCount;
  @Override protected int getContentLayoutId() {
    return R.layout.activity_select_photo;
  }

  @Override protected String getTitleText() {
    return "";
  }

  @Override protected boolean isMenuEnabled() {
    return false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addTextOption("完成", pair -> onConfirmClick(null));
    toolbarIcon.setOnClickListener(view -> onCancelClick(null));
    maxSelectCount = getIntent().getIntExtra("extra_max_selected_photo_size", 6);
    // This guarantees that the shared list exists before the grid, the count label and the preview
    // use it; an existing list is kept, so earlier choices survive.
    if (ApiConstants.selectedPhotoPaths == null) {
      ApiConstants.selectedPhotoPaths = new ArrayList<>();
    }
    initViews();
    loadPhotos();
    bindListeners();
  }

  void onConfirmClick(Void o) {
    // With nothing selected it shows a toast and stays open instead of returning an empty result.
    if (ApiConstants.selectedPhotoPaths == null || ApiConstants.selectedPhotoPaths.size() == 0) {
      showTextToast("你还没有选取要上传的图片");
      return;
    }
    returnSelectedPhotos();
  }

  void onCancelClick(Void o) {
    finish();
  }

  private void loadPhotos() {
    // 从手机加载
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
      return;
    }
    loadingDialog = ProgressDialog.show(this, null, "正在加载...");
    new Thread(new PhotoScanTask(this)).start();
  }

  private void initViews() {
    gridView = (GridView) findViewById(R.id.id_gridView);
    selectCountText = (TextView) findViewById(R.id.id_select_count);
    bottomBar = (RelativeLayout) findViewById(R.id.id_select_rl);
  }

  private void bindListeners() {
    bottomBar.setOnClickListener(new BottomBarClickListener(this));
    selectCountText.setOnClickListener(new PreviewClickListener(this));
  }

  /**
   * Back returns the current selection as a result rather than cancelling, even when the list is
   * empty.
   */
  @Override public void onBackPressed() {
    returnSelectedPhotos();
  }

  private void returnSelectedPhotos() {
    Intent intent = new Intent();
    intent.putExtra(
        "extra_selected_photo",
        ApiConstants.selectedPhotoPaths.toArray(new String[ApiConstants.selectedPhotoPaths.size()])
    );
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * Lists the image files in currentDir, sorts them with FileTimeComparator, and builds a new grid
   * adapter over their absolute paths, giving it the count label and the cap. With no currentDir,
   * only a toast is shown.
   */
  final void refreshGrid() {
    if (currentDir != null) {
      List<File> files = Arrays.asList(currentDir.listFiles(new ImageFileFilter()));
      Collections.sort(files, fileComparator);
      photoPaths = new ArrayList<>();
      for (File file : files) {
        photoPaths.add(file.getAbsolutePath());
      }
      gridAdapter = new ImageGridAdapter(this, photoPaths, R.layout.grid_item, selectCountText,
          null, maxSelectCount);
      gridView.setAdapter(gridAdapter);
      setToolbarTitle(currentDir.getName());
    } else {
      Toast.makeText(getApplicationContext(), "手机内无图片", Toast.LENGTH_SHORT).show();
    }
  }

  final void showDirectoryPopup() {
    if (directories != null) {
      dirPopup = new DirectoryPopupWindow(
          ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.7),
          directories, LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null),
          null
      );
      dirPopup.setOnDismissListener(new DirectoryDismissListener(this));
      if (currentDir != null) {
        dirPopup.init(this, currentDir.getAbsolutePath());
      }
    }
  }

  /**
   * Reselecting the directory already shown only closes the popup. Otherwise the directory is
   * rescanned and the existing photoPaths list is refilled in place, so refreshGrid must already
   * have run and set both currentDir and photoPaths.
   */
  @Override public void onDirectorySelected(Directory dir) {
    if (!currentDir.getAbsolutePath().equals(dir.getAbsolutePath())) {
      currentDir = new File(dir.getDir());
      List<File> files = Arrays.asList(currentDir.listFiles(new ImageFileFilter()));
      Collections.sort(files, fileComparator);
      photoPaths.clear();
      for (File file : files) {
        photoPaths.add(file.getPath());
      }
      if (gridAdapter != null) {
        gridAdapter.setPaths(photoPaths);
      }
      setToolbarTitle(dir.getName());
      dirPopup.dismiss();
      dirPopup.currentDirPath = dir.getAbsolutePath();
    } else {
      dirPopup.dismiss();
    }
  }

  @Override protected void onDestroy() {
    // Clearing the shared list here means the next picker session starts with no selection.
    ApiConstants.selectedPhotoPaths = null;
    System.gc();
    super.onDestroy();
    // This drops pending handler messages so none reach the activity after it is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Refreshes the grid and the count label on return, because another screen, such as the preview,
   * may have changed the shared list while this one was paused; the null check covers a list that
   * has already been cleared.
   */
  @Override protected void onResume() {
    super.onResume();
    if (gridAdapter != null) {
      gridAdapter.notifyDataSetChanged();
    }
    selectCountText.setText(
        "预览(" + (ApiConstants.selectedPhotoPaths != null ? ApiConstants.selectedPhotoPaths.size() : 0)
            + "/" + maxSelectCount + ")");
  }
}
