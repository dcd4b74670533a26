/*
 * Lists a match's broadcast channels in a dialog, one row per entry of the "broadcast" parcelable
 * list in the arguments. onCreateView reads that list, binds the views, then fills the container.
 * A row with a non-empty URL opens the in-app browser and closes the dialog when tapped, and the
 * cancel label just closes it.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;

import java.util.ArrayList;

public class ChooseBroadcastDialogFragment extends BaseChooseDialogFragment {

    private Bundle arguments;
    private ArrayList<MatchScheduleEntity.Match.MatchBroadcast> broadcasts;

    @Bind(R.id.llPobBroadcast)
    LinearLayout parent;
    @Bind(R.id.tvPopCancel)
    TextView cancel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        arguments = getArguments();
        broadcasts = arguments.getParcelableArrayList("broadcast");

        View view = inflater.inflate(R.layout.dialog_fragment_broadcast, container, false);
        ButterKnife.bind(this, view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Clears any children the layout declares before adding one row per broadcast.
        parent.removeAllViews();
        for (int i = 0; i < broadcasts.size(); i++) {
            // Inflated against the container to get its layout params, but attached only by
            // addView below.
            View row = inflater.inflate(R.layout.item_fragment_broadcast, parent, false);

            TextView broadcast = (TextView) row.findViewById(R.id.tvPopBroadcast);
            broadcast.setText(broadcasts.get(i).castName);
            // Rows without a URL show the name but do nothing when tapped.
            if (!TextUtils.isEmpty(broadcasts.get(i).castUrl)) {
                final int position = i;
                broadcast.setOnClickListener(v -> {
                    BrowserActivity.start(getActivity(), broadcasts.get(position).castUrl, "视频直播");
                    dismiss();
                });
            }
            parent.addView(row);
        }

        return view;
    }
}
