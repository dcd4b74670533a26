/*
 * Binds the views of SlidingMenuActivity's layout to its fields and click handlers. bind looks up
 * each view by id in source through the finder, casts it to the field's declared type and stores
 * it on target. Five tab buttons are stored and also given click listeners; three menu headers
 * only get listeners that call the matching toggle method. unbind nulls the twelve stored fields,
 * so any target method that touches them afterwards sees null.
 */
package csl.game9h.com.ui.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class SlidingMenuActivity$$ViewBinder<T extends SlidingMenuActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description in its message when the id is absent from
     * source, so every view listed here must exist in the hierarchy passed in. castView reports
     * the same description when the view's class does not match the field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.menuItemsLL = finder.castView((View) finder.findRequiredView(source, R.id.llMenuItems, "field 'menuItemsLL'"), R.id.llMenuItems, "field 'menuItemsLL'");
        target.menuLeagueEL = finder.castView((View) finder.findRequiredView(source, R.id.elMenuLeague, "field 'menuLeagueEL'"), R.id.elMenuLeague, "field 'menuLeagueEL'");
        target.toolbarContentRL = finder.castView((View) finder.findRequiredView(source, R.id.rlToolbarContent, "field 'toolbarContentRL'"), R.id.rlToolbarContent, "field 'toolbarContentRL'");
        target.menuCslData = finder.castView((View) finder.findRequiredView(source, R.id.elMenuCslData, "field 'menuCslData'"), R.id.elMenuCslData, "field 'menuCslData'");
        target.menuFun = finder.castView((View) finder.findRequiredView(source, R.id.elMenuFun, "field 'menuFun'"), R.id.elMenuFun, "field 'menuFun'");
        target.floatingButtonMenus = finder.castView((View) finder.findRequiredView(source, R.id.floatingButtonMenus, "field 'floatingButtonMenus'"), R.id.floatingButtonMenus, "field 'floatingButtonMenus'");
        // One local view is reused for each id that needs both a field and a listener, so the
        // listener sits on the same object that is stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.tblData, "field 'historyDataTBL' and method 'goDataPage'");
        target.historyDataTBL = finder.castView(view, R.id.tblData, "field 'historyDataTBL'");
        // DebouncingOnClickListener drops a click that arrives before its re-enable step has run
        // on the main thread, so a fast double tap calls goDataPage once. The same holds for every
        // listener below.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.goDataPage();
                }
            });
        view = finder.findRequiredView(source, R.id.tblHome, "field 'homeTBL' and method 'goHomePage'");
        target.homeTBL = finder.castView(view, R.id.tblHome, "field 'homeTBL'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.goHomePage();
                }
            });
        view = finder.findRequiredView(source, R.id.tblMatch, "field 'matchTBL' and method 'goMatchPage'");
        target.matchTBL = finder.castView(view, R.id.tblMatch, "field 'matchTBL'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.goMatchPage();
                }
            });
        view = finder.findRequiredView(source, R.id.tblCircleMenu, "field 'circleMenuTBL' and method 'circleMenu'");
        target.circleMenuTBL = finder.castView(view, R.id.tblCircleMenu, "field 'circleMenuTBL'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.circleMenu();
                }
            });
        view = finder.findRequiredView(source, R.id.tblCloseMenu, "field 'tblCloseMenu' and method 'closeFloatingMenu'");
        target.tblCloseMenu = finder.castView(view, R.id.tblCloseMenu, "field 'tblCloseMenu'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.closeFloatingMenu();
                }
            });
        // optionsContainer is looked up across the whole source hierarchy, so this replaces any
        // value the target gave the field before bind ran.
        target.optionsContainer = finder.castView((View) finder.findRequiredView(source, R.id.llOptions, "field 'optionsContainer'"), R.id.llOptions, "field 'optionsContainer'");
        // The three header views are not stored on target; only their click listeners are set, so
        // unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.menuLeagueHeader, "method 'toggleLeagueMenu'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.toggleLeagueMenu();
                }
            });
        view = finder.findRequiredView(source, R.id.menuCslDataHeader, "method 'toggleCslDataMenu'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.toggleCslDataMenu();
                }
            });
        view = finder.findRequiredView(source, R.id.menuFunHeader, "method 'toggleFunMenu'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                final android.view.View p0
                ) {
                  target.toggleFunMenu();
                }
            });
    }

    @Override
    public void unbind(T target) {
        target.menuItemsLL = null;
        target.menuLeagueEL = null;
        target.toolbarContentRL = null;
        target.menuCslData = null;
        target.menuFun = null;
        target.floatingButtonMenus = null;
        target.historyDataTBL = null;
        target.homeTBL = null;
        target.matchTBL = null;
        target.circleMenuTBL = null;
        target.tblCloseMenu = null;
        target.optionsContainer = null;
    }
}
