/*
 * Shows one photo post: its images in a vertical list, the author header, the post time, a like or
 * vote count, and a button that likes or votes through PhotoDetailPresenter. The Photo and a mode
 * flag arrive in the Intent built by start. The flag switches the wording between voting and
 * liking, and decides whether the button locks after one use. Presenter results come back through
 * the PhotoDetailView callbacks, which refresh the count, post a PhotoEvent with the updated photo
 * on EventBus, and disable the button in like mode. Tapping an image opens the photo viewer at
 * that index.
 */
package csl.game9h.com.feature.photography.photodetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.ServerConfig;
import csl.game9h.com.eventbus.photo.PhotoEvent;
import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.CircleTransformation;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailActivity extends SlidingMenuActivity
        implements PhotoDetailsAdapter.OnPhotoClickListener, PhotoDetailView {

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.llHeader)
    LinearLayout llHeader;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.ivAuthentication)
    ImageView ivAuthentication;
    @Bind(R.id.tvNickName)
    TextView tvNickName;
    @Bind(R.id.ivGender)
    ImageView ivGender;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.tvLoveCount)
    TextView tvLoveCount;
    @Bind(R.id.btnILove)
    Button btnILove;

    /**
     * Read once from the Intent in onCreate. When true, texts use the vote wording and the button
     * stays enabled after success.
     */
    private boolean isSsp;

    private PhotoDetailPresenter presenter;
    /**
     * shareUrl, imageDescription and imageUrl feed the share option. They stay null when no photo
     * is passed, and the last two also stay null when there is no first image.
     */
    private String shareUrl;
    private String imageDescription;
    private String imageUrl;

    /**
     * The photo travels as an Intent extra, so this screen works on a copy. Its updates reach
     * other screens only through the PhotoEvent it posts.
     */
    public static void start(Context context, Photo photo, boolean isSsp) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("EXTRA_PHOTO", photo);
        intent.putExtra("extra_is_ssp", isSsp);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected String getTitleText() {
        return "照片详情";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSsp = getIntent().getBooleanExtra("extra_is_ssp", false);

        // The lambda reads the share fields when tapped, not now, so it picks up values set
        // further down.
        addIconOption(R.drawable.share, pair ->
                showShareDialog("示例联赛官方摄影大赛", imageDescription, shareUrl, imageUrl, null, null));

        Photo photo = (Photo) getIntent().getSerializableExtra("EXTRA_PHOTO");
        // Without a photo extra nothing is bound and presenter stays null, which onDestroy checks
        // for.
        if (photo != null) {
            // The server URL is joined directly, so it must end with a slash. For example, a
            // server URL ending in a slash and id 42 give a URL ending in
            // invitation/easyphoto/share?groupId=42.
            shareUrl = String.format("%sinvitation/easyphoto/share?groupId=%s", ServerConfig.getServerUrl(this), photo.id);
            // The first image supplies the share text and picture. When getItem returns null, both
            // stay null.
            Photo.Image image = ListUtils.getItem(photo.imageList, 0);
            if (image != null) {
                imageDescription = image.description;
                imageUrl = image.url;
            }
            // The images are already in hand, so the view goes straight to its content state with
            // no loading step.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            PhotoDetailsAdapter adapter = new PhotoDetailsAdapter(photo.imageList);
            recyclerView.setAdapter(adapter);
            adapter.setListener(this);

            // The presenter must exist before bindPhoto, whose click handler calls it.
            presenter = new PhotoDetailPresenter(this);

            bindPhoto(photo);

            // Requesting focus on the header takes the initial focus away from other children such
            // as the list.
            llHeader.setFocusable(true);
            llHeader.setFocusableInTouchMode(true);
            llHeader.requestFocus();
        }
    }

    private void bindPhoto(Photo photo) {
        if (photo.user != null) {
            Picasso.with(this)
                    .load(photo.user.avatar)
                    .fit()
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar)
                    .into(ivAvatar);
            tvNickName.setText(photo.user.nickName);
            // Any other gender value, including null, clears the icon by setting resource 0.
            if (TextUtils.equals(photo.user.gender, "男")) {
                ivGender.setImageResource(R.drawable.ic_male);
            } else if (TextUtils.equals(photo.user.gender, "女")) {
                ivGender.setImageResource(R.drawable.ic_female);
            } else {
                ivGender.setImageResource(0);
            }

            // The badge shows only when vQualify is non-empty.
            ivAuthentication.setVisibility(TextUtils.isEmpty(photo.user.vQualify) ? View.GONE : View.VISIBLE);
        }
        tvTime.setText(DateUtils.truncateToMinute(photo.createdAt));
        // With isSsp false and praiseCount 3, this shows the like label followed by 3.
        tvLoveCount.setText(String.format(Locale.getDefault(),
                isSsp ? "投票人数:%d" : "喜欢的人数:%d", photo.praiseCount));

        // throttleFirst lets the first tap through and drops others within one second, so a double
        // tap sends one request.
        RxView.clicks(btnILove)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Logged-in users go straight to praise. Otherwise login runs first and its
                    // callback calls vote, whose failure falls back to praise through
                    // onVoteFailed.
                    if(UserSession.getInstance().isLoggedIn()){
                        presenter.praise(photo);
                    }else{
                        UserSession.getInstance().login(this, () -> presenter.vote(photo));
                    }
                });
        btnILove.setText(isSsp ? "我要投票" : "我喜欢");
        // A photo already liked opens with the button greyed and disabled. In vote mode the button
        // stays enabled whatever isPraised is.
        if(!isSsp && photo.isPraised == 1){
            btnILove.setBackgroundColor(Color.parseColor("#A8A8A8"));
            btnILove.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when no photo was passed.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Left empty because this screen has no refresh indicator to drive.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onImageClick(ArrayList<Photo.Image> images, int position, View sharedElement) {
        // Flattens the images to their URLs in list order, so position points to the same image in
        // the viewer.
        String[] urls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            urls[i] = images.get(i).url;
        }
        PhotoViewerActivity.start(this, urls, position, sharedElement);
    }

    @Override
    public void onPraiseSuccess(@NonNull Photo photo) {
        showTextToast(isSsp ? "投票成功" : "点赞成功");
        tvLoveCount.setText(String.format(Locale.getDefault(),
                isSsp ? "投票人数:%d" : "喜欢的人数:%d", photo.praiseCount));
        EventBus.getDefault().post(new PhotoEvent(photo));
        if(!isSsp){
            btnILove.setEnabled(false);
            btnILove.setBackgroundColor(Color.parseColor("#A8A8A8"));
        }
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
    }

    @Override
    public void onVoteSuccess(Photo photo) {
        tvLoveCount.setText(String.format(Locale.getDefault(),
                isSsp ? "投票人数:%d" : "喜欢的人数:%d", photo.praiseCount));
        EventBus.getDefault().post(new PhotoEvent(photo));
        if(!isSsp){
            btnILove.setEnabled(false);
            btnILove.setBackgroundColor(Color.parseColor("#A8A8A8"));
        }
    }

    @Override
    public void onVoteFailed(Photo photo) {
        presenter.praise(photo);
    }
}
