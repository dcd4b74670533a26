/*
 * Connects the inflated input bar's child views to the fields and click handlers of an
 * InputLayout. bind looks up each view by id in the given source, casts it to the field's type and
 * stores it on the target. It also attaches debouncing click listeners that forward to the
 * target's toggle and start methods. unbind clears the stored view fields.
 */
package csl.game9h.com.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.widget.emoji.EmojiEditText;
import csl.game9h.com.widget.emoji.EmojiLayout;

public class InputLayout$$ViewBinder<T extends InputLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field or method description if the id is not
   * in the source. Binding must therefore run after layout_input has been inflated into the
   * target.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etReply, "field 'mReplyET'");
    target.mReplyET = (EmojiEditText) finder.castView(view, R.id.etReply, "field 'mReplyET'");
    view = finder.findRequiredView(source, R.id.btnSendReply, "field 'mSendReplyBTN'");
    target.mSendReplyBTN = (Button) finder.castView(view, R.id.btnSendReply, "field 'mSendReplyBTN'");
    view = finder.findRequiredView(source, R.id.emojiLayout, "field 'mEmojiLayout'");
    target.mEmojiLayout = (EmojiLayout) finder.castView(view, R.id.emojiLayout, "field 'mEmojiLayout'");
    view = finder.findRequiredView(source, R.id.rlAdd, "field 'mAddLayout'");
    target.mAddLayout = (RelativeLayout) finder.castView(view, R.id.rlAdd, "field 'mAddLayout'");
    view = finder.findRequiredView(source, R.id.llSelectedPhoto, "field 'mSelectedPhotoLL'");
    target.mSelectedPhotoLL =
        (LinearLayout) finder.castView(view, R.id.llSelectedPhoto, "field 'mSelectedPhotoLL'");
    // The add icon is both a field and a click target, so one lookup serves both. Its listener
    // calls toggleAdd, which either opens the photo panel or requests at-users, depending on
    // selectPhotosEnabled.
    view = finder.findRequiredView(source, R.id.ivAdd, "field 'addIV' and method 'toggleAdd'");
    target.addIV = (ImageView) finder.castView(view, R.id.ivAdd, "field 'addIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.toggleAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPhotoCount, "field 'mPhotoCountTV'");
    target.mPhotoCountTV = (TextView) finder.castView(view, R.id.tvPhotoCount, "field 'mPhotoCountTV'");
    view = finder.findRequiredView(source, R.id.llPhotos, "field 'mPhotoLayout'");
    target.mPhotoLayout = (LinearLayout) finder.castView(view, R.id.llPhotos, "field 'mPhotoLayout'");
    view = finder.findRequiredView(source, R.id.ivActionEmoji,
        "field 'mActionEmojiIV' and method 'toggleEmojiGrid'");
    target.mActionEmojiIV = (ImageView) finder.castView(view, R.id.ivActionEmoji, "field 'mActionEmojiIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.toggleEmojiGrid();
      }
    });
    // The photo-select and at-user icons get only click listeners and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ivSelectPhoto, "method 'startSelectPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.startSelectPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.ivSelectAtUser, "method 'startSelectAtUsers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.startSelectAtUsers();
      }
    });
  }

  /**
   * Only the nine view fields are nulled here. The click listeners set in bind stay attached to
   * their views.
   */
  @Override
  public void unbind(T target) {
    target.mReplyET = null;
    target.mSendReplyBTN = null;
    target.mEmojiLayout = null;
    target.mAddLayout = null;
    target.mSelectedPhotoLL = null;
    target.addIV = null;
    target.mPhotoCountTV = null;
    target.mPhotoLayout = null;
    target.mActionEmojiIV = null;
  }
}
