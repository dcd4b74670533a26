package csl.game9h.com.feature.news;

import android.content.Intent;
import android.net.Uri;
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
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.fragment.newsdata.NewsMatchFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsVideosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-19: the news home's tabs, an article, its comments. */
public class NewsJobsTest extends DataTestBase {

    /** The titles the list shows now. */
    private static List<String> titles(RecyclerView list) {
        row(list, 0);
        List<String> titles = new ArrayList<>();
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
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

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
        Method items = ItemAdapter.class.getDeclaredMethod("getItems");
        items.setAccessible(true);
        return (List<NewsComment>) items.invoke(list.getAdapter());
    }

    @Test
    public void job12_theAppStartsOnMatchNewsWithAdsAndLoadsOlderNews() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        NewsActivity home = start(NewsActivity.class, nextStarted(NewsActivity.class));
        NewsMatchFragment matchNews = fragment(home.getSupportFragmentManager(), NewsMatchFragment.class);
        RecyclerView list = loaded(matchNews.getView());
        assertTrue(titles(list).contains("头条：中超新赛季赛程公布"));
        assertTrue(titles(list).contains("申花主场逆转取胜"));
        int rows = list.getAdapter().getItemCount();

        matchNews.onLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() > rows);
        assertEquals(rows + 2, list.getAdapter().getItemCount());
    }

    /** The titles of the news home's tab at {@code position} once it has loaded. */
    private List<String> tab(int position, Class<? extends android.support.v4.app.Fragment> type) {
        NewsActivity home = start(NewsActivity.class, new Intent(app, NewsActivity.class));
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(position);
        layout(home);
        return titles(loaded(fragment(home.getSupportFragmentManager(), type).getView()));
    }

    @Test
    public void job13_officialNoticesListTheNoticesOfAllTypes() {
        List<String> titles = tab(1, OfficialNoticeFragment.class);
        assertTrue(titles.contains("中国足协纪律委员会处罚公告"));
        assertTrue(titles.contains("关于2026赛季注册工作的通知"));
    }

    @Test
    public void job14_theVideosTabListsTheVideos() {
        assertTrue(tab(2, NewsVideosFragment.class).contains("第30轮进球集锦"));
    }

    @Test
    public void job15_theCommentaryTabListsTheProfessionalComments() {
        assertTrue(tab(3, ProfessionalCommentFragment.class).contains("专家评球：海港的边路进攻"));
    }

    @Test
    public void job16_aMarqueeAdOpensItsPage() {
        NewsAd ad = new Gson().fromJson(server.get().store().object("newsAds").getAsJsonObject("101")
                .getAsJsonArray("marquee").get(0), NewsAd.class);
        NewsActivity home = start(NewsActivity.class, new Intent(app, NewsActivity.class));
        fragment(home.getSupportFragmentManager(), NewsMatchFragment.class).onNewsClick(ad);
        NewsAdActivity page = start(NewsAdActivity.class, nextStarted(NewsAdActivity.class));
        WebView web = find(page.findViewById(R.id.frameLayout), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://static.matchday-hub.example/news/ad-9002.html?"));
    }

    @Test
    public void job17_aNewsLinkOpensTheArticlePage() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/5002")));
        idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith("http://static.matchday-hub.example/news/5002.html?"));
    }

    @Test
    public void job17_anUnknownNewsLinkShowsRetry() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/404")));
        idleUntil(() -> detail.findViewById(R.id.layoutRetry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutRetry).getVisibility());
    }

    @Test
    public void job18_postingACommentNeedsALoginThenReachesTheServer() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/5002")));
        idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        EditText input = detail.findViewById(R.id.etInput);
        detail.findViewById(R.id.btnPost).performClick();
        idle();
        assertEquals("请输入您的评论...", ShadowToast.getTextOfLatestToast());
        input.setText("申花加油");
        detail.findViewById(R.id.btnPost).performClick();
        idle();
        nextStarted(LoginActivity.class);

        loginByPhone("13800138000", "csl2018");
        input.setTag("7001");
        detail.findViewById(R.id.btnPost).performClick();
        idleUntil(() -> news("5002").get("commentCount").getAsInt() == 13);
        JsonObject posted = server.get().store().find("newsComments", "content", "申花加油");
        assertEquals("7001", posted.get("refCommentId").getAsString());
        assertEquals("申花老球迷", posted.get("nickName").getAsString());
    }

    @Test
    public void job19_commentsShowAllThenAroundOneThenOlderPages() throws Exception {
        NewsCommentsActivity all = start(NewsCommentsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news-comments/5002")));
        List<NewsComment> shown = comments(loaded(all.getWindow().getDecorView()));
        assertEquals(11, shown.size());
        assertEquals("评论1：好球！", shown.get(0).content);

        NewsCommentsActivity around = start(NewsCommentsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news-comments/5002/7005")));
        RecyclerView list = loaded(around.getWindow().getDecorView());
        assertEquals("7005", comments(list).get(0).id);
        assertEquals(8, comments(list).size());
    }
}
