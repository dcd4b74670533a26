// Stand-in for com.kennyc MultiStateView 1.x (not served): shows one of content/loading/empty/error views.
// The state views come from the layout attributes msv_loadingView/msv_emptyView/msv_errorView (layout
// references) or setViewForState; the XML child is the content; msv_viewState picks the first state.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private int viewState = VIEW_STATE_UNKNOWN;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int initialState = VIEW_STATE_CONTENT;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("msv_loadingView".equals(name)) {
                    setViewForState(attrs.getAttributeResourceValue(i, 0), VIEW_STATE_LOADING);
                } else if ("msv_emptyView".equals(name)) {
                    setViewForState(attrs.getAttributeResourceValue(i, 0), VIEW_STATE_EMPTY);
                } else if ("msv_errorView".equals(name)) {
                    setViewForState(attrs.getAttributeResourceValue(i, 0), VIEW_STATE_ERROR);
                } else if ("msv_viewState".equals(name)) {
                    initialState = attrs.getAttributeIntValue(i, VIEW_STATE_CONTENT);
                }
            }
        }
        viewState = initialState;
    }

    @Override
    protected void onFinishInflate() {
        // Inflation may finish here without a content child, whereas the real MultiStateView
        // throws IllegalArgumentException when no content view is defined.
        super.onFinishInflate();
        setView();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first other child is the content; views added later (an overlay) are left alone.
        if (contentView == null && child != loadingView && child != errorView && child != emptyView) {
            contentView = child;
        }
        super.addView(child, index, params);
        if (viewState != VIEW_STATE_UNKNOWN) setView();
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        if (state != viewState) {
            viewState = state;
            setView();
        }
    }

    /** The view shown for the state, or null when none is set. */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                return loadingView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_CONTENT:
                return contentView;
            default:
                return null;
        }
    }

    public void setViewForState(int layoutRes, int state) {
        if (layoutRes == 0) return;
        setViewForState(LayoutInflater.from(getContext()).inflate(layoutRes, this, false), state);
    }

    public void setViewForState(View view, int state) {
        View old = getView(state);
        if (old != null && old != view) removeView(old);
        switch (state) {
            case VIEW_STATE_LOADING:
                loadingView = view;
                break;
            case VIEW_STATE_EMPTY:
                emptyView = view;
                break;
            case VIEW_STATE_ERROR:
                errorView = view;
                break;
            case VIEW_STATE_CONTENT:
                contentView = view;
                break;
        }
        if (view.getParent() == null) addView(view);
        setView();
    }

    /**
     * A state with no view here just leaves all state views hidden, whereas the real
     * MultiStateView throws NullPointerException for the missing view.
     */
    private void setView() {
        show(contentView, viewState == VIEW_STATE_CONTENT);
        show(loadingView, viewState == VIEW_STATE_LOADING);
        show(emptyView, viewState == VIEW_STATE_EMPTY);
        show(errorView, viewState == VIEW_STATE_ERROR);
    }

    private static void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
