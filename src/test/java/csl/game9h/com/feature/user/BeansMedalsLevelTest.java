/*
 * Robolectric tests for user 20001's level and experience screen, the dragon bean balance with its
 * task rewards and bill, and medal claiming and wearing. Each test starts from MyHomeActivity,
 * logged in and already showing the level label, and checks the screens and the account record on
 * the stub server.
 */
package csl.game9h.com.feature.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.feature.user.dragonbean.MyDragonBeanActivity;
import csl.game9h.com.feature.user.dragonbean.bill.BillActivity;
import csl.game9h.com.feature.user.dragonbean.taskreward.TaskRewardActivity;
import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.feature.user.mymedal.MyMedalActivity;
import csl.game9h.com.feature.user.userexp.UserExpActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Level and experience rules, dragon beans (balance, tasks, bill), medals. */
public class BeansMedalsLevelTest extends UserTestBase {

    /**
     * Set by openMyHome before each test; every test navigates onward from this screen.
     */
    private MyHomeActivity home;

    @Before
    public void openMyHome() {
        loginByPhone("13800138000", "csl2018");
        home = Robolectric.setupActivity(MyHomeActivity.class);
        // A label beginning with "Lv" means the profile has loaded, so the clicks that follow act
        // on filled data.
        idleUntil(() -> text(home, R.id.tvUserLevel).startsWith("Lv"));
    }

    @Test
    public void theLevelOpensExperienceAndItsRules() {
        click(home, R.id.llUserLevel);
        UserExpActivity exp = next(home, UserExpActivity.class);

        assertEquals("Lv3.铁杆球迷", text(exp, R.id.tvLevel));
        assertEquals("当前经验：200", text(exp, R.id.tvCurrExp));
        // 200 current plus 300 still needed puts the next level at 500 experience.
        assertEquals("升级还需：300", text(exp, R.id.tvLackExp));
        RecyclerView rules = exp.findViewById(R.id.recyclerView);
        idleUntil(() -> count(rules) > 0);
        assertNotNull(withText(row(rules, 0), "每日签到"));
    }

    @Test
    public void aFinishedTaskPaysBeansThatTheBalanceAndBillShow() {
        click(home, R.id.rlCoin);
        MyDragonBeanActivity beans = next(home, MyDragonBeanActivity.class);
        // 120 is the starting balance; the task claimed later raises it.
        idleUntil(() -> "120".equals(text(beans, R.id.tvBalance)));
        assertEquals("120", text(beans, R.id.tvBalance));

        click(beans, R.id.btnGetBean);
        TaskRewardActivity tasks = next(beans, TaskRewardActivity.class);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 2);
        // the unfinished task tells what it asks for
        click(row(list, 1).findViewById(R.id.btnAction));
        assertEquals("发表一个话题", ShadowToast.getTextOfLatestToast());
        click(row(list, 0).findViewById(R.id.btnAction));
        // Row 0 is the finished task; claiming it pays 10 beans.
        idleUntil(() -> "领取成功，获得10龙豆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取成功，获得10龙豆", ShadowToast.getTextOfLatestToast());
        // a reward is paid once
        click(row(list, 0).findViewById(R.id.btnAction));
        // The second claim only repeats 奖励已领取, so the coins are 120 + 10 = 130 and not 140.
        idleUntil(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(130, accountData("20001").get("coins").getAsInt());

        click(textOption(beans));
        BillActivity bill = next(beans, BillActivity.class);
        RecyclerView bills = bill.findViewById(R.id.recyclerView);
        // The bill now holds three entries, with the new +10 reward in the first row.
        idleUntil(() -> count(bills) == 3);
        assertNotNull(withText(row(bills, 0), "+10"));
    }

    @Test
    public void aMedalIsClaimedWornAndTakenOff() {
        click(home, R.id.rlMedalBanner);
        MyMedalActivity medals = next(home, MyMedalActivity.class);
        RecyclerView list = medals.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 4);
        // Row 2 is a medal not yet claimed; in the account data it is medals index 1.
        TextView claim = row(list, 2).findViewById(R.id.btnAction);
        assertEquals("领取", claim.getText().toString());

        click(claim);
        idleUntil(() -> accountData("20001").getAsJsonArray("medals").get(1).getAsJsonObject().get("GetStatus").getAsInt() == 1);
        // After the claim, the same row's button turns to 使用, which then wears the medal.
        idleUntil(() -> "使用".equals(((TextView) row(list, 2).findViewById(R.id.btnAction)).getText().toString()));
        click(row(list, 2).findViewById(R.id.btnAction));
        idleUntil(() -> medal(1) == 1);
        assertEquals(1, medal(1));

        // ivDelete0 on row 0 takes off the worn medal at index 0, setting its UseStatus to 0.
        click(row(list, 0).findViewById(R.id.ivDelete0));
        idleUntil(() -> medal(0) == 0);
        assertEquals(0, medal(0));
    }

    /**
     * Reads UseStatus of the medal at this index in 20001's account data: 1 while worn and 0 when
     * taken off.
     */
    private int medal(int index) {
        return accountData("20001").getAsJsonArray("medals").get(index).getAsJsonObject().get("UseStatus").getAsInt();
    }
}
