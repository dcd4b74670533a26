/*
 * Shows one photo from a URL in a full-screen dialog. At first only Picasso's cached copy is
 * shown. The button reloads the photo with the network allowed, a tap on the photo closes the
 * dialog, and a long press offers to save it. Saving downloads the bitmap, writes it as a PNG
 * under external storage and tells the media scanner about it. A progress dialog stays up while
 * saving, and a toast reports the result on the main thread. Create the fragment through
 * newInstance, because onCreate reads the URL from the arguments.
 */
package csl.game9h.com.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.cymevio.csl.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.FragmentEvent;

import csl.game9h.com.ui.fragment.dialog.FullScreenDialogFragment;
import csl.game9h.com.ui.fragment.dialog.SavePhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewFragment extends FullScreenDialogFragment {
    @Bind(R.id.ivSelectPhoto)
    PhotoView mPhotoIV;
    @Bind(R.id.btnOriginalPhoto)
    Button mViewOriginPhotoBtn;

    private ProgressDialog progressDialog;

    String photoUrl;

    public static PhotoPreviewFragment newInstance(String photoUrl) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("photoUrl",photoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without newInstance, so this line
        // would throw.
        photoUrl = getArguments().getString("photoUrl");
        // One progress dialog is built per fragment and reused for every save. It cannot be
        // cancelled by the user; onSaveResult and onSaveError are the only places that dismiss it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("保存中...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_preview, container, false);
        ButterKnife.bind(this,view);

        // Any tap on the photo closes the dialog; the tap coordinates are ignored.
        mPhotoIV.setOnPhotoTapListener((view1, x, y) -> onPhotoTap(view1,x,y));
        // show the cached photo only, without going to the network
        Picasso.with(getContext()).load(photoUrl)
                .networkPolicy(NetworkPolicy.OFFLINE).b().f()
                .into(mPhotoIV, new PhotoLoadCallback(this));

        return view;
    }

    void onPhotoTap(View view, float v, float v1) {
        dismiss();
    }

    @OnClick(R.id.btnOriginalPhoto)
    void viewOriginalPhoto() {
        // With a null or empty URL the click does nothing and the button keeps its text.
        if (!TextUtils.isEmpty(photoUrl)) {
            mViewOriginPhotoBtn.setText("下载中...");
            Picasso.with(getContext()).load(photoUrl)
                    .b().f().a()
                    .into(mPhotoIV, new OriginalPhotoLoadCallback(this));
        }
    }

    @OnLongClick(R.id.ivSelectPhoto)
    boolean showSaveImageDialog() {
        SavePhotoDialog dialog = SavePhotoDialog.newInstance();
        // The save only starts if the user confirms in SavePhotoDialog.
        dialog.setOnSaveClickListener(() -> savePhoto());
        dialog.show(getChildFragmentManager(), "");
        // Returning true consumes the long press, so it goes no further.
        return true;
    }

    // 保存图片
    final void savePhoto() {
        progressDialog.show();
        // defer delays the blocking Picasso get() until subscription, so it runs on the
        // subscribeOn scheduler rather than the main thread. Emissions stop once the fragment
        // detaches, and results are delivered on the main thread.
        Observable.defer(() -> downloadPhoto())
                .compose(this.<Bitmap>bindUntilEvent(FragmentEvent.DETACH))
                .map(bitmap -> saveBitmap(bitmap))
                .subscribeOn(Schedulers.c())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveResult, this::onSaveError);
    }

    Observable<Bitmap> downloadPhoto() {
        try {
            // Picasso's get() loads synchronously and throws IOException if the load fails.
            return Observable.just(Picasso.with(getContext()).load(photoUrl).get());
        } catch (IOException e) {
            e.printStackTrace();
            // Wrapping the checked exception lets Rx route it to onSaveError, where its message
            // becomes the toast text.
            throw new RuntimeException("图片下载失败");
        }
    }

    Boolean saveBitmap(Bitmap bitmap) {
        try {
            return saveBitmapToFile(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // This message is what onSaveError shows when the write fails.
            throw new RuntimeException("读写文件失败");
        }
    }

    void onSaveResult(Boolean result) {
        // The result can arrive after the fragment was removed, when getContext() would no longer
        // be usable.
        if (isAdded()) {
            progressDialog.dismiss();
            // The result is false when the bitmap is null, when external storage is not mounted,
            // or when the CSL folder cannot be created.
            Toast.makeText(getContext(), result ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    void onSaveError(Throwable throwable) {
        throwable.printStackTrace();
        if (isAdded()) {
            progressDialog.dismiss();
            // For the wrapped exceptions from downloadPhoto and saveBitmap, this shows their
            // message; any other throwable shows its own message.
            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存到文件
     */
    private boolean saveBitmapToFile(Bitmap bm) throws IOException {
        boolean result = false;

        if (bm != null) {
            // Nothing is written unless external storage is mounted; the method then returns
            // false.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = new File(Environment.getExternalStorageDirectory() + "/CSL");
                // mkdir creates only the CSL folder itself, directly under the external storage
                // root.
                if (file.exists() || file.mkdir()) {
                    // The timestamp in milliseconds keeps names distinct between saves, for
                    // example csl1234567890.png. The quality value 100 has no effect on PNG
                    // output.
                    File imageFile = new File(file, "csl" + System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    //添加到相册
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan broadcast asks the media scanner to index the new file so it
                    // appears in the gallery.
                    Uri uri = Uri.fromFile(imageFile);
                    intent.setData(uri);
                    getContext().sendBroadcast(intent);
                    result = true;
                }
            }
        }

        return result;
    }
}
