/*
 * Screen callbacks for profile saving: error message, success and end of loading.
 */
package csl.game9h.com.feature.user.modifydata;

import csl.game9h.com.feature.BaseView;

interface ModifyDataView extends BaseView {

    void showError(String message);

    void onSaveSuccess();

    void hideLoading();
}
