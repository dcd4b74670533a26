/*
 * Requests an image URL through ImageUtils into a plain ImageView with a size override and waits
 * on the load listener. It then checks that the file host recorded the request and that the view
 * received a drawable.
 */
package csl.game9h.com.imageloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import csl.game9h.com.CoreTestBase;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class ImageRequestTest extends CoreTestBase {

    @Test
    public void anImageRequestGoesThroughTheAppsGlideModuleToTheFileHost() {
        ImageView imageView = new ImageView(app);
        AtomicBoolean loaded = new AtomicBoolean();

        ImageUtils.request("http://files.example:31860/filebase/splash.png")
                .override(120, 80)
                .setLoadListener(loaded::set)
                .into(imageView);
        idleUntil(loaded::get);

        // the app's OkHttp loader fetched it from the stand-in's file host
        assertNotNull(server.get().lastRequest("filebase/splash.png"));
        assertTrue(loaded.get());
        // The listener alone does not show the view was filled, so the drawable is checked as
        // well.
        assertNotNull(imageView.getDrawable());
    }
}
