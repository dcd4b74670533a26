/*
 * Shows a paged attendance list for one season under a single season heading. loadData resets the
 * lists, adapters and page, bumps generation and fetches page 1. The adapter's load-more callback
 * increments page and fetches again. AttendanceCallback records the generation and page it was
 * sent for, drops replies from an older season, and rolls page back when a request fails. loadData
 * uses the adapters built in onViewCreated, so it must run after onViewCreated.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.SectionedAdapter;
import csl.game9h.com.adapter.historydata.AttendancesAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.data.AttendanceEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendancesFragment extends HistoryDataBaseFragment implements AttendancesAdapter.LoadMoreListener {
    @Bind(R.id.progressBar) ProgressBar progressBar;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    AttendancesAdapter adapter;
    SectionedAdapter sectionAdapter;

    /**
     * Until loadData sets a season, the current year as text is used.
     */
    private String season = "" + Calendar.getInstance().get(Calendar.YEAR);
    int page = 1;
    /**
     * generation counts resets, letting stale callbacks recognise that they belong to an earlier
     * season.
     */
    int generation = 0;
    List<AttendanceEntity.Attendance> attendances = new ArrayList<>();
    List<SectionedAdapter.Section> sections = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendances;
    }

    @Override
    protected void loadData(String season) {
        progressBar.setVisibility(View.VISIBLE);
        // Clearing sections lets the next successful reply add the heading again.
        sections.clear();
        sectionAdapter.clearSections();
        adapter.clearAttendances();
        page = 1;
        this.season = season;
        // Bumping generation before fetching makes any reply still pending for the previous season
        // be ignored.
        generation++;
        fetchAttendance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AttendancesAdapter(attendances);
        adapter.setLoadMoreListener(this);
        // SectionedAdapter wraps the attendance adapter and inserts heading rows from tvSection in
        // attendance_section_layout.
        sectionAdapter = new SectionedAdapter(getContext(), R.layout.attendance_section_layout, R.id.tvSection, adapter);
        recyclerView.setAdapter(sectionAdapter);
    }

    private void fetchAttendance() {
        RetrofitManager.getInstance().getDataService().getAttendance(season, "" + page).enqueue(new AttendanceCallback(this, generation, page));
    }

    @Override
    public void onLoadMore() {
        // page advances before the request; if the request fails, the callback rolls it back. For
        // example, if page 3 fails, page returns to 2, so the next load-more asks for 3 again.
        page++;
        fetchAttendance();
    }

    /**
     * Appends a page of attendances; the first page of a season puts the season's title above
     * them. A failed request shows the network error.
     */
    private static class AttendanceCallback implements Callback<AttendanceEntity> {
        private final AttendancesFragment fragment;
        private final int generation;
        private final int page;

        AttendanceCallback(AttendancesFragment fragment, int generation, int page) {
            this.fragment = fragment;
            this.generation = generation;
            this.page = page;
        }

        @Override
        public void onResponse(Call<AttendanceEntity> call, Response<AttendanceEntity> response) {
            // Replies are dropped when the fragment is detached or loadData has started a newer
            // season.
            if (!fragment.isAdded() || generation != fragment.generation) return;
            fragment.progressBar.setVisibility(View.GONE);
            if (response.body() == null) {
                if (page > 1) fragment.page = page - 1;
                fragment.adapter.loadFailed();
                fragment.showToast(R.string.netdata_error);
                return;
            }
            // The heading is added at position 0 only for the first successful reply after a
            // reset.
            if (fragment.sections.isEmpty()) {
                fragment.sections.add(new SectionedAdapter.Section(0, fragment.season + "赛季"));
                fragment.sectionAdapter.setSections(fragment.sections);
            }
            fragment.adapter.addAttendances(response.body().attendanceList);
        }

        @Override
        public void onFailure(Call<AttendanceEntity> call, Throwable t) {
            if (!fragment.isAdded() || generation != fragment.generation) return;
            if (page > 1) fragment.page = page - 1;
            fragment.adapter.loadFailed();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showToast(R.string.netdata_error);
        }
    }
}
