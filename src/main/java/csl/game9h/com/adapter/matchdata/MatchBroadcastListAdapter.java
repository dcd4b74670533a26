/*
 * Renders a match entity's rounds as one flat list of rows for a list view. fillItems flattens the
 * rounds into broadcasts and puts an empty placeholder before each round's matches. getView treats
 * a placeholder, recognised by its null round, as a round head filled from the match after it. Any
 * other entry becomes a match row with score, teams, logos and a strip of clickable channel names.
 * setData rebuilds the list and refreshes the view, and tapping a channel opens its URL through
 * BrowserActivity.
 */
package csl.game9h.com.adapter.matchdata;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import butterknife.Bind;
import butterknife.ButterKnife;
import csl.game9h.com.R;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.rest.entity.match.MatchBroadcastEntity;

import java.util.ArrayList;
import java.util.List;

public class MatchBroadcastListAdapter extends BaseAdapter {
	Context context;
    /**
     * Flattened rows, rebuilt by fillItems: each round becomes one placeholder followed by that
     * round's matches.
     */
    List<MatchBroadcastEntity.Broadcast> broadcasts= new ArrayList<>();
    private MatchBroadcastEntity entity;
    /**
     * Cached size of broadcasts, refreshed only in fillItems; getCount returns it.
     */
    int itemCount;
    /**
     * Shared by every channel label and divider that getView adds, and built once in the
     * constructor.
     */
    LinearLayout.LayoutParams itemparams;
    LinearLayout.LayoutParams dividerParams;

    public MatchBroadcastListAdapter(MatchBroadcastEntity entity,Context context){
        this.context=context;
        this.entity=entity;

        fillItems(entity);

        itemparams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                ,LinearLayout.LayoutParams.WRAP_CONTENT);
        itemparams.setMargins(10, 0, 10, 0);
        itemparams.gravity = Gravity.CENTER;

        // Dividers are 3 pixels wide, since LayoutParams sizes are in pixels, with 5 pixels of
        // margin above and below.
        dividerParams = new LinearLayout.LayoutParams(3
                ,LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.setMargins(0, 5, 0, 5);
    }

    /**
     * Clearing first makes repeated calls replace the rows instead of appending to them. For
     * example, rounds of 2 and 3 matches give head, m, m, head, m, m, m, so itemCount is 7.
     */
    private void fillItems(MatchBroadcastEntity entity){
        broadcasts.clear();
        for (int i=0;i<entity.matchs.size();i++){
            // an empty entry marks the head row of each round
            broadcasts.add(new MatchBroadcastEntity.Broadcast());
            broadcasts.addAll(entity.matchs.get(i));
        }
        itemCount=broadcasts.size();
    }

