/*
 * Holds the process-wide login state in a singleton: the user, level, role and token live in
 * memory and are mirrored to a Prefser store over the "user" SharedPreferences, so they survive
 * restarts. init must run first, because every preference access goes through appContext. login
 * either calls back at once or opens LoginActivity and keeps the callback until onLoginSuccess,
 * which persists the state, posts ReloadEvent, refreshes the unread count, syncs user data and
 * uploads the device token. logout clears memory and preferences. The other methods are
 * fire-and-forget requests through RetrofitManager.
 */
package csl.game9h.com.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.pwittchen.prefser.library.rx2.Prefser;
import com.cymevio.push.PushManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.data.user.UserDataStore;
import csl.game9h.com.eventbus.CountEvent;
import csl.game9h.com.eventbus.FlagEvent;
import csl.game9h.com.eventbus.ReloadEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.Admin;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserRole;
import csl.game9h.com.ui.activity.user.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.tok.TokTv;

public final class UserSession {

  /**
   * Set to true by init when a stored user exists, or by onLoginSuccess; isLoggedIn also requires
   * a non-null user.
   */
  private boolean loggedIn;
  private User user;
  private UserLevel userLevel;
  private UserRole userRole;
  private String token;
  /**
   * Kept only in memory, keyed by circle name, and not cleared by logout.
   */
  private Map<String, List<Admin>> adminsByCircle;
  private int unreadCount;

  private Prefser prefStore;

  /**
   * Only the application context is held, never an Activity.
   */
  @SuppressLint("StaticFieldLeak") private static UserSession instance;

  /**
   * Created by init when a stored user exists and by each successful login. logout clears its
   * contents but keeps the object, and methods using it do nothing while it is null.
   */
  @Nullable private UserDataStore userData;

  /**
   * Not synchronized; the first call creates the instance.
   */
  public static UserSession getInstance() {
    if (instance == null) {
      instance = new UserSession();
    }
    return instance;
  }

  private Context appContext;

  private UserSession() {

  }

  /**
   * Missing entries default to a null user, level and role and an empty token.
   */
  public void init(Context context) {
    appContext = context.getApplicationContext();
    user = getPrefStore().get("pref_user", User.class, null);
    token = getPrefStore().get("pref_token", String.class, "");
    userLevel = getPrefStore().get("pref_user_level", UserLevel.class, null);
    userRole = getPrefStore().get("pref_user_role", UserRole.class, null);
    if (user != null) {
      loggedIn = true;
      uploadDeviceToken();
      userData = new UserDataStore();
    }
    adminsByCircle = new HashMap<>();
    // This runs even with no user, so the request is sent with a null userId.
    refreshUnreadCount();
  }

  private LoginCallback loginCallback;

  public void login(@NonNull Context context, @Nullable LoginCallback loginCallback) {
    if (isLoggedIn()) {
      if (loginCallback != null) {
        loginCallback.onLoggedIn();
      }
    } else {
      // A new request replaces any earlier pending callback. The callback stays until a successful
      // login or clearLoginCallback.
      this.loginCallback = loginCallback;
      LoginActivity.start(context);
    }
  }

  public interface LoginCallback {
    void onLoggedIn();
  }

  public void onLoginSuccess(User user, UserLevel userLevel, UserRole userRole, String token) {
    // A second success while already logged in changes nothing, including the stored token, and
    // fires no callback.
    if (user == null || loggedIn) {
      return;
    }
    userData = new UserDataStore();
    loggedIn = true;
    setUser(user);
    setUserLevel(userLevel);
    setUserRole(userRole);
    setToken(token);
    // The callback is invoked once and then dropped.
    if (loginCallback != null) {
      loginCallback.onLoggedIn();
      loginCallback = null;
    }
    // State is persisted before ReloadEvent is posted, so listeners read the new user.
    EventBus.getDefault().post(new ReloadEvent());
    refreshUnreadCount();
    flushUserData();
    uploadDeviceToken();
  }

  public void clearLoginCallback() {
    this.loginCallback = null;
  }

  private void uploadDeviceToken() {
    // The flag is written only on a successful response, so a failed upload is retried on the next
    // init or login. logout wipes the flag along with the other preferences.
    boolean uploaded = getPrefStore()
        .get("pref_upload_device_token_already", Boolean.class, false);
    if (uploaded) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("deviceToken", PushManager.getInstance().getToken());
    params.put("osName", PushManager.getInstance().getRomTypeName());
    params.put("userId", getUserId());
    params.put("osType", "Android");
    params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
    RetrofitManager.getInstance()
        .getUserApi()
        .uploadDevice(params)
        .subscribe(response -> {
          if (response.requestSuccess()) {
            getPrefStore()
                .put("pref_upload_device_token_already", true);
          }
        }, ThrowableExtension::printStackTrace);
  }

