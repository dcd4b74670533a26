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
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.data.AttendanceEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pages attendance records for one season. Choosing a season reloads from page 1, and onLoadMore
 * fetches the following page.
 */
public class AttendancesFragment extends HistoryDataBaseFragment implements AttendancesAdapter.LoadMoreListener {
    @Bind(R.id.progressBar) ProgressBar progressBar;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    AttendancesAdapter adapter;
    SectionedAdapter sectionAdapter;

    /**
     * Defaults to the current calendar year, written as a plain number string.
     */
    private String season = "" + Calendar.getInstance().get(Calendar.YEAR);
    int page = 1;
    List<AttendanceEntity.Attendance> attendances = new ArrayList<>();
    List<SectionedAdapter.Section> sections = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendances;
    }

    @Override
    protected void loadData(String season) {
        // Needs onViewCreated to have run, since the adapters are created there. Sections and rows
        // are cleared and page is reset before the fetch, so the previous season's results never
        // mix in.
        progressBar.setVisibility(View.VISIBLE);
        sections.clear();
        sectionAdapter.clearSections();
        adapter.clearAttendances();
        page = 1;
        this.season = season;
        fetchAttendance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AttendancesAdapter(attendances);
        adapter.setLoadMoreListener(this);
        sectionAdapter = new SectionedAdapter(getContext(), R.layout.attendance_section_layout, R.id.tvSection, adapter);
        recyclerView.setAdapter(sectionAdapter);
    }

    private void fetchAttendance() {
        ApiClient.getInstance().getDataService().getAttendance(season, "" + page, new AttendanceCallback(this));
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so the first call fetches page 2.
        page++;
        fetchAttendance();
    }
}
