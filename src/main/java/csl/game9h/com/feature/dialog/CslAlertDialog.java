/*
 * Shows an alert with a title, a message and up to two buttons. Callers configure it through
 * chained setters that only store values in fields. onCreateView then inflates the layout once,
 * binds views and applies whatever was stored. So every setter must run before the dialog's view
 * is created, because later calls are never applied to the views. A button click runs its
 * listener, then dismisses the dialog.
 */
package csl.game9h.com.feature.dialog;

import com.jakewharton.rxbinding2.view.RxView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CslAlertDialog extends DialogFragment {

  /**
   * Assigned by ButterKnife.bind inside onCreateView, so these fields are null before that call
   * and after unbind.
   */
  @Bind(R.id.tvTitle) TextView mTitleTV;

  @Bind(R.id.tvMessage) TextView mContentTV;

  @Bind(R.id.btnPositive) Button mPositiveBtn;
  @Bind(R.id.btnNegative) Button mNegativeBtn;

  private String title;
  private String message;

  /**
   * Set only by setPositiveButton; stays false until then, leaving the button as the layout
   * defines it.
   */
  private boolean positiveVisible;
  private String positiveText;
  private ButtonListener positiveListener;

  private boolean negativeVisible;
  private String negativeText;
  private ButtonListener negativeListener;

  /**
   * Attaches an empty arguments Bundle; all configuration is carried by the fields instead.
   */
  public static CslAlertDialog newInstance() {
    Bundle args = new Bundle();
    CslAlertDialog fragment = new CslAlertDialog();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The title feature is removed before the dialog's content view is set, which requestFeature
   * requires. The layout's own tvTitle then stands in for the system title.
   */
  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_csl, container, false);
    ButterKnife.bind(this, view);

    // Null or empty text is skipped, leaving the layout's default text in place.
    if (!TextUtils.isEmpty(title)) {
      mTitleTV.setText(title);
    }
    if (!TextUtils.isEmpty(message)) {
      mContentTV.setText(message);
    }
    // A button is shown only when all three hold: its setter was called, the text is non-empty and
    // the listener is non-null. For example, setPositiveButton("OK", null) leaves the positive
    // button as the layout has it.
    if (positiveVisible && !TextUtils.isEmpty(positiveText) && positiveListener != null) {
      mPositiveBtn.setVisibility(View.VISIBLE);
      mPositiveBtn.setText(positiveText);
      // Each click emission runs the caller's listener first and then dismisses. The listener
      // therefore executes while the dialog is still attached.
      RxView.clicks(mPositiveBtn).subscribe(o -> {
        positiveListener.onClick();
        dismiss();
      });
    }
    if (negativeVisible && !TextUtils.isEmpty(negativeText) && negativeListener != null) {
      mNegativeBtn.setVisibility(View.VISIBLE);
      mNegativeBtn.setText(negativeText);
      RxView.clicks(mNegativeBtn).subscribe(o -> {
        negativeListener.onClick();
        dismiss();
      });
    }

    return view;
  }

  public CslAlertDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  /**
   * Chained like the other setters; text and listener take effect only when onCreateView later
   * runs.
   */
  public CslAlertDialog setPositiveButton(String text, ButtonListener listener) {
    positiveVisible = true;
    this.positiveText = text;
    this.positiveListener = listener;
    return this;
  }

  public CslAlertDialog setNegativeButton(String text, ButtonListener listener) {
    negativeVisible = true;
    this.negativeText = text;
    this.negativeListener = listener;
    return this;
  }

  public interface ButtonListener {
    void onClick();
  }
}
