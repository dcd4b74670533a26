/*
 * Backs the photo grid. Each cell loads its image and shows a selected or unselected mark,
 * depending on whether its full path is in the shared ApiConstants.selectedPhotoPaths. getItem
 * always yields a full path, so the selection is keyed by full path and outlives switching
 * directories. A tap toggles membership, redraws the grid and updates countText. setPaths swaps in
 * another list while keeping dirPath.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.csl.R;

import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.rest.ApiConstants;

import java.io.File;
import java.util.List;

/**
 * The photo grid. A tap on a photo adds it to ApiConstants.selectedPhotoPaths or takes it out;
 * adding is refused once maxCount photos are picked. countText shows, e.g., "预览(2/6)".
 */
public class ImageGridAdapter extends BaseAdapter {
  private final Context context;
  private List<String> paths;
  private final int itemLayoutId;
  private final TextView countText;
  private final String dirPath;
  /**
   * Upper bound on the size of the shared selection, not only on picks made in this grid.
   */
  private final int maxCount;

  /**
   * paths are file names in dirPath, or whole paths when dirPath is null.
   */
  public ImageGridAdapter(Context context, List<String> paths, int itemLayoutId, TextView countText,
      String dirPath, int maxCount) {
    this.context = context;
    this.paths = paths;
    this.itemLayoutId = itemLayoutId;
    this.countText = countText;
    this.dirPath = dirPath;
    this.maxCount = maxCount;
  }

  /**
   * Keeps the given list as is and redraws. dirPath does not change, so the new entries must take
   * the same form as before: names, or whole paths.
   */
  public void setPaths(List<String> paths) {
    this.paths = paths;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return paths.size();
  }

  @Override public String getItem(int position) {
    // With dirPath "/photos" and entry "a.jpg" this gives "/photos/a.jpg", the string stored in
    // the selection.
    return dirPath == null ? paths.get(position) : new File(dirPath, paths.get(position)).getPath();
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled cells are reused, so the image, the mark and the click listener are all set again
    // on every call.
    View view = convertView != null ? convertView
        : LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
    ImageView imageView = (ImageView) view.findViewById(R.id.id_item_image);
    ImageView selectView = (ImageView) view.findViewById(R.id.id_item_select);
    String path = getItem(position);
    ImageUtils.request(path).into(imageView);
    selectView.setImageResource(ApiConstants.selectedPhotoPaths.contains(path)
        ? R.drawable.pictures_selected : R.drawable.picture_unselected);
    // Setting a new listener replaces the recycled cell's old one, so a tap always acts on this
    // position's path.
    view.setOnClickListener(v -> {
      if (ApiConstants.selectedPhotoPaths.contains(path)) {
        ApiConstants.selectedPhotoPaths.remove(path);
      } else if (ApiConstants.selectedPhotoPaths.size() < maxCount) {
        ApiConstants.selectedPhotoPaths.add(path);
      } else {
        Toast.makeText(context, "最多可以选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        return;
      }
      // Redraws every cell so each mark matches the new selection.
      notifyDataSetChanged();
      // The text is set only after a change; the constructor leaves countText as it is.
      countText.setText("预览(" + ApiConstants.selectedPhotoPaths.size() + "/" + maxCount + ")");
    });
    return view;
  }
}
