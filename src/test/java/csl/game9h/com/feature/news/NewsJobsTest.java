/*
 * Robolectric tests of the news home's tabs, in-list video playback, the article screen and its
 * comments, all run against the stub server's store. The helpers read lists in three ways: titles
 * collects the tvTitle text of the rows currently attached, loaded waits for a non-empty adapter,
 * and comments reads the adapter's items by reflection. Server-side effects are checked by polling
 * the store: a news item's commentCount, a club news item's readCount and the newsComments
 * entries. Ads are read from or added to the store's "newsAds" object, keyed by section id, where
 * 101 is the match news and 103 the videos tab. Video tests register media info for an address
 * with ShadowMediaPlayer before tapping play.
 */
package csl.game9h.com.feature.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.club.clubnews.ClubNewsFragment;
import csl.game9h.com.feature.csldata.DataTestBase;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.feature.news.newsdetail.newscomments.NewsCommentsActivity;
import csl.game9h.com.feature.news.officialnotice.OfficialNoticeFragment;
import csl.game9h.com.feature.news.professionalcomment.ProfessionalCommentFragment;
import csl.game9h.com.model.news.NewsComment;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.ui.activity.news.NewsAdActivity;
import csl.game9h.com.ui.activity.app.SplashActivity;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.fragment.newsdata.NewsMatchFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsVideosFragment;
import csl.game9h.com.widget.video.TextureVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news home's tabs, a video played in the list, an article, its comments. */
public class NewsJobsTest extends DataTestBase {


