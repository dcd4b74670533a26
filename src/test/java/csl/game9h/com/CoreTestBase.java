package csl.game9h.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import csl.game9h.com.data.DataBaseHolder;
import csl.game9h.com.rest.OkHttpClientFactory;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.LoginInfo;
import csl.game9h.com.rest.req.PhoneLoginReq;
import csl.game9h.com.session.UserSession;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stand-in server plus the app's core started the way CslApplication.onCreate starts it
 * (RetrofitManager, Room, UserSession). CslApplication itself does not compile yet, so the tests
 * run under a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CoreTestBase {

    @Rule public final StandInServer server = new StandInServer();

    protected Application app;

    @Before
    public void startCore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singletons outlive a test; each test starts from a fresh process
        clearStatic(UserSession.class, "instance");
        clearStatic(OkHttpClientFactory.class, "cachedClient");
        RetrofitManager.getInstance().initialize(app);
        DataBaseHolder.getInstance().init(app);
        UserSession.getInstance().init(app);
    }

    /** What LoginActivity does: the phone+password login, then the session takes the LoginInfo. */
    protected Response<LoginInfo> loginByPhone(String phone, String password) {
        Response<LoginInfo> response = RetrofitManager.getInstance().getUserApi()
                .login("push-token-1", new PhoneLoginReq(phone, password))
                .blockingFirst();
        if (response.requestSuccess()) {
            LoginInfo info = response.data;
            UserSession.getInstance().onLoginSuccess(info.user, info.userLevel, info.userRole, info.token);
        }
        return response;
    }

    protected interface Condition {
        boolean met();
    }

    /** Lets the io threads answer and runs what they post to the main looper, for up to 10 s. */
    protected static void idleUntil(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < deadline);
    }

    protected static void clearStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
