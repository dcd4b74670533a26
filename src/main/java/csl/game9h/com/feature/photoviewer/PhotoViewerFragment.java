/*
 * Displays one image from a URL inside the photo viewer pager, with pinch-zoom, a progress bar, an
 * optional full-size load and saving to the Pictures folder. onCreateView reads and normalises the
 * URL and starts the size lookup, onViewCreated picks a loading strategy, and the button and
 * long-press handlers act later on user input. Saving runs from showSaveImageDialog through
 * PhotoPermissionHelper, which calls back into downloadImage once storage permission is held; the
 * download ends in onSaveSuccess or onSaveFailed. imageUrl and isGif are set once in onCreateView
 * and read by every later step.
 */
package csl.game9h.com.feature.photoviewer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.imageloader.ImageRequest;
import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.model.image.ImageInfo;
import csl.game9h.com.rest.OkHttpClientFactory;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.dialog.SavePhotoDialog;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.FileUriUtils;
import csl.game9h.com.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片预览
 */
public class PhotoViewerFragment extends BaseFragment {
    /**
     * Holds the URL with any ".gif" tail removed; display, size lookup and download all use this
     * form.
     */
    private String imageUrl;
    /**
     * Selects a single direct load instead of the cache-first path, and sets the saved file's
     * suffix.
     */
    private boolean isGif;
    @Bind(R.id.ivSelectPhoto)
    PhotoView photoView;
    @Bind(R.id.btnOriginalPhoto)
    Button originPhotoBtn;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    public static PhotoViewerFragment newInstance(String photoUrl) {
        Bundle args = new Bundle();
        args.putString("extra_photo", photoUrl);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_preview, container, false);
        ButterKnife.bind(this, view);

