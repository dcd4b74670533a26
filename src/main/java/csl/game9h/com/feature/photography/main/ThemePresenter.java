/*
 * Fetches photo themes for one match code and hands the result to the bound ThemeView on the main
 * thread. A successful response with non-null data goes to showThemes. A failed response or a
 * thrown error goes to showError. The request is tied to the presenter's lifecycle through
 * bindToLifecycle.
 */
package csl.game9h.com.feature.photography.main;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

class ThemePresenter extends BasePresenter<ThemeView> {


    ThemePresenter(ThemeView themeView) {
        super(themeView);
    }


    void loadThemes(String matchCode){
         retrofitManager.getPhotoApi()
                 .getPhotoThemes(matchCode)
                 .compose(bindToLifecycle())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe((Consumer<Response>) response -> {
                     if(response.requestSuccess() && response.data != null){
                         // The raw list is passed unchecked, so its elements must be Theme objects
                         // as ThemeView declares.
                         view.showThemes((List) response.data);
                     }else {
                         view.showError(response.message);
                     }
                 }, throwable -> {
                     ThrowableExtension.printStackTrace(throwable);
                     view.showError("网络错误，请稍后再试");
                 });
    }
}
