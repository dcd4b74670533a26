/*
 * Turns Photo items into grid cards for the theme screen. Each card is inflated from
 * item_ssp_detail into an SspDetailVH, and bindPhoto fills it from a Photo: the first image, the
 * author's avatar, name, gender icon and badge, and the vote count and vote state. Taps on a card
 * or on its vote icon are forwarded to the PhotoClickListener together with the photo at the
 * holder's current position.
 */
package csl.game9h.com.feature.photography.sspdetail;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.ResizableImageView;

import java.util.List;

public class SspDetailAdapter extends LoadMoreBaseAdapter {

    private PhotoClickListener photoClickListener;

    @Override
    protected void onBindItem(@NonNull Object viewModel, ItemAdapter.ItemViewHolder itemViewHolder, int position) {
        // Every item is cast to Photo, so the list given to the constructor must hold only Photo
        // objects.
        Photo photo = (Photo) viewModel;
        bindPhoto(photo, (SspDetailVH) itemViewHolder, position);
    }

    @Override
    protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return inflateViewHolder(parent, inflater, viewType);
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public SspDetailAdapter(List list, RecyclerView recyclerView) {
        super(list, recyclerView);
    }

    protected SspDetailVH inflateViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.item_ssp_detail, parent, false);
        return new SspDetailVH(view);
    }

    protected void bindPhoto(@NonNull Photo photo, SspDetailVH vh, int position) {
        // Only the first image is shown. Its width is fixed at half the screen, and a height of 0
        // lets Picasso keep the aspect ratio; for example, a 1080 px wide screen gives a 540 px
        // wide image.
        Photo.Image image = ListUtils.getItem(photo.imageList, 0);
        if (image != null) {
            Picasso.with(context).load(image.url).resize(DensityUtils.getScreenWidth(context) / 2, 0).into(vh.image);
            vh.image.requestLayout();
        } else {
            // Cancelling and clearing stops a recycled holder from showing the previous photo or
            // receiving its late load.
            Picasso.with(context).cancelRequest(vh.image);
            vh.image.setImageDrawable(null);
        }

        User author = photo.user;
        // A null author gives a null URL, which leaves the default avatar placeholder in place.
        Picasso.with(context).load(author != null ? author.avatar : null).placeholder(R.drawable.ic_default_avatar).fit().into(vh.avatarIV);

        // A missing author shows a fixed fallback name and no gender icon.
        vh.nameTV.setText(author != null ? author.nickName : "佚名");
        vh.nameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, getGenderIcon(author != null ? author.gender : ""), 0);
        vh.authenticationIV.setVisibility(author != null && !TextUtils.isEmpty(author.vQualify) ? View.VISIBLE : View.GONE);

        vh.countTV.setText("票数: " + photo.praiseCount);
        vh.likeIV.setImageResource(photo.isPraised == 1 ? R.drawable.ic_vote_selected : R.drawable.ic_vote_normal);
    }

    @DrawableRes
    private int getGenderIcon(String gender) {
        if (TextUtils.equals("男", gender)) {
            return R.drawable.ic_male;
        } else if (TextUtils.equals("女", gender)) {
            return R.drawable.ic_female;
        } else {
            return 0;
        }
    }

    class SspDetailVH extends ItemAdapter.ItemViewHolder {
        @Bind(R.id.image)
        ResizableImageView image;

        @Bind(R.id.ivAvatar)
        ImageView avatarIV;

        @Bind(R.id.ivAuthentication)
        ImageView authenticationIV;

        @Bind(R.id.tvName)
        TextView nameTV;

        @Bind(R.id.tvCount)
        TextView countTV;

        @Bind(R.id.ivVote)
        ImageView likeIV;

        @Bind(R.id.rippleView)
        RippleView rippleView;

        public SspDetailVH(View itemView) {
            super(itemView);

            // The photo is looked up at click time with getAdapterPosition, so it is the item now
            // at that position rather than the one bound first. rippleView and likeIV must already
            // be bound when super returns, or these calls fail.
            rippleView.setOnRippleCompleteListener(view -> {
                if (photoClickListener != null) {
                    photoClickListener.onItemClick((Photo) ListUtils.getItem(SspDetailAdapter.this.getItems(), getAdapterPosition()));
                }
            });

            RxView.clicks(likeIV).subscribe(o -> {
                if (photoClickListener != null) {
                    photoClickListener.onVote((Photo) ListUtils.getItem(SspDetailAdapter.this.getItems(), getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Adds a vote callback to the base item-click callback, which supplies onItemClick.
     */
    public interface PhotoClickListener extends ItemAdapter.ItemClickListener<Photo> {
        void onVote(Photo photo);
    }
}
