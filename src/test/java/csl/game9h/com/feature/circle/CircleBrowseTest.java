/*
 * Robolectric screen tests of the circle feature against the seeded backend. They cover the circle
 * feed with its header of pinned and hot topics and paging on scroll, the sections grid and one
 * section's page with its admins and read marks, and the error state of an unknown section.
 * Answers come from worker threads, so each check first waits with idleUntil until the screen or
 * the server store shows the expected state.
 */
package csl.game9h.com.feature.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.feature.circle.detail.CircleDetailActivity;
import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.circle.module.CircleModuleActivity;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.session.UserSession;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

/** The circle feed with its pinned and hot topics, the sections, one section. */
public class CircleBrowseTest extends CircleTestBase {

    @Test
    public void feedShowsNewestTopicsFirstAndLoadsOlderOnesOnScroll() {
        // Adds 11 copies of seeded topic 5002 with new ids, titles and small increasing
        // timestamps, so they come after the seeded topics and fill later pages.
        for (int i = 0; i < 11; i++) {
            JsonObject old = stored("topics", "topicId", "5002").deepCopy();
            old.addProperty("topicId", "49" + i);
            old.addProperty("title", "旧帖" + i);
            old.addProperty("timestamp", 1510000000000L + i);
            server.get().store().list("topics").add(old);
        }
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        RecyclerView list = list(circle);
        // The first page gives 11 rows, row 0 being the header and row 1 the newest topic.
        idleUntil(() -> count(list) == 11);
        assertEquals("工体的夜晚", text(row(list, 1), R.id.title));
        View header = row(list, 0);
        assertNotNull(withText(header, "周末德比谁能赢？"));
        // Tapping a header topic starts the topic screen with that topic's id in extra_topic_id.
        click(withText(header, "新赛季中超观赛指南"));
        assertEquals("5001", shadowOf(circle).getNextStartedActivity().getStringExtra("extra_topic_id"));

        layout(list, 600);
        list.scrollBy(0, 5000);
        // Scrolling past the end loads the next page: 16 rows, the last being the added copy with
        // the smallest timestamp, as newest-first order requires.
        idleUntil(() -> count(list) == 16);
        assertEquals(16, count(list));
        assertEquals("旧帖0", text(row(list, 15), R.id.title));
    }

    @Test
    public void sectionsListThenOneSectionWithItsPinnedTopicsAdminsAndTopics() {
        // Logged in as the seeded phone user, whose id 20001 is the reader checked at the end.
        loginByPhone("13800138000", "csl2018");
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        click(option(circle, 1));
        CircleModuleActivity modules = next(circle, CircleModuleActivity.class);
        RecyclerView grid = list(modules);
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals("中超联赛", text(row(grid, 0), R.id.tvClubName));
        assertEquals("北京国安", text(row(grid, 2), R.id.tvClubName));
        // The section in llDegrade sits outside the grid.
        assertEquals("辽宁宏运", text(modules.findViewById(R.id.llDegrade), R.id.tvClubName));

        click(row(grid, 2));
        CircleDetailActivity section = next(modules, CircleDetailActivity.class);
        // The topic count in the section's header appears only after the section's request
        // answers.
        idleUntil(() -> "帖子: 2".equals(text(section.getWindow().getDecorView(), R.id.tvTopicCount)));
        assertEquals("北京国安", text(section.getWindow().getDecorView(), R.id.tvCircleName));
        // The admins load separately; without this wait isAdmin could run before they arrive.
        idleUntil(() -> UserSession.getInstance().getAdmins("137") != null);
        assertTrue(UserSession.getInstance().isAdmin("137", "20002"));
        RecyclerView topics = list(section.getWindow().getDecorView());
        // Row 0 holds the pinned topics in llTopedTopic; ordinary topics start at row 1.
        LinearLayout pinned = row(topics, 0).findViewById(R.id.llTopedTopic);
        assertEquals("国安新援首秀", text(pinned.getChildAt(0), R.id.tvTitle));
        assertEquals("工体的夜晚", text(row(topics, 1), R.id.tvTopicTitle));

        // opening a topic marks it read for me
        click(row(topics, 1));
        assertEquals(TopicDetailActivity.class.getName(), nextScreen(section));
        // The read mark is written by the backend, so the test waits for a topicReads row for 5004
        // instead of checking right after the tap.
        idleUntil(() -> stored("topicReads", "topicId", "5004") != null);
        assertEquals("20001", stored("topicReads", "topicId", "5004").get("userId").getAsString());
    }

    @Test
    public void anUnknownSectionShowsTheErrorState() {
        // Id 999 matches no seeded circle, so the section's request fails and the view switches to
        // its error state.
        Circle gone = new Circle();
        gone.id = "999";
        CircleDetailActivity section = Robolectric.buildActivity(CircleDetailActivity.class,
                new android.content.Intent().putExtra("extra_circle_id", Parcels.wrap(gone))).setup().get();
        MultiStateView state = section.findViewById(R.id.multiStateView);
        idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
    }
}
