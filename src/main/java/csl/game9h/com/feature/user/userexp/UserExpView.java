/*
 * Callback through which the presenter hands loaded experience rules to the screen.
 */
package csl.game9h.com.feature.user.userexp;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.user.Exp;

import java.util.List;

interface UserExpView extends BaseView {
    void showExpList(List<Exp> expList);
}
