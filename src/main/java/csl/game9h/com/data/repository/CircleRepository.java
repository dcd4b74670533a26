package csl.game9h.com.data.repository;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.data.DataBaseHolder;
import csl.game9h.com.rest.RetrofitManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The circles' background colours: fetched from the server once per start, kept in Room.
 */
public class CircleRepository {

    public void load() {
        RetrofitManager.getInstance().getAppService()
                .getSectionColors()
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        DataBaseHolder.getInstance().getConfigDao().insertCircleColors(response.data);
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /**
     * Fails with EmptyResultSetException when no colour is stored for the circle.
     */
    public Single<String> loadBackgroundColor(String circleId) {
        return DataBaseHolder.getInstance().getConfigDao()
                .getBgColor(circleId)
                .subscribeOn(Schedulers.io());
    }
}
