/*
 * Shows a paged list of match attendance records in a RecyclerView, with a tap-to-load footer
 * after the last record. getItemCount adds one footer slot, getItemViewType marks that last slot
 * as type 1, and the create and bind methods choose layout and holder from that type. A footer tap
 * sets loading and calls the LoadMoreListener; addAttendances, loadFailed or clearAttendances then
 * reset it.
 */
package csl.game9h.com.adapter.historydata;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.util.ImageLoader;
import csl.game9h.com.rest.entity.data.AttendanceEntity;

import java.util.List;

public class AttendancesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so addAttendances and clearAttendances change the caller's
     * list too.
     */
    private List<AttendanceEntity.Attendance> attendances;
    /**
     * Set each time the footer is bound; the click listener writes its busy label here.
     */
    TextView footerTV;
    /**
     * Set when the footer is tapped so repeat taps are ignored; adding a page, a failed page or
     * clearing the list clears it again.
     */
    boolean loading = false;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    LoadMoreListener loadMoreListener;

    public AttendancesAdapter(List<AttendanceEntity.Attendance> list) {
        attendances = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a record row and type 1 the footer, matching getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout
                .item_attentance : R.layout.layout_recyclerview_footer, parent, false);
        return viewType == 0 ? new AttendancesVH(view) : new FooterVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows alternate by position: 0, 2, 4 get the fixed tint and odd rows white, the footer
        // included.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") :
                Color.WHITE);

        if (holder instanceof AttendancesVH) {
            AttendancesVH attendancesVH = (AttendancesVH) holder;
            // Record positions run from 0 to size-1, so the footer position never reaches this
            // get; a null entry leaves a recycled row showing its old values.
            AttendanceEntity.Attendance attendance = attendances.get(position);
            if (attendance != null) {
                ImageLoader.loadImage(holder.itemView.getContext(), attendancesVH
                        .homeClubLogoIV, attendance.homeClubLogo);
                attendancesVH.homeClubNameTV.setText(attendance.homeClubName);
                ImageLoader.loadImage(holder.itemView.getContext(), attendancesVH
                        .awayClubLogoIV, attendance.awayClubLogo);
                attendancesVH.awayClubNameTV.setText(attendance.awayClubName);
                attendancesVH.scoreTV.setText(attendance.homeScore + " : " + attendance.awayScore);
                attendancesVH.attendanceTV.setText(attendance.audiences);
            }
        } else {
            // Rebinding resets the footer to its idle label, so the notifyDataSetChanged in
            // loadFailed clears the busy text.
            footerTV = ((FooterVH) holder).loadMoreTV;
            footerTV.setText("点击加载更多");
            holder.itemView.setOnClickListener(loadMoreClickListener);
        }
    }

    private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a page is pending or when no listener is set.
            if (loadMoreListener != null && !loading) {
                loading = true;
                footerTV.setText("正在加载");
                loadMoreListener.onLoadMore();
            }
        }
    };

    // The last position holds the load-more footer
    @Override
    public int getItemViewType(int position) {
        // With 3 records getItemCount is 4, so position 3 is the footer (type 1) and positions 0
        // to 2 are rows.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the footer, so paging cannot start from
        // empty.
        return (attendances != null && attendances.size() != 0) ? attendances.size() + 1 : 0;
    }

    /**
     * loading is reset even for a null or empty page, but then nothing is redrawn and the footer
     * keeps its busy label.
     */
    public void addAttendances(List<AttendanceEntity.Attendance> list) {
        loading = false;
        if (list != null && list.size() != 0) {
            attendances.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Lets the footer be tapped again after a page failed to load.
     */
    public void loadFailed() {
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Emptying the list also hides the footer, since getItemCount then returns 0.
     */
    public void clearAttendances() {
        loading = false;
        if (attendances != null) {
            attendances.clear();
            notifyDataSetChanged();
        }
    }

    public static class AttendancesVH extends RecyclerView.ViewHolder {

        @Bind(R.id.ivHomeClubLogo)
        ImageView homeClubLogoIV;
        @Bind(R.id.tvHomeClubName)
        TextView homeClubNameTV;
        @Bind(R.id.ivAwayClubLogo)
        ImageView awayClubLogoIV;
        @Bind(R.id.tvAwayClubName)
        TextView awayClubNameTV;
        @Bind(R.id.tvScore)
        TextView scoreTV;
        @Bind(R.id.tvAttendance)
        TextView attendanceTV;

        public AttendancesVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvLoadMore)
        TextView loadMoreTV;

        public FooterVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called once per accepted footer tap; only addAttendances, loadFailed or clearAttendances
     * reset loading and let the footer respond again.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
