/*
 * Adapts a list of photo groups to rows that show an avatar, a nickname, a like count, up to three
 * thumbnails or one full-width image, and a heart button. Row taps and heart taps go to a
 * PhotoClickListener with the Photo at the tapped position. The tapped heart view is remembered,
 * so that when an already-liked Photo comes back through addPhoto, that heart is animated. Paging
 * and item storage come from LoadMoreBaseAdapter.
 */
package csl.game9h.com.feature.photography.themedetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NetworkUtils;
import csl.game9h.com.utils.image.CircleTransformation;

import java.util.List;
import java.util.Locale;

class ThemeDetailAdapter extends LoadMoreBaseAdapter {
	private PhotoClickListener listener;
	/**
	 * Holds the heart last tapped while online with a listener set. It is shared across rows and
	 * never cleared, so animateLike acts on whichever heart was tapped most recently.
	 */
	private ImageView likedImageView;

	@Override public void updateItem(Object o) {
		addPhoto((Photo) o);
	}

	@Override protected void onBindItem(@NonNull Object o, ItemAdapter.ItemViewHolder viewHolder, int position) {
		bindPhoto((Photo) o, (ThemeDetailVH) viewHolder, position);
	}

	@Override protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
		return newPhotoViewHolder(parent, inflater, viewType);
	}

	void setPhotoClickListener(PhotoClickListener listener) {
		this.listener = listener;
	}

	public void addPhoto(Photo photo) {
		if(photo.isPraised == 1) {
			animateLike();
		}
		// Calls the base updateItem directly, because this class's own updateItem delegates back
		// to addPhoto and would recurse.
		super.updateItem(photo);
	}

	// Pops the last tapped heart up, turns it red and scales it back.
	private void animateLike() {
		if (likedImageView != null) {
			likedImageView.setImageResource(R.drawable.ic_heart_white);

			likedImageView.animate().scaleX(1.5f).scaleY(1.5f).setDuration(100).setListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationEnd(@NonNull Animator animation) {
					likedImageView.setImageResource(R.drawable.ic_heart_red);
					// The listener is cleared first because the animator keeps it across
					// animations; left in place, the end of the shrink would start another grow
					// and loop.
					likedImageView.animate().setListener(null).scaleX(1).scaleY(1).setDuration(100).start();
				}
			}).start();
		}
	}

	ThemeDetailAdapter(List photos, RecyclerView recyclerView) {
		super(photos, recyclerView);
	}

	protected ThemeDetailVH newPhotoViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
		return new ThemeDetailVH(inflater.inflate(R.layout.item_photo_theme_detail, parent, false));
	}

	protected void bindPhoto(@NonNull Photo photo, ThemeDetailVH holder, int position) {
		// Even positions are white and odd ones light grey, which gives striped rows.
		holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
		holder.tvLike.setText(String.format(Locale.getDefault(), "有%d人喜欢", photo.praiseCount));
		if(photo.user != null) {
			holder.tvNickName.setText(photo.user.nickName);
			Picasso.with(context).load(photo.user.avatar).fit().transform(new CircleTransformation()).
					placeholder(R.drawable.ic_default_avatar).
					error(R.drawable.ic_default_avatar).
					into(holder.ivAvatar);
		}
		// Three equal squares share the screen width less two 2dp gaps; for example, a 1080px
		// screen at 3x density gives (1080 - 12) / 3 = 356px.
		int size = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 4)) / 3;
		if(ListUtils.isEmpty(photo.imageList)) {
			holder.llImageList.setVisibility(View.GONE);
			holder.tvPhotoCount.setVisibility(View.GONE);
		}else {
			holder.llImageList.setVisibility(View.VISIBLE);
			holder.tvPhotoCount.setVisibility(photo.imageList.size() > 1 ? View.VISIBLE : View.GONE);
			holder.tvPhotoCount.setText(String.format(Locale.getDefault(), "共%s张", photo.imageList.size()));
			if(photo.imageList.size() > 1) {
				// Recycled holders still carry the previous row's image views, so they are removed
				// before new ones are added.
				holder.llImageList.removeAllViews();
				// At most three thumbnails are shown even when the group has more; the count label
				// gives the full number.
				for(int i = 0; i < (photo.imageList.size() > 3 ? 3 : photo.imageList.size()); i++) {
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
					if(i > 0) {
						layoutParams.leftMargin = DensityUtils.dp2px(context, 2);
					}
					imageView.setLayoutParams(layoutParams);
					Photo.Image item = ListUtils.getItem(photo.imageList, i);
					if(item != null) {
						Picasso.with(context).load(item.url).fit().
								centerCrop().
								placeholder(R.drawable.img_news_default).
								error(R.drawable.img_news_default).
								into(imageView);
					}
					holder.llImageList.addView(imageView);
				}
			}else {
				holder.llImageList.removeAllViews();
				ImageView imageView = new ImageView(context);
				// A single image is shown as a square as wide as the screen.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(context), DensityUtils.getScreenWidth(context)));
				Photo.Image item = ListUtils.getItem(photo.imageList, 0);
				if(item != null) {
					Picasso.with(context).load(item.url).fit().
							centerCrop().
							placeholder(R.drawable.img_news_default).
							error(R.drawable.img_news_default).
							into(imageView);
				}
				holder.llImageList.addView(imageView);
			}
		}
		// A liked photo's heart is disabled so it cannot be liked twice from this row.
		holder.ivLike.setEnabled(photo.isPraised != 1);
		holder.ivLike.setImageResource(photo.isPraised == 1? R.drawable.ic_heart_red : R.drawable.ic_heart_white);
	}

	class ThemeDetailVH extends ItemAdapter.ItemViewHolder{
		@Bind(R.id.ivAvatar) ImageView ivAvatar;
		@Bind(R.id.tvNickName) TextView tvNickName;
		@Bind(R.id.ivLove) ImageView ivLike;
		@Bind(R.id.tvLove) TextView tvLike;
		@Bind(R.id.llImageList)LinearLayout llImageList;
		@Bind(R.id.tvPhotoCount)TextView tvPhotoCount;
		ThemeDetailVH(View itemView) {
			super(itemView);
			RxView.clicks(itemView).subscribe((ignored) -> {
				if(listener != null) {
					// getAdapterPosition gives the row's current position, which can differ from
					// the position it was bound at after items are inserted.
					listener.onItemClick((Photo) ListUtils.getItem(getItems(), getAdapterPosition()));
				}
			});
			RxView.clicks(ivLike).subscribe(aVoid-> {
				if(!NetworkUtils.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.error_message_network, Toast.LENGTH_SHORT).show();
				}else if(listener != null) {
					listener.onPhotoClick((Photo) ListUtils.getItem(getItems(), getAdapterPosition()));
					// Setting this after the dispatch still works because the praise reply is
					// delivered through the main-thread scheduler, so it runs later, when
					// animateLike reads this field.
					likedImageView = ivLike;
				}
			});
		}
	}

	interface PhotoClickListener extends ItemAdapter.ItemClickListener<Photo>{
		void onPhotoClick(Photo photo);
	}
}
