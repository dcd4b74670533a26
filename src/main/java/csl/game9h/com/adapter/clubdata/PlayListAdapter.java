/*
 * Lists a club's players in a ListView, where an entry with no name acts as a section header
 * showing its position text and every other entry is a player row. getView reuses convertView with
 * a ViewHolder kept in its tag, switches visibility between header and row, and fills in the name,
 * country and number. Avatars load in a PlayerAvatarTask posted to the row's image view, which
 * reads the player again when it runs.
 */
package csl.game9h.com.adapter.clubdata;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.data.Player;

import java.util.List;

public class PlayListAdapter extends BaseAdapter {

    List<Player> players;
    Context context;
    /**
     * Null until the first getView, which rebuilds it from context on each call.
     */
    private LayoutInflater inflater;

    public PlayListAdapter(Context context, List<Player> players) {
        this.context = context;
        this.players = players;
    }

    class ViewHolder {
        @Bind(R.id.tvPosition)
        TextView club_player_divide;
        @Bind(R.id.club_player_rl)
        RelativeLayout club_player_rl;
        @Bind(R.id.ivAvatar)
        ImageView club_player_iv;
        @Bind(R.id.ivArrow)
        ImageView iv_arrow_right;
        @Bind(R.id.tvName)
        TextView club_player_name;
        @Bind(R.id.tvCountry)
        TextView club_player_country;
        @Bind(R.id.tvNumber)
        TextView club_player_number;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_player_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility of the header and the row, since a recycled view may
        // come from the other kind of entry.
        if (players.get(position).name == null) {
            viewHolder.club_player_rl.setVisibility(View.GONE);
            viewHolder.club_player_divide.setVisibility(View.VISIBLE);
            viewHolder.club_player_divide.setText(players.get(position).position);
        } else {
            viewHolder.club_player_rl.setVisibility(View.VISIBLE);
            // A focusable child inside a ListView row can keep the row from receiving item clicks,
            // which is how coach rows stay out of detail navigation while other rows show the
            // arrow.
            if ("coach".equals(players.get(position).position))//教练不能点击进入详情
            {
                viewHolder.iv_arrow_right.setVisibility(View.GONE);
                viewHolder.club_player_rl.setFocusable(true);
            } else {
                viewHolder.iv_arrow_right.setVisibility(View.VISIBLE);
                viewHolder.club_player_rl.setFocusable(false);
            }
            viewHolder.club_player_divide.setVisibility(View.GONE);
            viewHolder.club_player_name.setText(players.get(position).name);
            viewHolder.club_player_country.setText(players.get(position).country);
            // A number of 10 gives " - 10号". With no number the text is cleared, so a recycled row
            // loses the old value.
            viewHolder.club_player_number.setText(players.get(position).playerNumber != null ? " - " + players.get(position).playerNumber + "号" : "");
            // Posting defers the load until the view has been laid out, which fit() needs in order
            // to know the target size.
            viewHolder.club_player_iv.post(new PlayerAvatarTask(this,position,viewHolder));
        }

        return convertView;
    }

    /**
     * Loads the avatar of the player at position into the row's picture; an empty avatar shows
     * the default one.
     */
    private static class PlayerAvatarTask implements Runnable {
        private final PlayListAdapter adapter;
        private final int position;
        private final ViewHolder viewHolder;

        PlayerAvatarTask(PlayListAdapter adapter, int position, ViewHolder viewHolder) {
            this.adapter = adapter;
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void run() {
            // The player is looked up by position when the task runs, not when it was posted, so
            // it follows the list as it is at that moment.
            String avatar = adapter.players.get(position).avatar;
            // Picasso rejects an empty path but treats null as no image and shows the placeholder,
            // so an empty avatar is mapped to null.
            Picasso.with(adapter.context).load(TextUtils.isEmpty(avatar) ? null : avatar)
                    .placeholder(R.drawable.ic_default_avatar_square).fit()
                    .into(viewHolder.club_player_iv);
        }
    }
}
