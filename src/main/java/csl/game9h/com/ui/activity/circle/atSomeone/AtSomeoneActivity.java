/*
 * A picker for choosing up to five friends to mention. onCreate starts fetching the current user's
 * friends into allUsers and shows them in a RecyclerView. Typing in the search box rebuilds the
 * adapter over a filtered copy. The adapter reports check changes to userCheckedListener, which
 * keeps selectedUsers and a row of avatar views in step and refreshes the count on the confirm
 * button. Confirm posts the selection on the default EventBus and closes the screen.
 */
package csl.game9h.com.ui.activity.circle.atSomeone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.adapter.circle.AtSomeoneListAdapter;
import csl.game9h.com.eventbus.UserListEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.CheckableImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AtSomeoneActivity extends SlidingMenuActivity {
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.etSearch)
    EditText searchET;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.llSelectedUsers)
    LinearLayout selectedUsersLL;
    @Bind(R.id.btnConfirm)
    Button confirmBtn;
    @Bind(R.id.tvSearchTip)
    TextView searchTipTV;

    /**
     * Null until the first successful fetch; filterUsers checks for null before searching it.
     */
    private List<User> allUsers;
    /**
     * Kept in selection order, holds at most five users, and is the list posted by confirm().
     */
    private List<User> selectedUsers = new ArrayList<>();
    /**
     * Reused for every search, so the adapter built for the previous keyword shares this list
     * until it is cleared and replaced.
     */
    private List<User> searchResults = new ArrayList<>();
    /**
     * Overwritten on each retry, so onDestroy disposes only the latest fetch.
     */
    private Disposable fetchDisposable;

    public static void launch(Activity activity) {
        // The start of the activity is passed to UserSession.login as a callback rather than
        // called directly.
        UserSession.getInstance().login(activity, () -> activity.startActivity(new Intent(activity, AtSomeoneActivity.class)));
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_atsomeone;
    }

    @Override
    protected String getTitleText() {
        return "我要@的人";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchUsers();

        // While focused, the box shows the search icon and hint and the tip text is hidden. Losing
        // focus reverses all three.
        RxView.focusChanges(searchET)
        .subscribe(focused -> {
            searchET.setCompoundDrawablesWithIntrinsicBounds(focused ? R.drawable.ic_search : 0, 0, 0, 0);
            searchET.setHint(focused ? "搜索人" : "");
            searchTipTV.setVisibility(focused ? View.GONE : View.VISIBLE);
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterUsers(s.toString());
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on nickName. For example, keyword "LI" matches
     * "alice", because both sides are lowercased. Users with an empty nickname never match. An
     * empty keyword restores the full list.
     */
    private void filterUsers(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            recyclerView.setAdapter(new AtSomeoneListAdapter(allUsers, userCheckedListener));
        } else {
            searchResults.clear();
            if (allUsers != null) {
                for (User user : allUsers) {
                    String nickName = user.nickName;
                    if (!TextUtils.isEmpty(nickName)) {
                        if (nickName.toLowerCase().contains(keyword.toLowerCase()))
                            searchResults.add(user);
                    }
                }
                recyclerView.setAdapter(new AtSomeoneListAdapter(searchResults, userCheckedListener));
            } else {
                recyclerView.setAdapter(null);
            }
        }
    }

    private void fetchUsers() {
        // Loads the friends of the logged-in user and keeps only the response's data field.
        fetchDisposable = RetrofitManager.getInstance().getUserApi().getFriends(UserSession.getInstance().getUserId())
        .map(response -> response.data)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(users -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

            allUsers = users;
            showUserList(allUsers);
        }, e -> {
            // On failure the view switches to its error state. reFetchData, bound to btnRetry,
            // runs the fetch again.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        });
    }

    /**
     * Called on each successful fetch. It sets a new layout manager and adds a divider, then binds
     * the full list.
     */
    private void showUserList(List<User> users) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new AtSomeoneListAdapter(users, userCheckedListener));
    }

    /**
     * selectUser and deselectUser set the view's checked state themselves, so a refused sixth pick
     * leaves the avatar unchecked.
     */
    private AtSomeoneListAdapter.OnUserCheckListener userCheckedListener = (user, checked, view) -> {
        if (checked) {
            selectUser(user, view);
        } else {
            deselectUser(user, view);
        }
    };

    private void deselectUser(User user, CheckableImageView view) {
        view.setChecked(false);
        ListUtils.removeItem(selectedUsers, user);
        int childCount = selectedUsersLL.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = selectedUsersLL.getChildAt(i);
            if (childView != null) {
                Object tag = childView.getTag();
                if (tag instanceof User) {
                    // The match is by reference against the tag set in addSelectedUser, so the
                    // same User instance from the list must be passed in.
                    if (user == tag) {
                        selectedUsersLL.removeView(childView);
                    }
                }
            }
        }
        updateConfirmButton();
    }

    private void selectUser(User user, CheckableImageView view) {
        // With five already chosen, the toast is shown and setChecked(true) is skipped, so the
        // pick is refused without changing any state.
        if (selectedUsers.size() >= 5) {
            Toast.makeText(this, "最多只能@5名好友!", Toast.LENGTH_SHORT).show();
            return;
        }

        addSelectedUser(user);
        view.setChecked(true);
    }

    private void addSelectedUser(User user) {
        if (user != null) {
            selectedUsers.add(user);
            // Each chosen user gets a 40 dp square avatar with 4 dp margins. It starts as the
            // default image and is replaced by a circular Picasso load when an avatar URL is
            // present.
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_default_avatar);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 40), DensityUtils.dp2px(this, 40));
            params.gravity = Gravity.CENTER_VERTICAL;
            int margin = DensityUtils.dp2px(this, 4);
            params.setMargins(margin, margin, margin, margin);

            selectedUsersLL.addView(imageView, params);
            // The tag lets deselectUser find and remove this view later.
            imageView.setTag(user);
            if (!TextUtils.isEmpty(user.avatar)) {
                Picasso.with(this)
                        .load(user.avatar)
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar)
                        .fit()
                        .transform(new CircleTransformation())
                        .into(imageView);
            }
        }
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // The label shows the current count, e.g. three chosen users gives "确定(3)".
        confirmBtn.setText(String.format("确定(%s)", selectedUsers.size()));
    }

    @OnClick(R.id.btnRetry)
    void reFetchData() {
        fetchUsers();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending fetch from touching the views after the activity is destroyed.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btnConfirm)
    void confirm() {
        // notify user list event
        EventBus.getDefault().post(new UserListEvent(selectedUsers));
        // The screen closes right after the selection has been posted.
        finish();
    }
}
