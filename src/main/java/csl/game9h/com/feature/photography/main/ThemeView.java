/*
 * Callbacks that ThemePresenter uses to deliver a theme list or an error message to the screen.
 */
package csl.game9h.com.feature.photography.main;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.photo.Theme;

import java.util.List;

public interface ThemeView  extends BaseView {
    void showThemes(List<Theme> data);

    void showError(String message);

    void hideLoading();
}
