/*
 * Feeds a grid of clubs, where each cell is a square about a third of the screen wide showing the
 * club's name and logo. getView inflates and sizes a cell only when no recycled view is offered,
 * and keeps the cell's views in an ItemViewTag stored as the view's tag. On every call it sets the
 * name and starts loading the logo with a default image.
 */
package csl.game9h.com.adapter.clubdata;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.a.af;

import csl.game9h.com.util.DisplayUtils;
import csl.game9h.com.rest.entity.club.ClubsEntity;

import java.util.List;

public class ClubGridAdapter extends BaseAdapter {


    private List<ClubsEntity.Club> clubs;
    /**
     * Holds the icon params of the last cell created, and each new cell overwrites it.
     */
    ViewGroup.LayoutParams iconLayoutParams;
    private Context context;
    private LayoutInflater inflater;


    class ItemViewTag {
        @Bind(R.id.club_icon)
        protected ImageView mIcon;
        @Bind(R.id.club_name)
        protected TextView mName;
        @Bind(R.id.club_rl)
        protected RelativeLayout club_rl;

        public ItemViewTag(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public ClubGridAdapter(Context context, List<ClubsEntity.Club> lt) {
        super();
        this.context = context;
        this.clubs = lt;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    @Override
    public Object getItem(int position) {
        return clubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_club1, null);
            // This gives three cells per row minus a 4 dp margin; on a screen 1080 px wide the
            // cell is 360 px less dp2px(4).
            int size = DisplayUtils.getScreenWidth(context) / 3 - DisplayUtils.dp2px(context, 4.0F);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    size,
                    size
            ));
            viewTag = new ItemViewTag(convertView);
            iconLayoutParams = viewTag.mIcon.getLayoutParams();
            // The integer steps run left to right: 1080 / 4 = 270, then * 3 = 810, then / 6 = 135
            // px. The height is then made equal to the width for a square icon.
            iconLayoutParams.width = DisplayUtils.getScreenWidth((Activity) context)/4*3/6;
            iconLayoutParams.height = iconLayoutParams.width;
            viewTag.mIcon.setLayoutParams(iconLayoutParams);
            convertView.setTag(viewTag);
        }
        else
        {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // Recycled cells keep their tag, so the name and logo are set on every call to replace the
        // previous club's.
        viewTag.mName.setText(clubs.get(position).name);
        af.a(context)
                .a(clubs.get(position).logo)
                .a(R.drawable.ic_default_csl_logo)
                .b(R.drawable.ic_default_csl_logo)
                .a(viewTag.mIcon);
        return convertView;
    }

}
