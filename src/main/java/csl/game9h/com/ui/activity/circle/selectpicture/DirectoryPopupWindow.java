/*
 * A focusable popup that lists photo directories as single-choice rows, each row showing its
 * Directory's toString. The constructor takes the list and the content view. init must then be
 * called to bind the ListView with id id_list_dir, record which directory is current and pass taps
 * to the listener. A row is checked when its directory's absolute path equals currentDirPath at
 * the moment the row is bound.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cymevio.csl.R;

import java.util.List;

/**
 * Lists the photo directories in contentView's ListView, the current one checked; a tap hands the
 * directory to the listener.
 */
public class DirectoryPopupWindow extends PopupWindow {
  public interface DirectorySelectListener {
    void onDirectorySelected(Directory dir);
  }

  private final List<Directory> directories;
  /**
   * Package-visible and read each time a row is bound, so a change shows only on rows drawn after
   * it.
   */
  String currentDirPath;

  public DirectoryPopupWindow(int width, int height, List<Directory> directories, View contentView,
      Drawable background) {
    // The last argument makes the popup focusable, so it takes touch and key focus while it is
    // showing.
    super(contentView, width, height, true);
    this.directories = directories;
    setBackgroundDrawable(background);
    // Together with the background drawable, this lets a touch outside the popup dismiss it.
    setOutsideTouchable(true);
  }

  public void init(DirectorySelectListener listener, String currentDirPath) {
    this.currentDirPath = currentDirPath;
    ListView listView = (ListView) getContentView().findViewById(R.id.id_list_dir);
    listView.setAdapter(new ArrayAdapter<Directory>(getContentView().getContext(),
        android.R.layout.simple_list_item_single_choice, directories) {
      @Override public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        // The check state is set on every bind because convertView may be a recycled row still
        // checked for another directory.
        view.setChecked(getItem(position).getAbsolutePath().equals(DirectoryPopupWindow.this.currentDirPath));
        return view;
      }
    });
    // position indexes the same list the adapter shows, so it maps straight to the tapped
    // Directory. The popup is not dismissed here.
    listView.setOnItemClickListener((parent, view, position, id) ->
        listener.onDirectorySelected(directories.get(position)));
  }
}
