/*
 * Callbacks MallPresenter uses to push goods and slides, messages, the cart count and load-more
 * completion to the screen.
 */
package csl.game9h.com.feature.mall.main;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;

import java.util.ArrayList;

interface MallView extends BaseView {

    void showMessage(String message);

    void showData(ArrayList<Goods> goodsList, ArrayList<Slide> slideList);

    void showCartBadge(int badge);

    void onLoadMoreFinished();

}
