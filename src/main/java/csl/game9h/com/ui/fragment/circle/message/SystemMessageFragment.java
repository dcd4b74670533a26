/*
 * Shows system notices by joining a JSON copy kept in preferences with a fresh list from the
 * server. A notice's action opens as a web page or as a view intent. On view creation the cached
 * list is parsed and a fetch starts. A successful fetch puts the new notices first, saves the
 * joined list back to preferences, rebuilds the adapter and marks all messages read, which happens
 * once per fragment instance. Taps on a notice come back through onNoticeAction.
 */
package csl.game9h.com.ui.fragment.circle.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.adapter.circle.SystemMessageAdapter;
import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.SystemMessage;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.SystemMessageWebActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMessageFragment extends BaseFragment implements SystemMessageAdapter.NoticeListener {

    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;

    /**
     * Set after the first successful load, so markAllRead runs only once per instance.
     */
    private boolean dataLoaded;
    private SystemMessageAdapter adapter;
    private Gson gson;
    /**
     * Backs both the adapter and the saved cache; it is cleared and refilled from preferences each
     * time the view is created.
     */
    private List<SystemMessage.Notice> notices = new ArrayList<>();

    public static SystemMessageFragment newInstance() {
        return new SystemMessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_message, container, false);
        ButterKnife.bind(this, view);
        String json = PrefUtils.getSystemMessage(getContext());
        gson = new Gson();
        SystemMessage systemMessage = gson.fromJson(json, SystemMessage.class);
        notices.clear();
        // A null parse result leaves the list empty, so only server notices will show.
        if (systemMessage != null) {
            notices.addAll(systemMessage.notices);
        }
        loadNotices();
        recyclerView.setOnRetryListener(() -> loadNotices());
        return view;
    }

    private void loadNotices() {
        RetrofitManager.getInstance().getUserApi()
                .getSystemMessages(UserSession.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // A response that failed or has no data leaves the current view state
                    // unchanged.
                    if (response.requestSuccess() && response.data != null) {
                        recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        List<SystemMessage.Notice> fresh = response.data.notices;
                        if (!ListUtils.isEmpty(fresh)) {
                            // For example, three cached notices plus two fresh ones give five,
                            // with the two fresh ones first in server order.
                            notices.addAll(0, fresh);
                        }
                        // The response object is reused as the cache record, so the saved JSON
                        // holds the joined list, not just the new notices.
                        response.data.notices = notices;
                        PrefUtils.setSystemMessage(getContext(), gson.toJson(response.data));
                        adapter = new SystemMessageAdapter(notices);
                        recyclerView.setAdapter(adapter);
                        adapter.setNoticeListener(this);
                        // The content state is replaced by the empty state when neither the cache
                        // nor the server had any notices.
                        if (notices.isEmpty()) {
                            recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                        if (!dataLoaded) {
                            markAllRead();
                            dataLoaded = true;
                        }
                    }
                }, throwable -> {
                    recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                });
    }

    private void markAllRead() {
        // Errors are only printed. The request is bound until DESTROY, so destroying just the view
        // does not cancel it.
        RetrofitManager.getInstance().getUserApi().markMessagesRead(UserSession.getInstance().getUserId(), new HashMap<String, String>())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(resp -> {
                }, ThrowableExtension::printStackTrace);
    }

    @Override
    public void onNoticeAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            if (action.startsWith("http")) {
                Intent intent = new Intent(getActivity(), SystemMessageWebActivity.class);
                intent.putExtra("extra_url", action);
                startActivity(intent);
            } else if (action.startsWith("csl")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(action));
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        }
    }
}
