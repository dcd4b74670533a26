/*
 * Base of the SDK screens, each built from a layout passed to the constructor. onCreate finishes
 * at once when TokTvConfig.appContext is unset. Otherwise it inflates the layout and uses its
 * toktv_toolbar as the action bar, or stacks a new Toolbar above it. Menu actions are kept in a
 * list and rebuilt in onCreateOptionsMenu with each list index as the item id, which
 * onOptionsItemSelected uses to find the callback. Permission results are passed to
 * PermissionManager one permission at a time.
 */
package tv.tok;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.tok.permission.PermissionManager;

/**
 * Base of the SDK's own screens: the given layout under a toolbar with title, up button,
 * an optional custom view and menu actions; a progress dialog; back and home handlers.
 */
public abstract class BaseActivity2 extends AppCompatActivity
{
  /**
   * A menu action: icon (0 for none), title, shown in the toolbar or in the overflow.
   */
  public static class ActionItem
  {
    final int iconRes;
    final int titleRes;
    final boolean showAsAction;
    /**
     * A null callback lets the selection fall through to the superclass handling.
     */
    final ActionCallback callback;

    public ActionItem(int iconRes, int titleRes, boolean showAsAction, ActionCallback callback)
    {
      this.iconRes = iconRes;
      this.titleRes = titleRes;
      this.showAsAction = showAsAction;
      this.callback = callback;
    }
  }

  public interface ActionCallback
  {
    void onAction();
  }

  /**
   * Bound to the main looper, so subclasses can post UI work from other threads.
   */
  protected final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final int layoutRes;
  /**
   * When true, onCreate returned before setting any content, so subclass code should check
   * isRecreating() after super.onCreate before touching views.
   */
  private boolean recreating;
  /**
   * List position sets both the menu order and the item id.
   */
  private final List<ActionItem> menuItems = new ArrayList<>();
  private ActionCallback homeCallback;
  private ActionCallback backHandler;
  private LoadingDialog progressDialog;

  protected BaseActivity2(int layoutRes)
  {
    this.layoutRes = layoutRes;
  }

  @Override
  protected void attachBaseContext(Context newBase)
  {
    super.attachBaseContext(TokTv.onAttachBaseContext(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Restored by the system in a process where the SDK was never started: nothing can work.
    recreating = TokTvConfig.appContext == null;
    if(recreating)
    {
      finish();
      // Returning skips inflation, so no content view and no toolbar are set.
      return;
    }

    // The layout is inflated without a parent, so the root attributes of its layout params are not
    // applied.
    View content = LayoutInflater.from(this).inflate(layoutRes, null);
    Toolbar toolbar = (Toolbar)content.findViewById(R.id.toktv_toolbar);
    // A layout without its own toolbar is wrapped in a vertical LinearLayout with a new Toolbar on
    // top.
    if(toolbar == null)
    {
      LinearLayout root = new LinearLayout(this);
      root.setOrientation(LinearLayout.VERTICAL);
      toolbar = new Toolbar(this);
      root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // Height 0 with weight 1 makes the content fill the space below the toolbar.
      root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
      content = root;
    }
    setContentView(content);
    setSupportActionBar(toolbar);
  }

  /**
   * @return true when the activity was restored without the SDK and is finishing
   */
  protected boolean isRecreating()
  {
    return recreating;
  }

  public void setTitleRes(int titleRes)
  {
    setTitle(titleRes);
  }

  public void setTitleText(String title)
  {
    setTitle(title);
  }

  public void setHomeUpEnabled(boolean enabled)
  {
    ActionBar actionBar = getSupportActionBar();
    // The action bar may be absent, for example when onCreate stopped early; then nothing changes.
    if(actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
  }

  public void setCustomActionBarView(View view)
  {
    ActionBar actionBar = getSupportActionBar();
    if(actionBar != null)
    {
      // A view hides the title and shows the custom view; null restores the title.
      actionBar.setDisplayShowTitleEnabled(view == null);
      actionBar.setDisplayShowCustomEnabled(view != null);
      actionBar.setCustomView(view);
    }
  }

  public void setMenuItemList(List<ActionItem> items)
  {
    menuItems.clear();
    if(items != null)
    {
      menuItems.addAll(items);
    }
    // The menu is marked invalid so that onCreateOptionsMenu runs again and rebuilds the items
    // from the new list.
    invalidateOptionsMenu();
  }

  public void clearMenuItems()
  {
    setMenuItemList(null);
  }

  /**
   * The action of the home (up) button; null finishes the activity.
   */
  public void setHomeActionCallback(ActionCallback callback)
  {
    homeCallback = callback;
  }

  /**
   * The action of the back key; null finishes the activity.
   */
  public void setBackHandler(ActionCallback handler)
  {
    backHandler = handler;
  }

  public void showProgress()
  {
    // The dialog is created on first use and reused afterwards.
    if(progressDialog == null)
    {
      progressDialog = new LoadingDialog(this);
    }
    // Nothing is shown for an activity that is already finishing.
    if(!isFinishing())
    {
      progressDialog.show();
    }
  }

  public void hideProgress()
  {
    if(progressDialog != null)
    {
      progressDialog.dismiss();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    for(int i = 0; i < menuItems.size(); i++)
    {
      ActionItem item = menuItems.get(i);
      // Both the id and the order are the index: the item at index 2 gets id 2, which
      // onOptionsItemSelected maps back to menuItems.get(2).
      MenuItem menuItem = menu.add(Menu.NONE, i, i, item.titleRes);
      if(item.iconRes != 0)
      {
        menuItem.setIcon(item.iconRes);
      }
      menuItem.setShowAsAction(item.showAsAction ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if(item.getItemId() == android.R.id.home)
    {
      if(homeCallback != null)
      {
        homeCallback.onAction();
      }
      else
      {
        // Without a home callback, up goes through onBackPressed, so a back handler also applies
        // to the up button.
        onBackPressed();
      }
      return true;
    }
    int index = item.getItemId();
    // Ids outside the list, or items whose callback is null, are passed to the superclass.
    if(index >= 0 && index < menuItems.size() && menuItems.get(index).callback != null)
    {
      menuItems.get(index).callback.onAction();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed()
  {
    if(backHandler != null)
    {
      backHandler.onAction();
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    for(int i = 0; i < permissions.length; i++)
    {
      // Each permission is reported with its own result, matched to grantResults by index.
      PermissionManager.notifyPermissionResult(permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }
  }

  @Override
  protected void onDestroy()
  {
    // The progress dialog is dismissed before destruction, so it does not stay attached to the
    // window of a destroyed activity.
    hideProgress();
    super.onDestroy();
  }
}
