/*
 * Callbacks through which DragonBeanPresenter reports the bean balance or an error.
 */
package csl.game9h.com.feature.user.dragonbean;

import csl.game9h.com.feature.BaseView;

interface DragonBeanView extends BaseView {

    void showBalance(String totalCoins);

    void showError(String msg);
}
