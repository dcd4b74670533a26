/*
 * Adds no members of its own to BaseView.
 */
package csl.game9h.com.feature.guessings.myguessing;

import csl.game9h.com.feature.BaseView;

public interface MyGuessView extends BaseView {

}