        // Any single tap on the photo closes the whole viewer.
        photoView.setOnPhotoTapListener((v, x, y) -> {
            getActivity().finish();
        });
        // With no URL the method returns a null view, so this page shows nothing and Android does
        // not call onViewCreated.
        if (TextUtils.isEmpty(imageUrl = getArguments().getString("extra_photo"))) {
            view = null;
        } else {
            if (isGif = imageUrl.endsWith(".gif")) {
                // gif动画
                imageUrl = imageUrl.substring(0, imageUrl.indexOf(".gif"));
            }
            loadImageInfo();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isGif) {
            // GIFs are loaded once without transformation and never offer the original-size
            // button.
            ImageUtils.request(imageUrl)
                    .setDontTransform(true)
                    .setLoadListener(this::updateProgress)
                    .into(photoView);
            originPhotoBtn.setVisibility(View.GONE);
        } else {
            // First tries the cache only: a hit shows the full image at once and keeps the button
            // hidden.
            ImageUtils.request(imageUrl)
                    .setNetworkPolicy(ImageRequest.NetworkPolicy.ONLY_CACHE)
                    .setDontTransform(true)
                    .setLoadListener(loaded -> {
                        updateProgress(loaded);
                        originPhotoBtn.setVisibility(loaded ? View.GONE : View.VISIBLE);
                        // On a cache miss the button appears and a screen-width copy is fetched
                        // instead; post defers that request until this listener has returned.
                        if (!loaded)
                            photoView.post(this::loadScaledPhoto);
                    })
                    .into(photoView);
        }
    }

    /**
     * Fallback for a cache miss: fetches a copy sized to the screen width and reports progress
     * like the other loads.
     */
    private void loadScaledPhoto() {
        ImageUtils.request(imageUrl)
                .override(DensityUtils.getScreenWidth(getContext()), 0)
                .setLoadListener(this::updateProgress)
                .into(photoView);
    }

    private void updateProgress(boolean loadFinished) {
        progressBar.setVisibility(loadFinished ? View.GONE : View.VISIBLE);
    }

    private void loadImageInfo() {
        // Only URLs accepted by ImageUtils.isQiniuUrl get a size lookup, made by appending
        // "?imageInfo"; others keep the button's layout text.
        if (ImageUtils.isQiniuUrl(imageUrl)) {
            // 是七牛的图片上传地址，加载图片信息
            RetrofitManager.getInstance().getImageService().getImageInfo(String.format("%s?imageInfo", imageUrl))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ImageInfo imageInfo) -> {
                        // A size of 0 leaves the button text unchanged; the request is dropped
                        // when the view is destroyed, and errors are only printed.
                        if (imageInfo.size != 0)
                            originPhotoBtn.setText(String.format("查看原图（%s）", formatSize(imageInfo.size)));
                    }, ThrowableExtension::printStackTrace);
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatSize(long size) {
        // Worked cases: 512000 bytes is 500 KB and prints "500KB"; 1536000 bytes is 1500 KB, at or
        // above 1024, so it prints "1.46MB".
        float sizeKb = size / 1024f;
        return sizeKb < 1024 ? String.format("%.0fKB", sizeKb) : String.format("%.2fMB", sizeKb / 1024);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fades the button out while the page is paused; onResume fades it back in.
        originPhotoBtn.animate().alpha(0).setDuration(200).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        originPhotoBtn.animate().alpha(1).setDuration(200).start();
    }

    @OnClick(R.id.btnOriginalPhoto)
    void viewOriginalPhoto() {
        // Fetches the URL with no size limit or cache-only policy, keeping the current picture as
        // placeholder so the screen is not blanked meanwhile.
        originPhotoBtn.setText("下载中...");
        ImageUtils.request(imageUrl)
                .setDontTransform(true)
                .setPlaceholder(photoView.getDrawable())
                .setLoadListener(loaded -> {
                    originPhotoBtn.setText(loaded ? "下载完成" : "下载失败，请重试");
                    // After success the button is disabled and fades out after half a second;
                    // after failure it stays enabled so the user can tap again.
                    originPhotoBtn.setEnabled(!loaded);

                    if (loaded)
                        originPhotoBtn.animate()
                                .alpha(0)
                                .setDuration(200)
                                .setStartDelay(500)
                                .start();
                })
                .into(photoView);
    }

    @OnLongClick(R.id.ivSelectPhoto)
    boolean showSaveImageDialog() {
        SavePhotoDialog saveDialog = SavePhotoDialog.newInstance();
        // Saving starts only when the dialog reports a save; the helper then either downloads or
        // asks for storage permission.
        saveDialog.setOnSaveListener(() -> PhotoPermissionHelper.requestPermission(this));
        saveDialog.show(getChildFragmentManager(), "");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    void downloadImage() {
        if (!FileUriUtils.isExternalStorageAvailable()) {
            showTextToast("无外部存储，无法下载图片");
            return;
        }
        showProgressDialog(true);
        Request request = new Request.Builder().url(imageUrl).build();
        OkHttpClientFactory.getClient(getContext()).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                onSaveFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                ResponseBody body;
                // On success the body stream goes to saveStream; otherwise the response is closed
                // here and the failure reported.
                if (response.isSuccessful() && (body = response.body()) != null)
                    saveStream(body.byteStream());
                else {
                    response.close();
                    onSaveFailed();
                }
            }
        });
    }

    private void saveStream(@NonNull InputStream input) {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String suffix = isGif ? ".gif" : ".jpg";
        // Name is "Csl", the current time in milliseconds, then .gif or .jpg, so saves made in
        // different milliseconds get different files.
        File newFile = new File(downloadDir, String.format("Csl%s%s", System.currentTimeMillis(), suffix));
        StreamUtils.copyStreamToFile(input, newFile)
                .subscribe(() -> {
                    onSaveSuccess();
                    // The media scan runs only after the copy completes, so the gallery indexes a
                    // complete file.
                    scanFile(newFile);
                }, error -> onSaveFailed());
    }

    private void scanFile(@NonNull File file) {
        // Broadcasting the scan request lets the system media store pick up the new picture.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        getContext().sendBroadcast(intent);
    }

    private void onSaveSuccess() {
        showTextToast("图片已保存");
        dismissProgressDialog();
    }

    private void onSaveFailed() {
        // Also called on OkHttp's thread, where a toast cannot be shown; moved to the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            showTextToast("图片保存失败");
            dismissProgressDialog();
        });
    }
}
