/*
 * Shows a list of clubs, each with logo, name and a follow toggle. The toggle sends an unfollow or
 * follow request through the club service and runs its callbacks on the main thread. On success it
 * flips the label, the row's Boolean tag and the local club store. A row stays in the list after
 * unfollowing and can be followed again from the same button.
 */
package csl.game9h.com.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.provider.ClubProviderHelper;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.club.ClubsEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.util.ImageLoader;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FollowingClubsAdapter extends RecyclerView.Adapter<FollowingClubsAdapter.FollowingClubsVH> {

	/**
	 * Held by reference, not copied; `getItemCount` treats null as an empty list.
	 */
	private List<ClubsEntity.Club> clubs;

	public FollowingClubsAdapter(List<ClubsEntity.Club> clubs) {
		this.clubs = clubs;
	}

    @Override
    public FollowingClubsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_following_clubs, parent, false);
        FollowingClubsVH holder = new FollowingClubsVH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(FollowingClubsVH holder, int position) {
        // A null entry still gets a row, but the views keep whatever a recycled holder last
        // showed.
        final ClubsEntity.Club club = clubs.get(position);
		if (club != null) {
			ImageLoader.displayImage(holder.itemView.getContext(), holder.clubLogoIV, club.logo);
			// Every bound row starts as followed, with the unfollow label to match.
			holder.itemView.setTag(true);
			holder.cancelFollowTV.setText("取消关注");
			holder.clubNameTV.setText(club.name);
			// The item view's tag tells whether the club is currently followed
			holder.cancelFollowTV.setOnClickListener(view -> {
				if ((Boolean) holder.itemView.getTag()) {
					// Unfollow sends only the club id, while follow below sends the whole club
					// object.
					ApiClient.getInstance().getClubService().unFollowClub(UserSession.getInstance().getToken(), club.clubId)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(entity -> {
								// A reply that is not a success changes nothing: the tag and label
								// stay as they were, and no toast is shown.
								if (entity.requestSuccess()) {
									Toast.makeText(holder.itemView.getContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
									// The tag, label and local store change together, so the next
									// tap picks the opposite request.
									holder.itemView.setTag(false);
									holder.cancelFollowTV.setText("关注");
									new ClubProviderHelper(holder.itemView.getContext()).removeClub(club.clubId);
								}
							}, e -> {
								e.printStackTrace();
								Toast.makeText(holder.itemView.getContext(), R.string.error_message_network, Toast.LENGTH_SHORT).show();
							});
				} else {
					// Reached only after a successful unfollow on this same row has set the tag to
					// false.
					ApiClient.getInstance().getClubService().followClub(UserSession.getInstance().getToken(), club)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(entity -> {
								if (entity.requestSuccess()) {
									Toast.makeText(holder.itemView.getContext(), "关注成功", Toast.LENGTH_SHORT).show();
									holder.cancelFollowTV.setText("取消关注");
									holder.itemView.setTag(true);
									// The local store gets the full club object, mirroring
									// `removeClub`, which needs only the id.
									new ClubProviderHelper(holder.itemView.getContext()).addClub(club);
								}
							}, e -> {
								e.printStackTrace();
								Toast.makeText(holder.itemView.getContext(), R.string.error_message_network, Toast.LENGTH_SHORT).show();
							});
				}
			});
		} else {
			// Clears any listener left by a recycled holder so a tap cannot act on another row's
			// club.
			holder.cancelFollowTV.setOnClickListener(null);
		}
	}

    @Override
    public int getItemCount() {
        return clubs != null ? clubs.size() : 0;
    }

    public static class FollowingClubsVH extends RecyclerView.ViewHolder {

        @Bind(R.id.ivClubLogo)
        ImageView clubLogoIV;

        @Bind(R.id.tvClubName)
        TextView clubNameTV;

        @Bind(R.id.tvCancelFollow)
        TextView cancelFollowTV;

        public FollowingClubsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
