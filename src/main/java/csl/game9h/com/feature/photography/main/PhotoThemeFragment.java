/*
 * Shows the photo themes for one page type in a multi-state container, loading only once the
 * fragment is visible to the user. The page type comes from the arguments, defaults to "ssp", and
 * decides both the adapter's wording and which detail screen a tap opens. The ThemeView callbacks
 * below receive the presenter's results. dataLoaded prevents repeat loads on later visibility
 * changes. onDestroyView drops the presenter and resets the flag, so a recreated view builds a new
 * presenter and loads again.
 */
package csl.game9h.com.feature.photography.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.photography.sspdetail.SspDetailActivity;
import csl.game9h.com.feature.photography.themedetail.ThemeDetailActivity;
import csl.game9h.com.rest.entity.photo.Theme;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

public class PhotoThemeFragment extends BaseFragment implements ThemeView {

    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ThemePresenter presenter;
    private boolean dataLoaded;
    private String photoPageType;

    /**
     * The page type is kept in the arguments so it survives the fragment being recreated.
     */
    public static PhotoThemeFragment newInstance(String photoPageType) {
        PhotoThemeFragment fragment = new PhotoThemeFragment();
        Bundle args = new Bundle();
        args.putString("photo_page_type", photoPageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument defaults to the "ssp" page.
        photoPageType = getArguments().getString("photo_page_type", "ssp");
        presenter = new ThemePresenter(this);
        // The pager marks its first page visible before the page is created, so that page loads here.
        if (getUserVisibleHint()) {
            presenter.loadThemes(photoPageType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_theme, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter is null only after onDestroyView cleared it while the fragment itself was
        // kept, so this path rebuilds it for the new view.
        if (presenter == null) {
            presenter = new ThemePresenter(this);
            if (getUserVisibleHint()) {
                presenter.loadThemes(photoPageType);
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls made before onCreate. In that case onCreate sees the hint
        // and loads, and a loaded page is not fetched again.
        if (isVisibleToUser && !dataLoaded && presenter != null) {
            presenter.loadThemes(photoPageType);
        }
    }

    @Override
    public void showThemes(List<Theme> list) {
        // Set only on success, so after an error, becoming visible again retries the load.
        dataLoaded = true;
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        PhotoThemeAdapter adapter = new PhotoThemeAdapter(list, photoPageType);
        adapter.setOnItemClickListener((ItemAdapter.ItemClickListener<Theme>) data -> {
            if (data != null) {
                // "ssp" themes open their own detail screen with the id and active flag, and other
                // types pass the page type to the shared theme detail screen.
                if (photoPageType.equals("ssp")) {
                    SspDetailActivity.start(getContext(), data.id, data.active);
                } else {
                    ThemeDetailActivity.start(getContext(), photoPageType, data.id);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached and then dropped, so onCreateView knows to build a new presenter for a new
        // view.
        presenter.detachView();
        presenter = null;
        dataLoaded = false;
    }

    @Override
    public void showError(String msg) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        showTextToast(msg);
    }

    @OnClick(R.id.btnRetry)
    void reTry() {
        // Shows the loading state before the request so the error view is replaced straight away.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.loadThemes(photoPageType);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refreshing state is shown as a progress dialog instead of a pull indicator.
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }


}
