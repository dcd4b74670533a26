/*
 * Shows a bottom-anchored sheet with the stored nickname and two actions, quit and cancel. Quit
 * dismisses the dialog and then calls the optional QuitListener. Cancel only dismisses.
 * onCreateDialog styles the window with no title, a custom animation, bottom gravity and a
 * transparent background so the layout supplies its own visuals. setNickName and setListener must
 * be called before the view is created.
 */
package csl.game9h.com.feature.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymevio.csl.R;

public class QuitToktvDialog extends DialogFragment {

  private String nickName;
  private QuitListener listener;

  public static QuitToktvDialog newInstance() {
    return new QuitToktvDialog();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_quit_toktv, container, false);
    ((TextView) view.findViewById(R.id.tvNickName)).setText(nickName);
    TextView tvQuit = (TextView) view.findViewById(R.id.tvQuit);
    TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
    // Dismisses before notifying, and the null check makes the listener optional.
    tvQuit.setOnClickListener(v -> {
      dismiss();
      if (listener != null) {
        listener.onClick();
      }
    });
    tvCancel.setOnClickListener(v -> {
      dismiss();
    });
    return view;
  }

  /**
   * All window styling is skipped if the dialog has no window. The title feature is removed before
   * the content is set, which requestFeature requires.
   */
  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    if (window != null) {
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

      WindowManager.LayoutParams params = window.getAttributes();
      // Assigns the enter and exit animation style on the window's attribute object.
      params.windowAnimations = R.style.DialogFragmentAnimation;
      window.setGravity(Gravity.BOTTOM);
      // A transparent window background lets only the inflated layout's shape show at the bottom
      // of the screen.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    return dialog;
  }

  public QuitToktvDialog setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  public QuitToktvDialog setListener(QuitListener listener) {
    this.listener = listener;
    return this;
  }

  public interface QuitListener {
    void onClick();
  }
}
