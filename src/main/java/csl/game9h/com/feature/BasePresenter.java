/*
 * Base for presenters that hold a view, use the shared session and network singletons, and tie Rx
 * streams to whether the view is attached. The constructor stores the view and fetches UserSession
 * and RetrofitManager instances. detachView emits on a private subject and drops the view, and any
 * stream composed with bindToLifecycle ends at that emission.
 */
package csl.game9h.com.feature;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;

public class BasePresenter<V extends BaseView> {
    protected UserSession userSession;
    protected RetrofitManager retrofitManager;
    /**
     * A BehaviorSubject replays its last value, so a stream bound after detachView sees 1 at once
     * and ends immediately instead of running.
     */
    private final io.reactivex.subjects.BehaviorSubject<Integer>
            destroySubject = io.reactivex.subjects.BehaviorSubject.create();

    protected V view;
    public BasePresenter(V view) {
        // A null view is refused up front, so view stays non-null until detachView clears it.
        if (view == null) {
            throw new IllegalArgumentException("View must not be null");
        }
        this.view = view;
        userSession = UserSession.getInstance();
        retrofitManager = RetrofitManager.getInstance();
    }

    public void detachView() {
        // The emission comes before view is nulled, so bound streams stop before the reference
        // goes away.
        destroySubject.onNext(1);
        this.view = null;
    }

    // completes bound streams once the view is detached
    protected final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(destroySubject, Integer.valueOf(1));
    }

    protected V getView() {
        return view;
    }

    /**
     * Returns false after detachView; callbacks that may arrive late should check this before
     * using getView().
     */
    protected boolean isViewAttached() {
        return view!= null;
    }

}
