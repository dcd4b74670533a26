/*
 * Shows photo themes as rows with a title, a participation summary, a "new" marker and a
 * horizontal strip of square thumbnails. The thumbnails are sized so three fit across the screen.
 * ItemAdapter's create and bind hooks delegate to the protected createThemeViewHolder and
 * bindTheme, which a subclass may override. The page type given at construction picks the wording
 * of the summary.
 */
package csl.game9h.com.feature.photography.main;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.rest.entity.photo.Theme;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;

import java.util.List;
import java.util.Locale;

public class PhotoThemeAdapter extends ItemAdapter {

    private final String photoPageType;

    @Override
    protected void onBindItem(@NonNull Object item, ItemViewHolder vh, int position) {
        // The cast assumes every item in the list is a Theme, as the constructor's parameter type
        // gives.
        bindTheme((Theme) item, (PhotoThemeVH) vh, position);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createThemeViewHolder(parent, inflater, viewType);
    }

    public PhotoThemeAdapter(List<Theme> list, String photoPageType) {
        super(list);
        this.photoPageType = photoPageType;
    }

    protected PhotoThemeVH createThemeViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        View v = inflater.inflate(R.layout.item_photo_theme, parent, false);
        return new PhotoThemeVH(v);
    }

    protected void bindTheme(@NonNull Theme data, PhotoThemeVH vh, int position) {
        vh.tvTitle.setText(data.title);
        // The "ssp" page says how many people joined and how many photos were sent, while other
        // pages count shortlisted photos instead. splct fills the first slot and sphct the second.
        String s = String.format(Locale.getDefault(),
                TextUtils.equals(photoPageType, "ssp") ? "%s人参加,%s张照片" : "%s人参加,入围%s张照片",
                data.splct, data.sphct);
        vh.tvSubTitle.setText(s);
        // Only the value 1 shows the marker, and any other value hides it without keeping its
        // space.
        vh.ivLabel.setVisibility(data.isNew == 1 ? View.VISIBLE : View.GONE);
        // For example, on a 1080-pixel screen at density 3, 4dp is 12 pixels, giving a total of
        // 1068 and 356-pixel squares. Three squares plus the two 2dp gaps then fill the width.
        int total = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 4.0F);
        int imgWidth = total / 3;
        // Recycled holders still hold the last theme's images, so the strip is emptied before
        // refilling.
        vh.llImageList.removeAllViews();
        if (!ListUtils.isEmpty(data.imageList)) {
            for (int i = 0; i < data.imageList.size(); i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                // Only images after the first get a left gap.
                if (i > 0) {
                    params.leftMargin = DensityUtils.dpToPx(context, 2.0F);
                }
                iv.setLayoutParams(params);
                String url = ListUtils.getItem(data.imageList, i);
                Picasso.with(context)
                        .load(url).fit().centerCrop()
                        .placeholder(R.drawable.img_news_default)
                        .error(R.drawable.img_news_default)
                        .into(iv);
                vh.llImageList.addView(iv);
            }
        }
    }

    /**
     * Its fields are filled by PhotoThemeAdapter$PhotoThemeVH$$ViewBinder from the ids in the
     * annotations.
     */
    public class PhotoThemeVH extends ItemViewHolder {
        @Bind(R.id.ivLabel)
        ImageView ivLabel;
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvSubTitle)
        TextView tvSubTitle;
        @Bind(R.id.llImageList)
        LinearLayout llImageList;

        public PhotoThemeVH(View itemView) {
            super(itemView);
        }

    }
}