    /** The titles the list shows now. */
    private static List<String> titles(RecyclerView list) {
        row(list, 0);
        List<String> titles = new ArrayList<>();
        // Only child views the RecyclerView has laid out are read, so titles scrolled out of view
        // are missing. Rows with no tvTitle, such as headers or footers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static RecyclerView loaded(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Waits until an adapter is set and holds at least one item, which is the sign that the
        // first load has arrived.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Finds a stored news item by its newPublishId, and fails the test with the id when none
     * matches.
     */
    private JsonObject news(String id) {
        for (JsonElement news : server.get().store().list("news")) {
            if (id.equals(news.getAsJsonObject().get("newPublishId").getAsString())) {
                return news.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @SuppressWarnings("unchecked")
    private static List<NewsComment> comments(RecyclerView list) throws Exception {
        // getDeclaredMethod finds getItems only if ItemAdapter declares it itself; setAccessible
        // lets it be called whatever its visibility. The unchecked cast assumes the adapter holds
        // NewsComment items.
        Method items = ItemAdapter.class.getDeclaredMethod("getItems");
        items.setAccessible(true);
        return (List<NewsComment>) items.invoke(list.getAdapter());
    }

    @Test
    public void theAppStartsOnMatchNewsWithAdsAndLoadsOlderNews() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper two seconds ahead so the splash goes on to start the news home,
        // whose intent nextStarted then returns.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        NewsActivity home = start(NewsActivity.class, nextStarted(NewsActivity.class));
        NewsMatchFragment matchNews = fragment(home.getSupportFragmentManager(), NewsMatchFragment.class);
        RecyclerView list = loaded(matchNews.getView());
        assertTrue(titles(list).contains("头条：中超新赛季赛程公布"));
        assertTrue(titles(list).contains("申花主场逆转取胜"));
        // The row count is recorded so that the test can prove onLoadMore, called directly here,
        // appends exactly two items from the next page.
        int rows = list.getAdapter().getItemCount();

        matchNews.onLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() > rows);
        assertEquals(rows + 2, list.getAdapter().getItemCount());
    }

    /** The news home's tab at {@code position}, shown. */
    private <F extends android.support.v4.app.Fragment> F tabPage(int position, Class<F> type) {
        // Each call starts a new news home; setCurrentItem and a layout pass bring the tab at this
        // position into view before its fragment is looked up.
        NewsActivity home = start(NewsActivity.class, new Intent(app, NewsActivity.class));
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(position);
        layout(home);
        return fragment(home.getSupportFragmentManager(), type);
    }

    /** The titles of the news home's tab at {@code position} once it has loaded. */
    private List<String> tab(int position, Class<? extends android.support.v4.app.Fragment> type) {
        return titles(loaded(tabPage(position, type).getView()));
    }

    @Test
    public void officialNoticesListTheNoticesOfAllTypes() {
        // Tab 1 holds the official notices, tab 2 the videos and tab 3 the commentary; tab 0 is
        // the match news.
        List<String> titles = tab(1, OfficialNoticeFragment.class);
        assertTrue(titles.contains("中国足协纪律委员会处罚公告"));
        assertTrue(titles.contains("关于2026赛季注册工作的通知"));
    }

    @Test
    public void theVideosTabListsTheVideos() {
        assertTrue(tab(2, NewsVideosFragment.class).contains("第30轮进球集锦"));
    }

    /** Taps play on the video row at position and accepts the warning about mobile data; returns the row. */
    private static View play(RecyclerView videos, int position) {
        View row = row(videos, position);
        row.findViewById(R.id.ivPlay).performClick();
        idle();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {   // the home's gift dialog may come later
            // Only AlertDialogs get their positive button pressed, which accepts the mobile-data
            // warning; any other dialog is left open.
            if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        idle();
        return row;
    }

    @Test
    public void aVideoPlaysInTheListOnceMobileDataIsAccepted() {
        // MediaInfo(60000, 0) gives the shadow player a 60-second clip with no preparation delay
        // for this address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.matchday-hub.example/v/5017.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        View videos = tabPage(2, NewsVideosFragment.class).getView();
        assertEquals("第30轮进球集锦", text(play(loaded(videos), 0), R.id.tvTitle));

        TextureVideoView player = videos.findViewById(R.id.videoView);
        idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
        // Once the player is running, the overlay over the video is hidden.
        assertEquals(View.GONE, videos.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void aVideoThatBreaksOffOffersARetry() {
        // the host answers, then the stream breaks off half a second in
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The error is MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO as its extra code.
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.matchday-hub.example/v/5018.mp4"), broken);
        View videos = tabPage(2, NewsVideosFragment.class).getView();
        // Row 1 is the second video, the one whose address has the broken media info.
        View row = play(loaded(videos), 1);
        // Idling one second carries the player past the 500 ms error, so the row's status and the
        // hidden player container can be checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("加载失败，点击重试", text(row, R.id.tvStatus));
        assertEquals(View.GONE, ((View) videos.findViewById(R.id.videoView).getParent()).getVisibility());
    }

    @Test
    public void theCommentaryTabListsTheProfessionalComments() {
        assertTrue(tab(3, ProfessionalCommentFragment.class).contains("专家评球：海港的边路进攻"));
    }

    @Test
    public void aMarqueeAdAndAnInFeedAdOpenTheirPages() {
        // The first marquee ad of section 101 is parsed into a NewsAd and passed to onNewsClick
        // directly, without tapping any marquee view.
        NewsAd ad = new Gson().fromJson(server.get().store().object("newsAds").getAsJsonObject("101")
                .getAsJsonArray("marquee").get(0), NewsAd.class);
        NewsActivity home = start(NewsActivity.class, new Intent(app, NewsActivity.class));
        fragment(home.getSupportFragmentManager(), NewsMatchFragment.class).onNewsClick(ad);
        NewsAdActivity page = start(NewsAdActivity.class, nextStarted(NewsAdActivity.class));
        WebView web = find(page.findViewById(R.id.frameLayout), WebView.class);
        // startsWith is used because the ad page's address carries query parameters after the
        // question mark.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://static.matchday-hub.example/news/ad-9002.html?"));

        // the feed's ad follows its first five news items
        RecyclerView list = loaded(fragment(home.getSupportFragmentManager(), NewsMatchFragment.class).getView());
        // Row 0 is the header and row 1 the spacer, news items fill rows 2 to 6, so the ad lands
        // at row 7; scrolling first makes sure the row is attached.
        list.scrollToPosition(7);
        View feedAd = row(list, 7);
        assertEquals("官方商城新品上架", text(feedAd, R.id.tvTitle));
        feedAd.performClick();
        NewsAdActivity feedAdPage = start(NewsAdActivity.class, nextStarted(NewsAdActivity.class));
        assertTrue(shadowOf(find(feedAdPage.findViewById(R.id.frameLayout), WebView.class)).getLastLoadedUrl()
                .startsWith("http://static.matchday-hub.example/news/ad-9003.html?"));
    }

    /** A copy of the match news's in-feed ad under another title, added to the ads of {@code section}. */
    private void addFeedAd(String section, String title) {
        JsonObject ads = server.get().store().object("newsAds");
        // The ad is deep-copied, so setting the new title leaves the original ad in section 101
        // untouched.
        JsonObject ad = ads.getAsJsonObject("101").getAsJsonArray("newsAd").get(0).getAsJsonObject().deepCopy();
        ad.addProperty("title", title);
        // Creates the section object and its newsAd array when missing, then appends, so repeated
        // calls stack ads in order.
        if (!ads.has(section)) {
            ads.add(section, new JsonObject());
        }
        if (!ads.getAsJsonObject(section).has("newsAd")) {
            ads.getAsJsonObject(section).add("newsAd", new com.google.gson.JsonArray());
        }
        ads.getAsJsonObject(section).getAsJsonArray("newsAd").add(ad);
    }

    @Test
    public void inFeedAdsBeyondTheLoadedNewsAreLeftOut() {
        // 11 news on the first page: ads go after news 5 and 10; a third has no sixth group to follow
        addFeedAd("101", "第二条广告");
        addFeedAd("101", "第三条广告");
        NewsActivity home = start(NewsActivity.class, new Intent(app, NewsActivity.class));
        RecyclerView list = loaded(fragment(home.getSupportFragmentManager(), NewsMatchFragment.class).getView());
        // Row 0 is the header and row 1 the spacer. News 1 to 5 fill rows 2 to 6, the first ad row
        // 7, news 6 to 10 rows 8 to 12, the second ad row 13, news 11 row 14 and the footer row
        // 15, making 16.
        list.scrollToPosition(13);
        assertEquals("第二条广告", text(row(list, 13), R.id.tvTitle));
        assertEquals(16, list.getAdapter().getItemCount());   // header, spacer, 11 news, 2 ads, footer

        // the videos tab's two videos take no ad at all
        addFeedAd("103", "视频广告");
        List<String> videos = tab(2, NewsVideosFragment.class);
        assertTrue(videos.contains("第30轮进球集锦"));
        assertTrue(!videos.contains("视频广告"));
    }

    @Test
    public void aNewsLinkOpensTheArticlePage() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/5002")));
        // Waits until the WebView has been given an address, which happens only after the article
        // data has loaded.
        idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith("http://static.matchday-hub.example/news/5002.html?"));
    }

    /** The article screen the tapped row started, once its page has loaded. */
    private NewsDetailActivity openedArticle() {
        // Starts the article screen from the intent the tapped row queued, then waits for its
        // WebView to receive an address.
        NewsDetailActivity detail = start(NewsDetailActivity.class, nextStarted(NewsDetailActivity.class));
        idleUntil(() -> loadedUrl(detail) != null);
        return detail;
    }

    private static String loadedUrl(NewsDetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aClubsNewsRowOpensTheArticleAndCountsTheRead() {
        ClubDetailActivity club = start(ClubDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://club/136")));
        RecyclerView clubNews = loaded(fragment(club.getSupportFragmentManager(), ClubNewsFragment.class).getView());
        row(clubNews, 0).performClick();

        assertTrue(loadedUrl(openedArticle()).startsWith("http://static.matchday-hub.example/h5/news/9101.html?"));
        JsonObject read = server.get().store().find("clubNews", "newPublishId", "9101");
        // The read count is updated on the server separately from the page load, so the test polls
        // the stored item until it reaches 1201.
        idleUntil(() -> "1201".equals(read.get("readCount").getAsString()));
        assertEquals("1201", read.get("readCount").getAsString());
    }

    @Test
    public void aNoticeOpensAsANoticeWithoutComments() {
        RecyclerView notices = loaded(tabPage(1, OfficialNoticeFragment.class).getView());
        // The notice's index within titles is used as its row position.
        View notice = row(notices, titles(notices).indexOf("关于2026赛季注册工作的通知"));
        notice.performClick();

        NewsDetailActivity detail = openedArticle();
        assertTrue(loadedUrl(detail).startsWith("http://static.matchday-hub.example/news/5014.html?"));
        assertEquals("公告详情", text(detail.getWindow().getDecorView(), R.id.tvToolbarTitle));
        // A notice opens with its own toolbar title and without the bottom bar, flBottom, that
        // holds the comment input.
        assertEquals(View.GONE, detail.findViewById(R.id.flBottom).getVisibility());
    }

    @Test
    public void anUnknownNewsLinkShowsRetry() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/404")));
        // The store has no news item 404, so the article screen shows its retry layout instead of
        // a page.
        idleUntil(() -> detail.findViewById(R.id.layoutRetry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutRetry).getVisibility());
    }

    @Test
    public void postingACommentNeedsALoginThenReachesTheServer() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/5002")));
        idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        EditText input = detail.findViewById(R.id.etInput);
        // Posting with an empty input only shows the prompt toast.
        detail.findViewById(R.id.btnPost).performClick();
        idle();
        assertEquals("请输入您的评论...", ShadowToast.getTextOfLatestToast());
        input.setText("申花加油");
        // With text but no login, posting starts LoginActivity, and nextStarted consumes that
        // intent.
        detail.findViewById(R.id.btnPost).performClick();
        idle();
        nextStarted(LoginActivity.class);

        loginByPhone("13800138000", "csl2018");
        // The input's tag carries the id of the comment being replied to; the stored comment must
        // keep it as refCommentId.
        input.setTag("7001");
        detail.findViewById(R.id.btnPost).performClick();
        // The news item's commentCount reaching 13 is the sign that the post has reached the
        // server; the nickname comes from the logged-in account.
        idleUntil(() -> news("5002").get("commentCount").getAsInt() == 13);
        JsonObject posted = server.get().store().find("newsComments", "content", "申花加油");
        assertEquals("7001", posted.get("refCommentId").getAsString());
        assertEquals("申花老球迷", posted.get("nickName").getAsString());
    }

    @Test
    public void commentsShowAllThenAroundOneThenOlderPages() throws Exception {
        NewsCommentsActivity all = start(NewsCommentsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news-comments/5002")));
        RecyclerView allList = loaded(all.getWindow().getDecorView());
        List<NewsComment> shown = comments(allList);
        // The first page of all comments holds 11 items, and the first of them is the first
        // comment.
        assertEquals(11, shown.size());
        assertEquals("评论1：好球！", shown.get(0).content);
        // the footer at the end loads the older page
        row(allList, allList.getAdapter().getItemCount() - 1).findViewById(R.id.tvLoadMore).performClick();
        // The footer's load-more tap appends the older page, and the adapter's count grows to 14;
        // the item at index 12 must be comment 7012.
        idleUntil(() -> allList.getAdapter().getItemCount() == 14);
        assertEquals("7012", comments(allList).get(12).id);

        NewsCommentsActivity around = start(NewsCommentsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news-comments/5002/7005")));
        RecyclerView list = loaded(around.getWindow().getDecorView());
        assertEquals("7005", comments(list).get(0).id);
        assertEquals(8, comments(list).size());
    }

    @Test
    public void aLinkToACommentThatIsGoneClosesTheScreen() {
        NewsCommentsActivity around = start(NewsCommentsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news-comments/5002/9999")));
        // Comment 9999 does not exist, so the screen shows a toast; after a further second it must
        // be finishing.
        idleUntil(() -> ShadowToast.showedToast("评论不存在"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(around.isFinishing());
    }
}
