/*
 * Callbacks VerificationPresenter uses to report a bet's order number or an error message.
 */
package csl.game9h.com.feature.lottery.verification;

import csl.game9h.com.feature.BaseView;

public interface VerificationView extends BaseView {

    void showSuccess(String orderNumber);

    void showError(String message);

    void hideLoading();
}
