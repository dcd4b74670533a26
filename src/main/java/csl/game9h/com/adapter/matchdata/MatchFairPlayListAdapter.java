/*
 * Fills a list of fair-play standings, one row per club in the list's order. getView reuses a
 * recycled row when given one, keeping its view holder in the row's tag, and otherwise inflates
 * item_fairplay and binds a new holder through ButterKnife. Each row shows a rank taken from the
 * position, the club's deduction counts and total, its name and points, its logo loaded through
 * Picasso, and an alternating background.
 */
package csl.game9h.com.adapter.matchdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class MatchFairPlayListAdapter extends BaseAdapter {

    private List<Club> clubs;

    Context context;

    public MatchFairPlayListAdapter(List<Club> clubs, Context context) {
        this.clubs=clubs;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return clubs!=null?clubs.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=LayoutInflater.from(context);
        MyViewHolder myViewHolder=null;
        // A recycled row already carries its holder as its tag, so view lookup happens once per
        // inflated row.
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.item_fairplay,null);
            myViewHolder=new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder= (MyViewHolder) convertView.getTag();
        }
        Club club=clubs.get(position);
        if (club!=null) {
            // Rank is the zero-based position plus one, so the first club shows "1".
            myViewHolder.ms_positon_tv.setText((position+1)+"");
            myViewHolder.ms_ry_deduction_tv.setText(club.dockOfCards);
            myViewHolder.ms_deduction_total_tv.setText(club.dockOfSum);
            myViewHolder.ms_deduction_tv.setText(club.dockOfFouls);
            myViewHolder.ms_clubname_tv.setText(club.clubName);
            myViewHolder.ms_points_tv.setText(club.points);
            // The default logo shows while loading and stays if the club logo fails to load.
            Picasso.with(context).load(club.clubLogo).error(R.drawable.ic_default_csl_logo).placeholder(R.drawable.ic_default_csl_logo).into(myViewHolder.ms_club_iv);
        }

        // The background is set on every call, even for a null club, so a recycled row never keeps
        // its old stripe; position 0 gets rank_divide, 1 white, 2 rank_divide.
        if (position%2==0) {
            myViewHolder.ms_ll.setBackgroundResource(R.color.rank_divide);
        } else {
            myViewHolder.ms_ll.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    static public class MyViewHolder{
        @Bind(R.id.ms_positon_tv)
        TextView ms_positon_tv;
        @Bind(R.id.ms_ry_deduction_tv)
        TextView ms_ry_deduction_tv;
        @Bind(R.id.ms_deduction_tv)
        TextView ms_deduction_tv;
        @Bind(R.id.ms_deduction_total_tv)
        TextView ms_deduction_total_tv;
        @Bind(R.id.ms_clubname_tv)
        TextView ms_clubname_tv;
        @Bind(R.id.ms_points_tv)
        TextView ms_points_tv;
        @Bind(R.id.ms_club_iv)
        ImageView ms_club_iv;
        @Bind(R.id.ms_ll)
        LinearLayout ms_ll;
        public MyViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
