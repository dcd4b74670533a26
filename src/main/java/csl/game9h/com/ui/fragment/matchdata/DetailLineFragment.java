/*
 * Shows the line-ups for the match held in MatchDetailActivity.match. onCreateView binds the views
 * and caches the activity inflater and the match. loadLine then requests the line-up with the
 * league match and both club ids and hands the reply to a MatchLineCallback holding this fragment.
 * addSubs appends one row per substitute into a given container, and showEmpty swaps the scroll
 * view for the stub's empty view.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchLineEntity;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.ui.activity.data.MatchDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.ResizableImageView;

import java.util.List;

public class DetailLineFragment extends BaseFragment {

    @Bind(R.id.tvLineHomeName)
    TextView tvLineHomeName;
    @Bind(R.id.tvLineGuestName)
    TextView tvLineGuestName;
    @Bind(R.id.tvLineHomeSub)
    TextView tvLineHomeSub;
    @Bind(R.id.tvLineGuestSub)
    TextView tvLineGuestSub;
    @Bind(R.id.ivLine)
    ResizableImageView ivLine;
    @Bind(R.id.llLineHome)
    LinearLayout llLineHome;
    @Bind(R.id.llLineGuest)
    LinearLayout llLineGuest;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Package-private, so classes in this package can read it directly.
     */
    MatchScheduleEntity.Match match;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_line, null);
        ButterKnife.bind(this, rootView);
        this.inflater = getActivity().getLayoutInflater();
        match = MatchDetailActivity.match;
        loadLine();
        return rootView;
    }

    private void loadLine() {
        if (match != null) {
            String appKey = ApiConstants.csl2;
            ApiClient.getInstance().getMatchService().getMatchLine("csl",appKey, match.leagueMatchId, match.homeClubId, match.guestClubId, new MatchLineCallback(this));
        }
    }


    public static DetailLineFragment newInstance() {
        DetailLineFragment fragment = new DetailLineFragment();
        return fragment;
    }

    /**
     * Needs the view created by onCreateView, because getView is null otherwise. A ViewStub can
     * inflate only once and then leaves the hierarchy, so a second call finds no vsEmpty and
     * fails.
     */
    final void showEmpty() {
            ViewStub vs = (ViewStub) getView().findViewById(R.id.vsEmpty);
            vs.inflate();
            scrollView.setVisibility(View.GONE);
    }

    /**
     * Home rows use the left layout and guest rows the right one, with opposite striping: home
     * index 0 is white and index 1 grey #F7F8F9, while guest index 0 is grey. Null entries are
     * skipped but still count toward the index. A null list shows the netdata_error toast.
     */
    final void addSubs(List<MatchLineEntity.Sub> subs, LinearLayout parent, boolean isHome) {
        if (subs != null) {
            for (int i = 0; i < subs.size(); i++) {
                MatchLineEntity.Sub sub = subs.get(i);
                if (sub != null) {
                    View itemView = inflater.inflate(isHome ? R.layout.item_linesub_left : R.layout.item_linesub_right, parent, false);
                    if(isHome){
                        itemView.findViewById(R.id.rlSub).setBackgroundColor((i + 1) % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
                    }else{
                        itemView.findViewById(R.id.rlSub).setBackgroundColor(i % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
                    }
                    // The number is appended as grey HTML, so name "A" with number 10 shows "A -
                    // 10号" with the suffix in grey. The name also goes through Html.fromHtml, so
                    // any markup in it is interpreted.
                    String html = "<font color=#b2b2b2> - " + sub.playerNumber + "号</font>";
                    ((TextView) itemView.findViewById(R.id.tvLineSub)).setText(Html.fromHtml(sub.playerName+ html));
                    parent.addView(itemView);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.netdata_error, Toast.LENGTH_SHORT).show();
        }
    }

}
