/*
 * A reply input bar: an emoji-capable text field, a send button, and a panel below it (the sink).
 * The sink holds an emoji grid, an add panel and a strip of up to six selected photos. The host
 * supplies photos through setSelectedPhotos and at-user picks through a one-shot EventBus
 * UserListEvent, and it receives requests and the final text through InputListener. On send, any
 * photos not yet uploaded are compressed and uploaded in the background. Once every photo tile
 * carries a URL, onSend receives the trimmed text, the image URLs and a comma-joined list of
 * at-user ids. Each photo tile's PhotoTag holds the upload state that sendReply, uploadPhoto and
 * getImageList read.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.eventbus.UserListEvent;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.rest.entity.news.AvatarEntity;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.upload.FileUploader;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.ImageCompressor;
import csl.game9h.com.widget.emoji.EmojiEditText;
import csl.game9h.com.widget.emoji.EmojiLayout;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputLayout extends LinearLayout {
  @Bind(R.id.etReply) EmojiEditText mReplyET;
  @Bind(R.id.btnSendReply) Button mSendReplyBTN;
  @Bind(R.id.ivAdd) ImageView addIV;
  @Bind(R.id.rlAdd) RelativeLayout mAddLayout;
  @Bind(R.id.llSelectedPhoto) LinearLayout mSelectedPhotoLL;
  @Bind(R.id.ivActionEmoji) ImageView mActionEmojiIV;
  @Bind(R.id.emojiLayout) EmojiLayout mEmojiLayout;
  @Bind(R.id.tvPhotoCount) TextView mPhotoCountTV;
  @Bind(R.id.llPhotos) LinearLayout mPhotoLayout;
  private boolean selectPhotosEnabled = true;
  private boolean uploading;
  /**
   * Number of uploads started and not yet finished. uploading stays true until this falls back to
   * zero.
   */
  private int pendingUploads;
  private LayoutInflater inflater;
  /**
   * Mirrors the requested sink state. It is set at once, while showing the sink view is delayed by
   * 100 ms.
   */
  private boolean sinkVisible;
  private CountBadgeDrawable badgeDrawable;

  private InputMethodManager inputMethodManager;
  /**
   * Paths of the selected photos, at most six and without duplicates, in the order their tiles
   * appear in the strip.
   */
  private List<String> selectedPhotos = new ArrayList<>();

  private SinkShowListener layoutChangeListener;

  public void setOnLayoutChangeListener(SinkShowListener layoutChangeListener) {
    this.layoutChangeListener = layoutChangeListener;
  }

  public void setOnInputLayoutListener(InputListener inputLayoutListener) {
    this.inputListener = inputLayoutListener;
  }

  private InputListener inputListener;

  public InputLayout(Context context) {
    this(context, null);
  }

  public InputLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inputMethodManager =
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    inflater = LayoutInflater.from(getContext());
    setOrientation(LinearLayout.VERTICAL);
    // Inflation must come before ButterKnife.bind, because the binder looks up the inflated
    // children and fails on any missing id.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_input, this, true);
    ButterKnife.bind(this);
    setBackgroundColor(Color.parseColor("#F2F2F2"));
    int padding = getResources().getDimensionPixelSize(R.dimen.input_layout_padding);
    setPadding(padding, padding, padding, padding);

    // Giving the text field focus closes the emoji, add or photo panel, so the keyboard and the
    // sink are not shown together.
    RxView.focusChanges(mReplyET).subscribe(focused -> {
      if (focused) {
        dismissSink();
      }
    });
    mEmojiLayout.setOnEmojiItemClickListener(emoji -> {
      if (emoji == null) {
        return;
      }
      // The emoji is spliced in at the cursor and the cursor is moved after it. For example, text
      // "ab" with the cursor at 1 and emoji text "X" becomes "aXb" with the cursor at 2.
      int index = mReplyET.getSelectionStart();
      final String preText = mReplyET.getText().toString();
      mReplyET.setEmojiText(preText.substring(0, index) + emoji.text + preText.substring(index));
      mReplyET.setSelection(index + emoji.text.length());
    });

    // Only the first click in any one-second window triggers sendReply, so a quick double tap does
    // not send twice.
    RxView.clicks(mSendReplyBTN).throttleFirst(1L, TimeUnit.SECONDS).subscribe(ignored -> sendReply());
  }

  public void setSendButtonEnabled(boolean enabled) {
    mSendReplyBTN.setEnabled(enabled);
  }

  public void showKeyboard() {
    mReplyET.requestFocus();
    inputMethodManager.showSoftInput(mReplyET, 0);
  }

  private void setInputText(String atTag) {
    mReplyET.setEmojiText(atTag);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe
  public void onEvent(UserListEvent atUsersEvent) {
    if (atUsersEvent != null && atUsersEvent.users != null) {
      if (atUsers == null) {
        atUsers = new ArrayList<>();
      }
      // All users, null ones included, are kept in atUsers so that getUserAtTag can later drop ids
      // whose tag was removed from the text.
      atUsers.addAll(atUsersEvent.users);
      for (User user : atUsersEvent.users) {
        if (user == null) {
          continue;
        }
        String content = mReplyET.getText().toString();
        String atTag = "@" + user.nickName + " ";
        setInputText(mReplyET.getText() + atTag);
        atUserIds.add(user.userId);
      }
      mReplyET.setSelection(mReplyET.getText().toString().length());
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private List<String> atUserIds = new ArrayList<>();

  /**
   * When photo selection is off, the add icon switches to the at icon and toggleAdd requests
   * at-users instead of opening the add panel.
   */
  public void setSelectPhotosEnabled(boolean selectPhotosEnabled) {
    this.selectPhotosEnabled = selectPhotosEnabled;
    ((ImageView) findViewById(R.id.ivAdd)).setImageResource(
        selectPhotosEnabled ? R.drawable.ic_add : R.drawable.ic_at);
  }

  public void setOnlySendEnabled(boolean onlySendEnabled) {
    mActionEmojiIV.setVisibility(onlySendEnabled ? GONE : VISIBLE);
    addIV.setVisibility(onlySendEnabled ? GONE : VISIBLE);
  }

  public void setEditTextHint(String hint) {
    mReplyET.setHint(hint);
  }

  /**
   * Clears the text, the photo tiles, the selected paths, the badge count and the cached at-user
   * tag, and hides the keyboard.
   */
  public void reset() {
    hideKeyboard();
    mSelectedPhotoLL.removeAllViews();
    selectedPhotos.clear();
    updateBadge(0);
    clearInputText();
    userAtTag = null;
  }

  public void clearInputText() {
    mReplyET.setEmojiText("");
  }

  public void setSelectedPhotos(List<String> selectedPhotos) {
    mAddLayout.setVisibility(GONE);
    mPhotoLayout.setVisibility(VISIBLE);
    setUpSelectedPhotoUI(selectedPhotos);
  }

  public List<String> getSelectedPhotos() {
    return selectedPhotos;
  }

  /**
   * Runs on the calling thread. The filter is checked per path as the list grows, so duplicates,
   * empty paths and anything past six are dropped. For example, with five photos already selected
   * and three new paths, only the first new one is added. The completion step then rebuilds the
   * badge, re-places the add tile and updates the count.
   */
  private void setUpSelectedPhotoUI(List<String> imageSelected) {
    if (imageSelected != null) {
      Observable.fromIterable(imageSelected)
          .filter(path -> !TextUtils.isEmpty(path) && !selectedPhotos.contains(path)
              && selectedPhotos.size() < 6)
          .subscribe(path -> {
            selectedPhotos.add(path);
            addPhotoView(path);
          }, Throwable::printStackTrace, () -> {
            setMessageCount(Integer.toString(selectedPhotos.size()));
            updateAddButton();
            updatePhotoCount(selectedPhotos.size());
          });
    }
  }

  // The trailing "add photo" item is tagged with 1024 so it can be found and replaced.
  private void updateAddButton() {
    // Removing the old add tile first keeps it as the last child after new photo tiles are
    // appended.
    View addButton = mSelectedPhotoLL.findViewWithTag(1024);
    if (addButton != null) {
      mSelectedPhotoLL.removeView(addButton);
    }
    // The child count equals the photo count only when no add tile remains, so at most one is
    // added, and none once six photos are chosen.
    if (selectedPhotos.size() < 6 && mSelectedPhotoLL.getChildCount() == selectedPhotos.size()) {
      View addView =
          inflater.inflate(R.layout.item_input_layout_selected_photo, mSelectedPhotoLL, false);
      ImageView ivSelectedPhoto = (ImageView) addView.findViewById(R.id.ivSelectedPhoto);
      ImageView ivDelete = (ImageView) addView.findViewById(R.id.ivDelete);
      ivDelete.setVisibility(GONE);
      addView.setTag(1024);
      mSelectedPhotoLL.addView(addView);
      Picasso.with(getContext()).load(R.drawable.ic_btn_add_photo).fit().into(ivSelectedPhoto);
      addView.setOnClickListener(ignored -> inputListener.onPickPhoto());
    }
  }

  private void addPhotoView(String path) {
    View addView = inflater.inflate(R.layout.item_input_layout_selected_photo, mSelectedPhotoLL, false);
    ImageView ivSelectedPhoto = (ImageView) addView.findViewById(R.id.ivSelectedPhoto);
    ImageView ivDelete = (ImageView) addView.findViewById(R.id.ivDelete);
    // The same PhotoTag sits on the tile and on its delete icon. The delete handler can then find
    // the path, and upload results written to the tile's tag are seen everywhere.
    PhotoTag photoTag=new PhotoTag();
    photoTag.uploaded=false;
    photoTag.path=path;
    addView.setTag(photoTag);
    mSelectedPhotoLL.addView(addView);
    Picasso.with(getContext()).load(new File(path)).fit().into(ivSelectedPhoto);
    ivDelete.setTag(photoTag);
    ivDelete.setOnClickListener(photoDeleteListener);
  }

  private OnClickListener photoDeleteListener = new OnClickListener() {
    @Override public void onClick(View v) {
      final Object tag = v.getTag();
      if (tag instanceof PhotoTag) {
        ListUtils.removeItem(selectedPhotos, ((PhotoTag) tag).path);
        final ViewParent parent = v.getParent();
        // The delete icon's direct parent is taken to be the tile that is a child of the strip.
        mSelectedPhotoLL.removeViewAt(mSelectedPhotoLL.indexOfChild((View) parent));
        updateBadge(selectedPhotos.size());
        updateAddButton();
        updatePhotoCount(selectedPhotos.size());
      }
    }
  };

  private void setMessageCount(String text) {
    // A fresh badge drawable replaces the add icon's image, showing the count over the ic_add
    // artwork. updateBadge later changes only its number.
    badgeDrawable = new CountBadgeDrawable(getContext(), text, R.drawable.ic_add);
    badgeDrawable.setBounds(0, 0, badgeDrawable.getIntrinsicWidth(),
        badgeDrawable.getIntrinsicHeight());
    addIV.setImageDrawable(badgeDrawable);
  }

  private void updateBadge(int count) {
    if (badgeDrawable != null) {
      badgeDrawable.setCount(count);
    }
  }

  private void updatePhotoCount(int count) {
    mPhotoCountTV.setText(count + "/6");
  }

  /**
   * Closes the emoji grid if it is showing. Otherwise it opens the sink with only the emoji grid
   * visible and hides the keyboard.
   */
  @OnClick(R.id.ivActionEmoji) void toggleEmojiGrid() {
    if (isEmojiGridShown()) {
      mEmojiLayout.setVisibility(View.GONE);
    } else {
      setSinkLayoutVisibility(View.VISIBLE);
      mEmojiLayout.setVisibility(View.VISIBLE);
      mAddLayout.setVisibility(View.GONE);
      mPhotoLayout.setVisibility(View.GONE);
      hideKeyboard();
    }
  }

  /**
   * The action runs in the callback handed to UserSession.login. With photo selection on, it
   * switches the sink between the emoji grid, the add panel and nothing. With it off, it asks the
   * host for at-users and registers for the UserListEvent reply.
   */
  @OnClick(R.id.ivAdd) void toggleAdd() {
    UserSession.getInstance().login(getContext(), () -> {
      if (selectPhotosEnabled) {
        hideKeyboard();
        setSinkLayoutVisibility(View.VISIBLE);
        if (isEmojiGridShown()) {
          mEmojiLayout.setVisibility(View.GONE);
          mPhotoLayout.setVisibility(View.GONE);
          mAddLayout.setVisibility(View.VISIBLE);
        } else if (isAddLayoutVisible()) {
          mAddLayout.setVisibility(GONE);
          mPhotoLayout.setVisibility(GONE);
        } else {
          mAddLayout.setVisibility(View.VISIBLE);
          if (isPhotoLayoutVisible()) {
            mPhotoLayout.setVisibility(View.GONE);
          }
        }
      } else {
        // The cast holds because atUserIds is created as an ArrayList.
        inputListener.onAtUsersRequested((ArrayList<String>) atUserIds);
        if (!EventBus.getDefault().isRegistered(this)) {
          EventBus.getDefault().register(this);
        }
      }
    });
  }

  /**
   * With no photos chosen yet, it asks the host to pick some. Otherwise it shows the strip of
   * chosen photos instead of the add panel.
   */
  @OnClick(R.id.ivSelectPhoto) void startSelectPhoto() {
    if (selectedPhotos.isEmpty()) {
      inputListener.onPickPhoto();
    } else {
      setSinkLayoutVisibility(View.VISIBLE);
      mPhotoLayout.setVisibility(VISIBLE);
      mAddLayout.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.ivSelectAtUser) void startSelectAtUsers() {
    inputListener.onAtUsersRequested((ArrayList<String>) atUserIds);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Checks, in order: not logged in starts login; an upload in flight shows a toast; no photos
   * sends the text now; all photos uploaded sends at once. Otherwise it starts an upload for every
   * tile not yet uploaded, and the send happens later in uploadPhoto's success handler.
   */
  void sendReply() {
    if (!UserSession.getInstance().isLoggedIn()) {
      UserSession.getInstance().login(getContext(), null);
      return;
    } else if (uploading) {
      Toast.makeText(getContext(), "图片正在发送中", Toast.LENGTH_SHORT).show();
      return;
    } else if (selectedPhotos.size() == 0) {
      if (inputListener != null) {
        // The regex removes only a trailing run of two or more newlines. "hi\n\n\n" becomes "hi",
        // while "hi\n" is left as is.
        inputListener.onSend(mReplyET.getText().toString().replaceFirst("\\n{2,}\\z", ""),
            getImageList(), getUserAtTag());
      }
      return;
    } else if (allPhotosUploaded() && inputListener != null) {
      inputListener.onSend(mReplyET.getText().toString().replaceFirst("\\n{2,}\\z", ""),
          getImageList(), getUserAtTag());
      return;
    }
    final int childCount = mSelectedPhotoLL.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View childAt = mSelectedPhotoLL.getChildAt(i);
      final Object tag = childAt.getTag();
      if (tag instanceof PhotoTag && !((PhotoTag) tag).uploaded) {
        uploadPhoto(((PhotoTag) tag).path, childAt);
      }
    }
  }

  private String userAtTag;

  private String getUserAtTag() {
    String content = mReplyET.getText().toString();
    if (atUsers != null) {
      for (User user : atUsers) {
        if (user == null) {
          continue;
        }
        if (!content.contains("@" + user.nickName + " ")) {
          atUserIds.remove(user.userId);
        }
      }
    }
    StringBuilder builder = new StringBuilder();
    if (atUserIds.size() > 0) {
      for (String userId : atUserIds) {
        builder.append(userId).append(",");
      }
      if (builder.length() > 1) {
        userAtTag = builder.deleteCharAt(builder.length() - 1).toString();
      }
    }
    return userAtTag;
  }

  /**
   * Collects the URL of each photo tile in strip order. The add tile carries an Integer tag and is
   * skipped. A tile that has not been uploaded contributes a null URL.
   */
  private List<Image> getImageList() {
    List<Image> images = new ArrayList<>();
    for (int i = 0, n = mSelectedPhotoLL.getChildCount(); i < n; i++) {
      View view = mSelectedPhotoLL.getChildAt(i);
      if (view != null && view.getTag() instanceof PhotoTag) {
        Image image = new Image();
        image.fileUrl = ((PhotoTag) view.getTag()).url;
        images.add(image);
      }
    }
    return images;
  }

  private void uploadPhoto(String path, final View view) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    // The counter and the flag are raised before the asynchronous work starts, so a second
    // sendReply arriving meanwhile is refused.
    pendingUploads++;
    uploading = true;
    // Compression and the upload call run on an io thread. The upload reports progress to the
    // tile's SendingProgressView, and the JSON reply is parsed into an AvatarEntity to get the
    // URL. Results return on the main thread.
    Observable.just(path)
        .map(photoPath -> {
          File imageFile = new File(photoPath);
          imageFile = ImageCompressor.compressImage(getContext(), imageFile);
          return imageFile;
        })
        .subscribeOn(Schedulers.io())
        .concatMap(imageFile -> Observable.just(
            new FileUploader(imageFile, "image/jpeg",
                (bytesWritten, contentLength, percent) -> ((SendingProgressView) view.findViewById(R.id.sendingProgress))
                    .setCurrentProgress(percent)).upload()))
        .map(reply -> {
          if (gson == null) {
            gson = new Gson();
          }
          AvatarEntity avatarEntity = gson.fromJson(reply, AvatarEntity.class);
          return avatarEntity.avatarUrl;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(url -> {
          view.findViewById(R.id.sendingProgress).setVisibility(View.GONE);
          view.findViewById(R.id.bgView).setVisibility(View.GONE);
          ((PhotoTag) view.getTag()).uploaded = true;
          ((PhotoTag) view.getTag()).url = url;
          // Only the upload that finds every tile marked uploaded triggers the send. With three
          // photos, the last of the three successes sends.
          if (allPhotosUploaded() && inputListener != null) {
            inputListener.onSend(mReplyET.getText().toString().replaceFirst("\\n{2,}\\z", ""),
                getImageList(), getUserAtTag());
          }
          uploading = --pendingUploads > 0;
        }, e -> {
          Toast.makeText(getContext(), R.string.error_message_network, Toast.LENGTH_SHORT).show();
          e.printStackTrace();
          uploading = --pendingUploads > 0;
        });
  }

  /**
   * Returns true when no tile has an unuploaded PhotoTag, including when the strip is empty.
   */
  private boolean allPhotosUploaded() {
    final int childCount = mSelectedPhotoLL.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View childAt = mSelectedPhotoLL.getChildAt(i);
      final Object tag = childAt.getTag();
      if (tag instanceof PhotoTag && !((PhotoTag) tag).uploaded) {
        return false;
      }
    }
    return true;
  }

  private Gson gson;

  private boolean isAddLayoutVisible() {
    return mAddLayout.getVisibility() == View.VISIBLE;
  }

  private boolean isPhotoLayoutVisible() {
    return mPhotoLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * isShown is true only if the grid and all its ancestors are visible. A hidden sink therefore
   * makes this false even when the grid itself is set VISIBLE.
   */
  private boolean isEmojiGridShown() {
    return mEmojiLayout.isShown();
  }

  public String getText() {
    return mReplyET.getText().toString();
  }

  public void hideKeyboard() {
    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
  }

  public boolean isSinkShown() {
    return sinkVisible;
  }

  private static class PhotoTag {
    public boolean uploaded;
    public String url;
    public String path;
  }

  /**
   * Hides the sink only if the flag says it is shown, then notifies the SinkShowListener.
   */
  public void dismissSink() {
    if (isSinkShown()) {
      setSinkLayoutVisibility(View.GONE);
      if (layoutChangeListener != null) {
        layoutChangeListener.onShow();
      }
    }
  }

  private List<User> atUsers;

  /**
   * Compares against the sink view's actual visibility. Hiding takes effect at once, while showing
   * is posted 100 ms later, even though sinkVisible changes immediately.
   */
  private void setSinkLayoutVisibility(final int visibility) {
    final int sinkLayoutVisibility = getSinkLayoutVisibility();
    if (sinkLayoutVisibility != visibility) {
      sinkVisible = visibility == VISIBLE;
      if (visibility == GONE) {
        findViewById(R.id.sinkLayout).setVisibility(GONE);
      } else {
        postDelayed(() -> findViewById(R.id.sinkLayout).setVisibility(visibility), 100);
      }
    }
  }

  private int getSinkLayoutVisibility() {
    return findViewById(R.id.sinkLayout).getVisibility();
  }

  public interface InputListener {
    void onSend(String text, List<Image> images, String atUserTag);

    void onAtUsersRequested(ArrayList<String> atUserIds);

    void onPickPhoto();
  }

  public interface SinkShowListener {
    void onShow();
  }
}
