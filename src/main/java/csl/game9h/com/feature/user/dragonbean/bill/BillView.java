/*
 * Callbacks through which BillPresenter reports the first page, appended pages, the empty and end
 * states, and the load errors of each kind of request.
 */
package csl.game9h.com.feature.user.dragonbean.bill;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.user.Bill;

import java.util.List;

interface BillView extends BaseView{

    void showBills(List<Bill> billList);

    void showLoadError(String msg);

    void appendBills(List<Bill> bills);

    void showLoadMoreError(String msg);

    void showEmpty();

    void showNoMoreData();


}
