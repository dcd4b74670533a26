/*
 * Lets the user rate and write a review for one purchased item, attach photos, and post it for the
 * order passed in the launch intent. Photos are picked with Matisse, kept in selectedPaths and
 * shown as rows in mSelectedPhotosLL, where row i matches selectedPaths entry i and an optional
 * add button sits last. Each row carries a PhotoEntry tag that records its upload state, so
 * submitEvaluation uploads only the rows not yet uploaded and calls submitReview when the last one
 * finishes. submitReview gathers the uploaded URLs in row order and sends them with the text,
 * rating and user details.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.news.AvatarEntity;
import csl.game9h.com.rest.upload.FileUploader;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.mall.ViewPhotosFragment;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.ImageCompressor;
import csl.game9h.com.utils.image.ImageUtils;
import csl.game9h.com.widget.GoodsInfoLayout;
import csl.game9h.com.widget.ResizableImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

public class EvaluateActivity extends SlidingMenuActivity implements ViewPhotosFragment.OnPhotoDeleteListener {
    private static final String EXTRA_ORDER = "extra_order";
    private static final String EXTRA_GOODS_ITEM = "extra_cart_item";

    @Bind(R.id.ratingBar)
    RatingBar mRatingBar;
    @Bind(R.id.etEvaluate)
    EditText mEvaluateET;
    @Bind(R.id.llSelectedPhotos)
    LinearLayout mSelectedPhotosLL;
    @Bind(R.id.tvCountLeft)
    TextView mCountLeftTV;
    @Bind(R.id.goodsInfoLayout)
    GoodsInfoLayout mGoodsInfoLayout;

    /**
     * Paths of the shown photos in row order; addPhotos keeps out duplicates, and a delete removes
     * an entry either by position or by value.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private LayoutInflater inflater;
    /**
     * Set non-cancelable, so the user cannot dismiss it while uploads or the review request are
     * running.
     */
    private ProgressDialog progressDialog;
    /**
     * Created lazily when the first upload response is parsed.
     */
    private Gson gson;

    private Order order;
    private CartItem cartItem;

    /**
     * The screen is started for a result so the caller gets RESULT_OK once a review is posted.
     */
    public static void start(Activity activity, Order order, CartItem cartItem, int requestCode) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.putExtra(EXTRA_ORDER, Parcels.wrap(order));
        intent.putExtra(EXTRA_GOODS_ITEM, Parcels.wrap(cartItem));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected String getTitleText() {
        return "我的评价";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused text field stays visible above the keyboard
        // instead of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        order = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ORDER));
        cartItem = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_GOODS_ITEM));

        // Only the cart item is checked here; without it, a non-cancelable dialog closes the
        // screen.
        if (cartItem == null) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage("信息出错")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        } else {
            // throttleFirst keeps the first tap and ignores others within two seconds, so a double
            // tap does not start two submissions.
            RxView.clicks(findViewById(R.id.btnSubmit)).throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribe((Consumer<Object>) ignored -> submitEvaluation(), (Consumer<Throwable>) Throwable::printStackTrace);

            RxTextView.textChanges(mEvaluateET).subscribe((Consumer<CharSequence>) sequence -> {
                // Above 100 characters the last character is cut; setText emits another change, so
                // pasted text that reaches 105 characters is trimmed one character per emission
                // down to 100.
                if (sequence.length() > 100) {
                    showTextToast("请填写10～100字的评价");
                    mEvaluateET.setText(sequence.subSequence(0, sequence.length() - 1));
                    mEvaluateET.setSelection(mEvaluateET.getText().toString().length());
                }
                // The count left is never negative: 30 characters show 70 left, and anything over
                // 100 shows 0.
                mCountLeftTV.setText(String.format("剩余%d字", sequence.length() > 100 ? 0 : 100 - sequence.length()));
            });

            mGoodsInfoLayout.setData(cartItem);

            mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                // Keeps the rating at 1 or more, so the rate that submitReview sends is never 0.
                if (rating < 1) {
                    mRatingBar.setRating(1);
                }
            });

        }
    }

    @OnClick(R.id.ivSelectPhoto)
    void selectPhotoClick() {
        // Picking a photo from this icon goes through the storage permission request in
        // StoragePermissionHelper.
        StoragePermissionHelper.requestStoragePermission(this);
    }

    void onPickPhoto() {
        // Request code 1 ties the result to onActivityResult; only JPEG and PNG are offered, and
        // maxSelectable shrinks as photos are added, so with 2 selected at most 4 more can be
        // picked.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .thumbnailScale(0.9F)
                .maxSelectable(6 - selectedPaths.size())
                .showSingleMediaType(true)
                .imageEngine(new PicassoEngine())
                .forResult(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are passed on to StoragePermissionHelper.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void showPermissionRationale() {
        // Both permission messages show the same need_permission text.
        showTextToast(getString(R.string.need_permission));
    }

    void showPermissionDeniedMessage() {
        showTextToast(getString(R.string.need_permission));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. A new pick adds to the earlier photos;
        // the add button is taken out so the new rows follow them, and addPhotos restores it.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            List<String> photos = Matisse.obtainPathResult(data);
            if (photos != null) {
                mSelectedPhotosLL.removeView(mSelectedPhotosLL.findViewWithTag("tag_of_add_button"));
                addPhotos(photos);
            }
        }
    }

    /**
     * Runs synchronously over the picked paths: it keeps non-empty paths ending in .png or .jpg in
     * any case, drops paths already selected, appends each to selectedPaths and adds its row at
     * that index. On completion the add button comes back only while fewer than 5 are selected.
     * For example, picking a.JPG, b.jpeg and an already chosen c.png adds only a.JPG.
     */
    private void addPhotos(List<String> photos) {
        if (photos != null) {
            Observable.fromIterable(photos).filter((Predicate<String>) path ->
                    !TextUtils.isEmpty(path) && (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpg"))
            ).filter((Predicate<String>) path -> !selectedPaths.contains(path))
                    .subscribe((Consumer<String>) path -> {
                        selectedPaths.add(path);
                        addPhotoView(path, selectedPaths.indexOf(path));
                    }, (Consumer<Throwable>) Throwable::printStackTrace, () -> {
                        if (selectedPaths.size() < 5) {
                            refreshAddButton();
                        }
                    });
        }
    }

    /**
     * Rebuilds the add button at the end of the list; it is added only under 5 photos and when the
     * row count equals the path count, so with 3 paths and 3 rows it becomes the fourth child.
     */
    private void refreshAddButton() {
        View view = mSelectedPhotosLL.findViewWithTag("tag_of_add_button");
        if (view != null) {
            mSelectedPhotosLL.removeView(view);
        }
        if (selectedPaths.size() < 5 && mSelectedPhotosLL.getChildCount() == selectedPaths.size()) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtils.dp2px(this, 5);
            imageView.setTag("tag_of_add_button");
            mSelectedPhotosLL.addView(imageView, layoutParams);
            Picasso.with(this).load(R.drawable.ic_btn_add_photo).into(imageView);
            // The add button opens the picker directly, without the permission request that the
            // ivSelectPhoto icon makes.
            imageView.setOnClickListener(v -> onPickPhoto());
        }
    }

    private void addPhotoView(final String path, int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        // Inflated without attaching, so the layout params below take effect when the row is
        // added.
        final View itemView = inflater.inflate(R.layout.item_evaluate_image, mSelectedPhotosLL, false);
        final ResizableImageView imageView = (ResizableImageView) itemView.findViewById(R.id.image);
        final ImageView deleteImageView = (ImageView) itemView.findViewById(R.id.ivDelete);
        deleteImageView.setOnClickListener(deleteClickListener);
        PhotoEntry photoEntry = new PhotoEntry(path);
        // The same PhotoEntry tags the row and its delete icon, so upload state and deletion both
        // reach one object.
        itemView.setTag(photoEntry);
        deleteImageView.setTag(photoEntry);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(this, 5);
        // The bitmap is decoded on an io thread with the screen width as the target size and set
        // on the main thread; bindToLifecycle ends the stream if the activity goes away first.
        Observable.just(path).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .map(s -> ImageUtils.decodeSampledBitmap(path, DensityUtils.getScreenWidth(EvaluateActivity.this)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageView::setImageBitmap, (Consumer<Throwable>) Throwable::printStackTrace);
        mSelectedPhotosLL.addView(itemView, layoutParams);
        // The index is looked up at click time, so it stays correct after earlier rows are
        // deleted.
        RxView.clicks(imageView).subscribe((Consumer<Object>) ignored -> ViewPhotosFragment.newInstance(selectedPaths, selectedPaths.indexOf(path)).show(getSupportFragmentManager(), "photos"));
    }

    @Override
    public void onPhotoDeleted(String path, int position) {
        ListUtils.removeAt(selectedPaths, position);
        if (position >= 0 && position < mSelectedPhotosLL.getChildCount()) {
            mSelectedPhotosLL.removeViewAt(position);
            refreshAddButton();
        }
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The path is removed by value, the icon's direct parent is taken out of the list, and
            // the add button is rebuilt because the count dropped.
            Object tag = v.getTag();
            if (tag instanceof PhotoEntry) {
                ListUtils.removeItem(selectedPaths, ((PhotoEntry) tag).path);
                mSelectedPhotosLL.removeView((View) v.getParent());
                refreshAddButton();
            }
        }
    };

    private boolean allPhotosUploaded() {
        // Children without a PhotoEntry tag, such as the add button, are skipped, and an empty
        // list counts as all uploaded.
        int count = mSelectedPhotosLL.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mSelectedPhotosLL.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof PhotoEntry && !((PhotoEntry) tag).uploaded) {
                return false;
            }
        }
        return true;
    }

    private void submitEvaluation() {
        // Only a trailing run of two or more newlines is dropped before the length check, so ten
        // letters followed by three newlines count as 10, while a single trailing newline is kept
        // and counted.
        String content = mEvaluateET.getText().toString().replaceFirst("\\n{2,}\\z", "");
        if (content.length() < 10 || content.length() > 100) {
            showTextToast("请填写10～100字的评价!");
        } else {
            // With no photos, or with every photo uploaded by an earlier attempt, the review is
            // sent straight away.
            if (selectedPaths.isEmpty() || allPhotosUploaded()) {
                submitReview();
            } else {
                progressDialog.show();
                int count = mSelectedPhotosLL.getChildCount();
                // Each row gets its own upload stream; rows without a PhotoEntry, or already
                // uploaded, are filtered out and just complete.
                for (int i = 0; i < count; i++) {
                    View view = mSelectedPhotosLL.getChildAt(i);
                    Observable.just(view).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io())
                            .filter((Predicate<View>) v -> v != null && v.getTag() != null && v.getTag() instanceof PhotoEntry)
                            .filter((Predicate<View>) v -> !((PhotoEntry) v.getTag()).uploaded)
                            .map(v -> new File(((PhotoEntry) v.getTag()).path))
                            .map(file -> ImageCompressor.compressImage(EvaluateActivity.this, file))
                            .flatMap(file -> Observable.just(new FileUploader(file, "image/jpeg", null).upload()))
                            .map(json -> {
                                if (gson == null) {
                                    gson = new Gson();
                                }
                                // The upload response is parsed as AvatarEntity and its avatarUrl
                                // taken as the image URL; an empty URL is raised as an error, so
                                // that row stays not uploaded.
                                AvatarEntity avatar = gson.fromJson(json, AvatarEntity.class);
                                return avatar.avatarUrl;
                            })
                            .map(s -> {
                                if (TextUtils.isEmpty(s)) {
                                    throw new IllegalStateException("No image URL");
                                }
                                return s;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            // Submit once every selected photo has been uploaded
                            .doOnComplete(() -> {
                                // This runs on the main thread after the row's onNext has marked
                                // it uploaded, so once the last row is marked, the stream that
                                // finishes then sees every row uploaded and submits.
                                if (allPhotosUploaded()) {
                                    submitReview();
                                }
                            })
                            .subscribe((Consumer<String>) uploadedUrl -> {
                                ((PhotoEntry) view.getTag()).uploaded = true;
                                ((PhotoEntry) view.getTag()).uploadedUrl = uploadedUrl;
                            }, (Consumer<Throwable>) error -> {
                                // A failed row closes the dialog without submitting; rows that did
                                // upload keep their URL, so the next submit retries only the
                                // others.
                                progressDialog.dismiss();
                                showToast(R.string.netdata_error);
                                error.printStackTrace();
                            });
                }
            }
        }
    }

    private void submitReview() {
        progressDialog.show();

        // URLs are collected in row order, and rows without an uploaded URL are skipped.
        final List<Image> list = new ArrayList<>();
        int count = mSelectedPhotosLL.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mSelectedPhotosLL.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof PhotoEntry) {
                Image image = new Image();
                image.imgUrl = ((PhotoEntry) view.getTag()).uploadedUrl;
                if (!TextUtils.isEmpty(image.imgUrl)) {
                    list.add(image);
                }
            }
        }

        Map<String, Object> param = new HashMap<>();
        // The field text is sent as typed, without the trailing-newline trim that the length check
        // applies.
        param.put("content", mEvaluateET.getText().toString());
        param.put("rate", (int) mRatingBar.getRating());
        param.put("skuId", cartItem.skuId);
        param.put("userId", UserSession.getInstance().getUserId());
        param.put("userImageUrl", UserSession.getInstance().getAvatar());
        param.put("userNickName", UserSession.getInstance().getNickName());
        param.put("images", list);  // 评价的图片
        param.put("purchaseTime", order.createTime);
        // An empty goodsId is sent when the cart item has no goods.
        param.put("goodsId", cartItem.goods != null ? cartItem.goods.goodsId : "");
        RetrofitManager.getInstance().getMallApi().postOrderComment(order.orderId, param)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    progressDialog.dismiss();
                    // On success RESULT_OK tells the caller that a review was posted; otherwise
                    // the server message is shown and the screen stays open for another try.
                    if (response.requestSuccess()) {
                        setResult(RESULT_OK);
                        showTextToast("发布成功");
                        finish();
                    } else {
                        showTextToast(response.message);
                    }
                }, (Consumer<Throwable>) error -> {
                    error.printStackTrace();
                    progressDialog.dismiss();
                });
    }

    /**
     * Per-photo state shared by a row and its delete icon: the local path, whether the upload
     * finished, and the URL the server returned.
     */
    static class PhotoEntry {
        String path;
        boolean uploaded;
        String uploadedUrl;

        public PhotoEntry(String path) {
            this.path = path;
        }
    }
}
