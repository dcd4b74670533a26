package csl.game9h.com;

import com.cymevio.push.PushManager;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.OkHttpClientFactory;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;

import java.lang.reflect.Field;

/**
 * The manifest's CslApplication, started as in a fresh process: Robolectric creates a new
 * Application for every test in one JVM, so the singletons its onCreate sets up (Picasso refuses a
 * second one) are cleared first. Use with {@code @Config(application = TestCslApplication.class)}.
 */
public class TestCslApplication extends CslApplication {

    @Override
    public void onCreate() {
        try {
            clear(Picasso.class, "singleton");
            clear(UserSession.class, "instance");
            clear(OkHttpClientFactory.class, "cachedClient");
            clear(RetrofitManager.class, "instance");
            clear(PushManager.class, "instance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
