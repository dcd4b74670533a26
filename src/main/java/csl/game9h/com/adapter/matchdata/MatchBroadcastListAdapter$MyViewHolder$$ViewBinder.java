/*
 * Binds the thirteen views of one broadcast list item to the holder's fields and releases them.
 * The item layout holds both a round head section and a match section with its channel strip.
 * Every one of these views is looked up here, whichever section the adapter later shows. bind
 * casts each required lookup to its field's type, and unbind nulls every field.
 */
package csl.game9h.com.adapter.matchdata;

import butterknife.ButterKnife;
import csl.game9h.com.R;

public class MatchBroadcastListAdapter$MyViewHolder$$ViewBinder<T extends MatchBroadcastListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T>{
    /**
     * Each required lookup reports the quoted field name when its id is missing from the inflated
     * item. Every id listed must therefore exist in the item layout, even for views that the
     * adapter hides.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        //TextView field 'broadcast_guest_name'
        target.broadcast_guest_name = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_guest_name, "field 'broadcast_guest_name'"), R.id.broadcast_guest_name, "field 'broadcast_guest_name'");
        //TextView field 'broadcast_home_name'
        target.broadcast_home_name = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_home_name, "field 'broadcast_home_name'"), R.id.broadcast_home_name, "field 'broadcast_home_name'");
        //ImageView field 'broadcast_guest_icon'
        target.broadcast_guest_icon = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_guest_icon, "field 'broadcast_guest_icon'"), R.id.broadcast_guest_icon, "field 'broadcast_guest_icon'");
        //ImageView field 'broadcast_home_icon'
        target.broadcast_home_icon = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_home_icon, "field 'broadcast_home_icon'"), R.id.broadcast_home_icon, "field 'broadcast_home_icon'");
        //TextView field 'broadcast_stadium'
        target.broadcast_stadium = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_stadium, "field 'broadcast_stadium'"), R.id.broadcast_stadium, "field 'broadcast_stadium'");
        //TextView field 'broadcast_time'
        target.broadcast_time = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_time, "field 'broadcast_time'"), R.id.broadcast_time, "field 'broadcast_time'");
        //TextView field 'broadcast_score'
        target.broadcast_score = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_score, "field 'broadcast_score'"), R.id.broadcast_score, "field 'broadcast_score'");
        //Linearlayout field 'item_broadcast_ll'
        target.item_broadcast_ll= finder.castView(finder.findRequiredView(
                source,R.id.item_broadcast_ll,"field 'item_broadcast_ll'"),R.id.item_broadcast_ll,"field 'item_broadcast_ll'");
        //RelativeLayout field 'match_head'
        target.match_head = finder.castView(finder.findRequiredView(
                source, R.id.match_head, "field 'match_head'"), R.id.match_head, "field 'match_head'");
        //TextView field 'match_round_tv'
        target.match_round_tv = finder.castView(finder.findRequiredView(
                source, R.id.match_round_tv, "field 'match_round_tv'"), R.id.match_round_tv, "field 'match_round_tv'");
        //TextView field 'match_time_tv'
        target.match_time_tv = finder.castView(finder.findRequiredView(
                source, R.id.match_time_tv, "field 'match_time_tv'"), R.id.match_time_tv, "field 'match_time_tv'");
        //LinearLayout field 'broadcast_list'
        target.broadcast_list = finder.castView(finder.findRequiredView(
                source, R.id.broadcast_list, "field 'broadcast_list'"), R.id.broadcast_list, "field 'broadcast_list'");
        //View field 'divide2'
        target.divide2 = finder.findRequiredView(
                source, R.id.divide2, "field 'divide2'");
    }

    /**
     * Nulls the same thirteen fields that bind sets, so the holder stops referencing the item's
     * views; the two lists must change together.
     */
    @Override
    public void unbind(T target) {
        target.broadcast_guest_name = null;
        target.broadcast_home_name = null;
        target.broadcast_guest_icon = null;
        target.broadcast_home_icon = null;
        target.broadcast_stadium = null;
        target.broadcast_time = null;
        target.broadcast_score = null;
        target.item_broadcast_ll=null;
        // match_head and item_broadcast_ll are the two sections that the adapter switches between
        // for head rows and match rows.
        target.match_head = null;
        target.match_round_tv = null;
        target.match_time_tv = null;
        target.broadcast_list = null;
        // divide2 is a plain View, so bind stores its lookup without a cast.
        target.divide2=null;
    }
}
