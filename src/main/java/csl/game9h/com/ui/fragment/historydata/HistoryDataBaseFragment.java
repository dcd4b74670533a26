/*
 * Base for the season-history pages: it inflates each subclass's layout, binds its annotated view
 * fields, and listens on the default EventBus while attached. When the season changes it calls
 * loadData with the new season. Subclasses supply getLayoutId and loadData.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import csl.game9h.com.event.SeasonChangedEvent;
import csl.game9h.com.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

public abstract class HistoryDataBaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach, so season events reach the fragment
        // only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // Reloads only when the selected season actually changes
    public void onEventMainThread(SeasonChangedEvent event) {
        // currentKey starts null, so the first event with a non-null season always loads. An event
        // whose season is also null loads nothing.
        if (!TextUtils.equals(currentKey, event.season)) {
            currentKey = event.season;
            loadData(event.season);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void loadData(String key);

    private String currentKey;
}