    /**
     * Rebuilds the rows, then notifies so that visible rows are redrawn from the new list.
     */
    public void setData(MatchBroadcastEntity entity){
        fillItems(entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * Returns no item and id 0 for every position; getView reads rows straight from broadcasts
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        MyViewHolder holder;
        // A recycled convertView already carries its holder in its tag, so only new views are
        // inflated and bound.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_broadcast, null);
            holder= new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (MyViewHolder) convertView.getTag();
        }
        // The head reads round, date and weekday from the entry after it, so each round must hold
        // at least one match. Otherwise that read lands on another placeholder or runs past the
        // end.
        if(broadcasts.get(position).round==null) {
            //head中轮次信息
            holder.match_head.setVisibility(View.VISIBLE);
            holder.item_broadcast_ll.setVisibility(View.GONE);
            holder.match_round_tv.setText("中超联赛第" + broadcasts.get(position+1).round + "轮");
            holder.match_time_tv.setText(broadcasts.get(position+1).date+" "+broadcasts.get(position+1).weekday);
        }else {
            // Status "2" shows the actual score, for example 2-1; any other status shows VS.
            // matchStatus must not be null here.
            if (broadcasts.get(position).matchStatus.equals("2")) {
                holder.broadcast_score.setText(broadcasts.get(position).homeScore + "-" + broadcasts.get(position).guestScore);
            }else {
                holder.broadcast_score.setText("VS");
            }
            // divide2 shows under the last row and under any row whose next entry has a date; a
            // following entry without a date hides it.
            if (position==broadcasts.size()-1||broadcasts.get(position+1).date!=null){
                holder.divide2.setVisibility(View.VISIBLE);
            }else {
                holder.divide2.setVisibility(View.GONE);
            }

            // Both sections' visibility is set on every bind, because a recycled view may last
            // have shown the other section.
            holder.match_head.setVisibility(View.GONE);
            holder.item_broadcast_ll.setVisibility(View.VISIBLE);
            holder.broadcast_stadium.setText(broadcasts.get(position).stadium);
            holder.broadcast_guest_name.setText(broadcasts.get(position).guestClubName);
            holder.broadcast_home_name.setText(broadcasts.get(position).homeClubName);
            holder.broadcast_time.setText("开赛时间"+broadcasts.get(position).time);
            // 加载主客队logo
            Picasso.with(context)
                    .load(broadcasts.get(position).homeClubLogo)
                    .error(context.getResources().getDrawable(R.drawable.ic_default_csl_logo))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_default_csl_logo))
                    .into(holder.broadcast_home_icon);
            // Each logo shows the default logo while loading and when loading fails.
            Picasso.with(context)
                    .load(broadcasts.get(position).guestClubLogo)
                    .error(context.getResources().getDrawable(R.drawable.ic_default_csl_logo))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_default_csl_logo))
                    .into(holder.broadcast_guest_icon);

            // 先移除点所有的element，再根据数据加回去
            holder.broadcast_list.removeAllViews();
            // A match with no channels is left with the empty strip from the removal above.
            if (broadcasts.get(position).matchBroadcast.size() != 0) {
                for (int i = 0; i < broadcasts.get(position).matchBroadcast.size(); i++) {
                    // 加一个cctv
                    TextView text = new TextView(context);
                    text.setTextColor(context.getResources().getColor(R.color.broadcast_list));
                    text.setLayoutParams(itemparams);
                    text.setText(broadcasts.get(position).matchBroadcast.get(i).castName);
                    // The listener keeps the row position and channel index rather than the URL,
                    // and resolves them when clicked.
                    text.setOnClickListener(new BroadcastClickListener(this, position, i));
                    // 加一个分割线
                    View divider = new View(context);
                    divider.setBackgroundResource(R.color.divide);
                    divider.setLayoutParams(dividerParams);

                    // 往layout中加cctv节点
                    holder.broadcast_list.addView(text);
                    // 往layout中加分割线
                    if (i != (broadcasts.get(position).matchBroadcast.size() - 1)) {
                        holder.broadcast_list.addView(divider);
                    }
                }
            }
        }
        return convertView;
	}

    /**
     * Opens the channel's page in the browser; a channel without a URL does nothing.
     */
    private static class BroadcastClickListener implements View.OnClickListener {
        private final MatchBroadcastListAdapter adapter;
        private final int position;
        private final int index;

        BroadcastClickListener(MatchBroadcastListAdapter adapter, int position, int index) {
            this.adapter = adapter;
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The entry is looked up in broadcasts at click time, so it reflects the list as it
            // stands when the tap happens.
            String url = adapter.broadcasts.get(position).matchBroadcast.get(index).castUrl;
            if (!TextUtils.isEmpty(url)) {
                BrowserActivity.start(adapter.context, url, "视频直播");
            }
        }
    }

    public static class MyViewHolder {
        @Bind(R.id.broadcast_guest_name)
        TextView broadcast_guest_name;
        @Bind(R.id.broadcast_home_name)
        TextView broadcast_home_name;
        @Bind(R.id.broadcast_guest_icon)
        ImageView broadcast_guest_icon;
        @Bind(R.id.broadcast_home_icon)
        ImageView broadcast_home_icon;
        @Bind(R.id.broadcast_stadium)
        TextView broadcast_stadium;
        @Bind(R.id.broadcast_time)
        TextView broadcast_time;
        @Bind(R.id.broadcast_score)
        TextView broadcast_score;
        @Bind(R.id.item_broadcast_ll)
        LinearLayout item_broadcast_ll;
        @Bind(R.id.match_head)
        RelativeLayout match_head;
        @Bind(R.id.match_round_tv)
        TextView match_round_tv;
        @Bind(R.id.match_time_tv)
        TextView match_time_tv;
        @Bind(R.id.broadcast_list)
        LinearLayout broadcast_list;
        @Bind(R.id.divide2)
        View divide2;

        /**
         * The generated binder fills the fields, and getView stores the holder in its row view's
         * tag.
         */
        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
