/*
 * Callbacks the club presenter uses to hand a loaded club list or a load failure to the screen.
 */
package csl.game9h.com.feature.club.main;

import android.support.annotation.NonNull;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.club.Club;

import java.util.List;

/**
 * CSL 俱乐部 view
 */

interface ClubView extends BaseView {
    void showClubs(@NonNull List<Club> clubs);

    void showLoadError();

    void hideLoading();
}