  /**
   * setUser ignores null data. FlagEvent(false) is posted only on an error, so a response whose
   * requestSuccess is false posts nothing.
   */
  public void refreshUser() {
    RetrofitManager.getInstance()
        .getUserApi()
        .getUserByToken(getToken())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          if (response.requestSuccess()) {
            UserSession.this.setUser(response.data);
            EventBus.getDefault().post(new FlagEvent(true));
          }
        }, e -> {
          ThrowableExtension.printStackTrace(e);
          EventBus.getDefault().post(new FlagEvent(false));
        });
  }

  public void flushUserData() {
    if (userData != null) {
      userData.syncFromServer();
    }
  }

  public Observable<Date> getLastSyncTime() {
    // With no user data store this completes without emitting.
    return userData != null ? userData.getSignInDays() : Observable.empty();
  }

  public void updateUserData(String tag) {
    if (userData != null) {
      userData.addSignInDay(tag);
    }
  }

  public void logout() {
    // clearPrefs wipes the whole store. getUnreadCount returns 0 afterwards because the user is
    // null, even though the unreadCount field keeps its value.
    TokTv.clearUserIdentity("access_token");
    loggedIn = false;
    user = null;
    userLevel = null;
    userRole = null;
    token = "";
    clearPrefs();
    EventBus.getDefault().post(new CountEvent(0));
    if (userData != null) {
      userData.clear();
    }
  }

  private SharedPreferences getPrefs() {
    return appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
  }

  /**
   * Created lazily; the first get in init creates it.
   */
  private Prefser getPrefStore() {
    if (prefStore == null) {
      prefStore = new Prefser(getPrefs());
    }
    return prefStore;
  }

  private void clearPrefs() {
    getPrefStore().clear();
  }

  public boolean isLoggedIn() {
    return loggedIn && user != null;
  }

  public String getUserId() {
    return user != null ? user.userId : null;
  }

  /**
   * Unlike most getters here, this and getCreatedAt return "" rather than null when there is no
   * user.
   */
  public String getNhId() {
    return user != null ? user.nhId : "";
  }

  public String getNickName() {
    return user != null ? user.nickName : null;
  }

  public String getAvatar() {
    return user != null ? user.avatar : null;
  }

  public String getPhone() {
    return user != null ? user.phone : null;
  }

  public String getCity() {
    return user != null ? user.city : null;
  }

  public String getProvince() {
    return user != null ? user.province : null;
  }

  public String getAccount() {
    return user != null ? user.account : null;
  }

  public String getGender() {
    return user != null ? user.gender : null;
  }

  public String getBirth() {
    return user != null ? user.birth : null;
  }

  public boolean canModifyNickName() {
    return user != null ? user.canModifyNickName : false;
  }

  public String getFollowersCount() {
    // Returns "0" when either the user or the count is null.
    return user != null
        ? user.followers != null ? user.followers : "0" : "0";
  }

  public String getFansCount() {
    return user != null
        ? user.fansCount != null ? user.fansCount : "0" : "0";
  }

  public String getTopicCount() {
    return user != null
        ? user.topicCount != null ? user.topicCount : "0" : "0";
  }

  public String getFlClubCount() {
    return user != null
        ? user.flClubCount != null ? user.flClubCount : "0" : "0";
  }

  public String getCreatedAt() {
    return user != null ? user.createdAt : "";
  }

  /**
   * setUser writes the whole modified user back to preferences.
   */
  public void setPhone(String phone) {
    if (user != null) {
      user.phone = phone;
      setUser(user);
    }
  }

  public UserLevel getUserLevel() {
    return userLevel;
  }

  public Observable<UserLevel> observeUserLevel() {
    // Captures the value at call time and does not emit later changes. RxJava 2's just throws
    // NullPointerException for a null level.
    return Observable.just(getUserLevel());
  }

  public void setUserLevel(UserLevel userLevel) {
    // A null level is ignored, so only logout clears it.
    if (userLevel != null) {
      this.userLevel = userLevel;
      getPrefStore().put("pref_user_level", userLevel);
    }
  }

  public void setUser(User user) {
    if (user != null) {
      this.user = user;
      getPrefStore().put("pref_user", user);
    }
  }

  public User getUser() {
    return user;
  }

  private void setUserRole(UserRole userRole) {
    if (userRole != null) {
      this.userRole = userRole;
      getPrefStore().put("pref_user_role", userRole);
    }
  }

  private void setToken(String token) {
    if (token != null) {
      this.token = token;
      getPrefStore().put("pref_token", token);
    }
  }

  public String getToken() {
    return this.token;
  }

  public boolean isCircleAdmin(String circleName) {
    // Returns true only for a logged-in user whose role is "admin" and whose circle list contains
    // the name. For example, circles ["A","B"] give true for "B" and false for "C".
    if (!loggedIn || userRole == null
        || userRole.circleRole == null) {
      return false;
    }
    if (!TextUtils.equals("admin", userRole.circleRole.role)) {
      return false;
    }
    if (userRole.circleRole.circles != null) {
      for (String circle : userRole.circleRole.circles) {
        if (TextUtils.equals(circleName, circle)) {
          return true;
        }
      }
    }
    return false;
  }

  public void setAdmins(String circleName, List<Admin> admins) {
    // A null list is ignored, so an earlier entry for the circle stays.
    if (admins != null) {
      adminsByCircle.put(circleName, admins);
    }
  }

  public List<Admin> getAdmins(String circleName) {
    return adminsByCircle.get(circleName);
  }

  /**
   * Returns false for any circle that setAdmins never filled.
   */
  public boolean isAdmin(String circleName, String userId) {
    List<Admin> admins = getAdmins(circleName);
    if (admins != null) {
      for (Admin admin : admins) {
        if (admin != null && (TextUtils.equals(userId, admin.userId))) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isOrangeNick() {
    // Only the exact value 1 counts.
    return user != null && user.orangeNick == 1;
  }

  public BadgeCard getBadgeCard() {
    return user != null ? user.badgeCard : null;
  }

  public void markMessagesRead() {
    // Skipped when there is no user, and the response is ignored.
    if (getUserId() != null) {
      RetrofitManager.getInstance()
          .getUserApi()
          .markMessagesRead(getUserId(), new HashMap<>())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(response -> {
            // do nothing
          }, ThrowableExtension::printStackTrace);
    }
  }

  public void reportShare(String type, String targetId, String shareOn) {
    if (getUserId() != null) {
      HashMap<String, String> param = new HashMap<>();
      param.put("userId", getUserId());
      param.put("type", type);
      param.put("targetId", targetId);
      param.put("shareOn", shareOn);

      RetrofitManager.getInstance()
          .getUserApi()
          .recordShare(param)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(response -> { }, ThrowableExtension::printStackTrace);
    }
  }

  /**
   * Sends the id and the user id to the markTopicRead endpoint and ignores the result.
   */
  public void deleteContent(final String id) {
    if (getUserId() != null) {
      RetrofitManager.getInstance()
          .getUserApi()
          .markTopicRead(id, getUserId(), new HashMap<>())
          .subscribe(response -> { }, ThrowableExtension::printStackTrace);
    }
  }

  /**
   * Adds the unread counts of up to six message categories, skipping absent ones. For example,
   * atMe 2 plus commentMe 1 with the rest missing gives 3. An unsuccessful response posts 0. An
   * error sets the field to 0 but posts no event.
   */
  public void refreshUnreadCount() {
    RetrofitManager.getInstance()
        .getUserApi()
        .getUnreadMessages(getUserId())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          int nextCount = 0;
          if (response.requestSuccess() && response.data != null) {
            if (response.data.atMeMessage != null) {
              nextCount += response.data.atMeMessage.unreadCount;
            }
            if (response.data.commentMeMessage != null) {
              nextCount += response.data.commentMeMessage.unreadCount;
            }
            if (response.data.systemMessage != null) {
              nextCount += response.data.systemMessage.unreadCount;
            }
            if (response.data.fansMessageCount != null) {
              nextCount += response.data.fansMessageCount.unreadCount;
            }
            if (response.data.itemMessageCount != null) {
              nextCount += response.data.itemMessageCount.unreadCount;
            }
            if (response.data.taskMessageCount != null) {
              nextCount += response.data.taskMessageCount.unreadCount;
            }
          }
          // The event is posted before the field changes, so a subscriber that reads
          // getUnreadCount while the post is being delivered sees the old value.
          EventBus.getDefault().post(new CountEvent(nextCount));
          unreadCount = nextCount;
        }, e -> {
          ThrowableExtension.printStackTrace(e);
          unreadCount = 0;
        });
  }

  public int getUnreadCount() {
    return user != null ? unreadCount : 0;
  }
}
