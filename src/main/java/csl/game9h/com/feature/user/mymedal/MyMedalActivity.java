/*
 * Loads medals through MyMedalPresenter and shows them in one sticky-header list built by
 * MyMedalAdapter. The activity is the adapter's action listener: taps to put a medal on show, take
 * it off or claim it go straight to the presenter. The presenter answers through MedalView, and
 * the adapter is redrawn. Medal taps open detail or rule dialogs, and messages from the presenter
 * appear as toasts.
 */
package csl.game9h.com.feature.user.mymedal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevio.csl.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.List;

/**
 * The user's medals: up to three on show, then the obtained ones and the ones still to earn.
 * Obtained medals can be put on show or taken off, finished ones claimed.
 */
public class MyMedalActivity extends SlidingMenuActivity implements MedalView, MyMedalAdapter.OnMedalActionListener {

    private RecyclerView recyclerView;
    private MyMedalAdapter adapter;
    private MyMedalPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyMedalActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_medal;
    }

    @Override
    protected String getTitleText() {
        return "我的勋章";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter is made after the list view is ready, and its first showMedals call builds
        // the adapter.
        presenter = new MyMedalPresenter(this);
        presenter.loadMedals();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }


    @Override
    public void showToast(String msg) {
        showTextToast(msg);
    }

    /**
     * The medals on show changed.
     */
    @Override
    public void onShowingMedalsChanged() {
        // Needs the adapter built by an earlier showMedals; it redraws the showing list handed
        // over then.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        showTextToast(msg);
    }

    @Override
    public void showMedals(List<UserTask> allMedals, List<UserTask> showingMedals) {
        // The presenter refills the same two lists, so the adapter is made once.
        if (adapter == null) {
            adapter = new MyMedalAdapter(allMedals, showingMedals);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            // Added only together with the adapter, so later reloads do not stack header
            // decorations.
            recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAchievedMedal(UserTask userTask) {
        // Opens the same detail dialog as onShowDetail, under the same tag.
        MedalDetailDialog.newInstance(userTask.icon, userTask.taskName, userTask.requirement, userTask.getTime)
                .show(getSupportFragmentManager(), "MedalDetail");
    }

    @Override
    public void onDeleteMedal(UserTask task) {
        // Taking a medal off show goes to unuseMedal; useMedal and achieveMedal below are
        // forwarded the same way, with no checks here.
        presenter.unuseMedal(task);
    }

    @Override
    public void onUseMedal(UserTask task) {
        presenter.useMedal(task);
    }

    @Override
    public void onReceiveMedal(UserTask task) {
        presenter.achieveMedal(task);
    }

    /**
     * Not earned yet: tells what earns it.
     */
    @Override
    public void onAcquireMedal(UserTask task) {
        // The confirm listener does nothing, so both buttons just close the dialog; after
        // recreation no listener is found either, since this activity does not implement
        // OnConfirmListener.
        MedalRuleDialog.newInstance().setTitle(task.taskName).setRuleText(task.requirement)
                .setPositiveText("知道了").setListener(() -> {
        }).show(getSupportFragmentManager(), "MedalRule");
    }

    @Override
    public void onShowDetail(UserTask task) {
        MedalDetailDialog.newInstance(task.icon, task.taskName, task.requirement, task.getTime)
                .show(getSupportFragmentManager(), "MedalDetail");
    }
}
