/*
 * Shows a single product review. start packs a goods id and a comment id into the Intent, and
 * onCreate reads them back and requests that comment. The reply is moved to the main thread, and
 * its data payload is handed to showComment, which fills the bound views. The request's Disposable
 * is kept so onDestroy can cancel it. A null payload is filtered out and errors are only printed,
 * so in both cases the screen keeps its layout defaults.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * 商品评论详情
 */
public class GoodsCommentDetailActivity extends SlidingMenuActivity {

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.tvNickName)
    TextView tvNickName;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.ivStar0)
    ImageView ivStar0;
    @Bind(R.id.ivStar1)
    ImageView ivStar1;
    @Bind(R.id.ivStar2)
    ImageView ivStar2;
    @Bind(R.id.ivStar3)
    ImageView ivStar3;
    @Bind(R.id.ivStar4)
    ImageView ivStar4;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.tvSpecification)
    TextView tvSpec;
    @Bind(R.id.tvDealDate)
    TextView tvDealDate;
    @Bind(R.id.llImageList)
    LinearLayout llImageList;

    /**
     * Set by loadComment during onCreate; onDestroy disposes it so a late reply cannot reach views
     * that are gone.
     */
    private Disposable commentDisposable;

    /**
     * The two extra keys written here must match the ones onCreate reads.
     */
    public static void start(Activity context, String goodsId, String commentId) {
        Intent intent = new Intent(context, GoodsCommentDetailActivity.class);
        intent.putExtra("extra_goods_id", goodsId);
        intent.putExtra("extra_comment_id", commentId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_comment_detail;
    }

    @Override
    protected String getTitleText() {
        return "评价详情";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either id is null if its extra is absent, and is passed to the request unchanged.
        String commentId = getIntent().getStringExtra("extra_comment_id");
        String goodsId = getIntent().getStringExtra("extra_goods_id");

        loadComment(goodsId, commentId);
    }

    @Override
    protected void onDestroy() {
        if (commentDisposable != null) {
            commentDisposable.dispose();
        }
        super.onDestroy();
    }

    private void loadComment(String goodsId, String commentId) {
        // observeOn comes before map, filter and subscribe, so showComment runs on the main thread
        // and may touch views. filter drops a reply whose data is null, so nothing is shown.
        // Errors only print a stack trace.
        commentDisposable = RetrofitManager.getInstance().getMallApi().getComment(goodsId, commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response.data)
                .filter((Predicate<Comment>) comment -> comment != null)
                .subscribe((Consumer<Comment>) comment -> showComment(comment), (Consumer<Throwable>) Throwable::printStackTrace);
    }

    private void showComment(Comment comment) {
        tvNickName.setText(NumberFormatUtils.passThrough(comment.nickName));
        tvTime.setText(comment.commentTimeShow);
        tvContent.setText(comment.content);
        // String.concat throws a NullPointerException if purchaseTimeShow is null.
        tvDealDate.setText("购买时间:".concat(comment.purchaseTimeShow));

        // 规格
        if (comment.skuAttrs != null) {
            // Each attribute is appended as "name:value " with a trailing space; for example,
            // attributes 颜色/红 and 尺码/L give "颜色:红 尺码:L ". An empty list gives an empty string, and
            // a null list leaves tvSpec as the layout set it.
            StringBuilder sb = new StringBuilder();
            for (Comment.Sku attr : comment.skuAttrs) {
                sb.append(attr.attrName);
                sb.append(":");
                sb.append(attr.attrValue);
                sb.append(" ");
            }
            tvSpec.setText(sb.toString());
        }

        // fit() scales the image to the view's size, and the default avatar is shown both while
        // loading and if the load fails.
        Picasso.with(this).load(comment.avatar).fit().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(ivAvatar);
        showRating(comment.rate);

        // One ImageView is added to llImageList for each image. The views are appended after any
        // children already there.
        if (!ListUtils.isEmpty(comment.images)) {
            for (int i = 0; i < comment.images.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Full width, height from the content, a 5dp gap below, and aligned to the left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;
                params.setMargins(0, 0, 0, DensityUtils.dp2px(this, 5.0F));
                imageView.setLayoutParams(params);

                // A target height of 0 lets Picasso scale the image to the screen width while
                // keeping its aspect ratio.
                Picasso.with(this).load(comment.images.get(i).imgUrl).resize(DensityUtils.getScreenWidth(this), 0).into(imageView);
                llImageList.addView(imageView);
            }
        }
    }

    /**
     * The cases fall through on purpose: a rating of n lights stars 0 to n-1. For example, 3
     * enters at case 3 and sets ivStar2, ivStar1 and ivStar0 before the break. Any value outside 1
     * to 5 changes no star.
     */
    private void showRating(int rating) {
        switch (rating) {
            case 5:
                ivStar4.setImageResource(R.drawable.img_stared);
            case 4:
                ivStar3.setImageResource(R.drawable.img_stared);
            case 3:
                ivStar2.setImageResource(R.drawable.img_stared);
            case 2:
                ivStar1.setImageResource(R.drawable.img_stared);
            case 1:
                ivStar0.setImageResource(R.drawable.img_stared);
                break;

            default:
                break;
        }
    }
}
