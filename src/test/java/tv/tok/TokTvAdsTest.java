/*
 * Checks that AdsManager fetches a match's ad from the local ad service and reports it through its
 * listener. A banner brings its image, link and display time, a video brings its file, and an
 * unknown match brings nothing. Each test starts the chat servers, registers the listener, and
 * then requests an ad by match id.
 */
package tv.tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.tok.ads.Ad;
import tv.tok.ads.AdRequest;
import tv.tok.ads.AdsManager;

/** The ads of a match come from the ad service (toktv.web.url). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvAdsTest {

    /**
     * Holds the last AdRequest the listener got; null means no ad has arrived yet.
     */
    private final AtomicReference<AdRequest> ready = new AtomicReference<>();

    @Before
    public void setUp() {
        ChatServers.start();
        AdsManager.getInstance().setListener(new AdsManager.AdListener() {
            @Override
            public void onAdReady(AdRequest adRequest) {
                ready.set(adRequest);
            }
        });
    }

    @After
    public void tearDown() {
        ChatServers.reset();
    }

    @Test
    public void aMatchWithABannerGetsItsImageAndLink() throws Exception {
        // Match 9002 is served as a banner, and the cast below fails if another kind of ad
        // arrives.
        AdsManager.getInstance().requestAd(TokTvConfig.webBaseUrl, "9002");

        assertTrue(ChatServers.await(() -> ready.get() != null, 10));
        Ad.BannerAd banner = (Ad.BannerAd)ready.get().getAd();
        assertEquals("http://127.0.0.1:31860/toktv/files/ad-9002.png", banner.getImgUrl());
        assertEquals("http://static.matchday-hub.example/h5/ad/9002.html", banner.getDestUrl());
        assertEquals(10, banner.getVisualizeFor());
    }

    @Test
    public void aMatchWithAVideoGetsTheVideo() throws Exception {
        AdsManager.getInstance().requestAd(TokTvConfig.webBaseUrl, "9001");

        assertTrue(ChatServers.await(() -> ready.get() != null, 10));
        assertEquals("http://127.0.0.1:31860/toktv/files/ad-9001.mp4", ((Ad.VideoAd)ready.get().getAd()).getVideoUrl());
    }

    @Test
    public void aMatchWithoutAnAdShowsNone() throws Exception {
        AdsManager.getInstance().requestAd(TokTvConfig.webBaseUrl, "4242");

        // No ad exists for 4242, so the listener never fires and await gives up after 3, returning
        // false.
        assertFalse(ChatServers.await(() -> ready.get() != null, 3));
    }
}
