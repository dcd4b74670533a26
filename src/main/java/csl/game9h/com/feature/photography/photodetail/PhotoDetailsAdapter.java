/*
 * Lists a photo's images, one row each, showing the picture scaled to the screen width and its
 * description, and reports image taps to an OnPhotoClickListener. ItemAdapter receives the raw
 * list and calls back onCreateItemViewHolder and onBindItem. The adapter also keeps its own typed
 * copy, so a tap can hand the full image list and the tapped index to the listener.
 */
package csl.game9h.com.feature.photography.photodetail;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailsAdapter extends ItemAdapter {

    class PhotoVH extends ItemViewHolder {
        @Bind(R.id.ivPhoto)
        ImageView ivPhoto;
        @Bind(R.id.tvDescription)
        TextView tvDescription;

        public PhotoVH(View itemView) {
            super(itemView);
        }
    }

    public interface OnPhotoClickListener {
        void onImageClick(ArrayList<Photo.Image> images, int position, View sharedElement);
    }

    /**
     * A typed copy of the constructor list. Later changes to the caller's list are not reflected
     * here.
     */
    private final ArrayList<Photo.Image> images = new ArrayList<>();
    private OnPhotoClickListener listener;

    @Override
    protected void onBindItem(@NonNull Object item, ItemViewHolder holder, int position) {
        bindPhoto((Photo.Image) item, (PhotoVH) holder, position);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createPhotoViewHolder(parent, inflater, viewType);
    }

    /**
     * A null list leaves the copy empty. Each element must be a Photo.Image, or the cast throws.
     */
    public PhotoDetailsAdapter(List images) {
        super(images);
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                this.images.add((Photo.Image) images.get(i));
            }
        }
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    protected PhotoVH createPhotoViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new PhotoVH(inflater.inflate(R.layout.layout_photo_detail_common, parent, false));
    }

    protected void bindPhoto(@NonNull Photo.Image image, PhotoVH holder, int position) {
        holder.tvDescription.setText(image.description);
        Picasso.with(holder.itemView.getContext())
                .load(image.url)
                .resize(DensityUtils.getScreenWidth(holder.itemView.getContext()), 0)
                .into(holder.ivPhoto);

        // The listener is read at tap time, so calling setListener after binding still takes
        // effect. The position is fixed when the row is bound.
        holder.ivPhoto.setOnClickListener(v -> {
                    if (PhotoDetailsAdapter.this.listener != null) {
                        PhotoDetailsAdapter.this.listener.onImageClick(PhotoDetailsAdapter.this.images, position, v);
                    }
                }
        );
    }
}
