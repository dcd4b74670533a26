/*
 * These tests cover the quiz screens: the open quiz with its questions, deadline, jackpot refresh
 * and rules. They cover betting with the free chance, with a card, or with no chance left, and the
 * order of checks a bet runs. They also cover sharing for a card, past quiz results, and my
 * guesses split by status. Bets from another device are placed straight through the app's Retrofit
 * lottery service by placeBetAs. Outcomes are read back from the server store's guessBets list and
 * guessCards object, keyed by user id. openQuiz waits until the current quiz's title shows before
 * a test touches the screen.
 */
package csl.game9h.com.feature.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.guessings.myguessing.MyGuessActivity;
import csl.game9h.com.feature.lottery.lotteryinfo.LotteryInfoActivity;
import csl.game9h.com.feature.lottery.main.LotteryActivity;
import csl.game9h.com.feature.lottery.verification.VerificationActivity;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.feature.user.modifydata.ModifyDataActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.LoginActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The current quiz, bets, sharing for a chance, past results and my guesses. */
public class LotteryJobsTest extends UserTestBase {

    @After
    public void resetSchedulers() {
        // One test swaps in a TestScheduler as the computation scheduler; resetting after every
        // test restores the default schedulers for the next one.
        RxJavaPlugins.reset();
    }

    @Test
    public void theQuizShowsQuestionsDeadlineJackpotRefreshedEveryMinuteAndRules() {
        TestScheduler clock = new TestScheduler();
        // The screen's periodic refresh runs on the computation scheduler, so with this clock it
        // fires only when advanceTimeBy moves time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LotteryActivity quiz = openQuiz().get();

        assertEquals("本轮竞猜截止时间：2030-12-31 19:30", text(quiz, R.id.tvEndTime));
        assertEquals("1000.0", text(quiz, R.id.tvJackpot));
        assertEquals("当前还没有人参与投注", text(quiz, R.id.tvOrderCount));
        RecyclerView questions = quiz.findViewById(R.id.recyclerView);
        assertEquals(2, count(questions));
        assertEquals("1.上海申花 vs 北京国安 谁能获胜？", ((TextView) row(questions, 0).findViewById(R.id.tvContent)).getText().toString());

        // somebody bets meanwhile; the next minute's refresh shows the bigger jackpot
        placeBetAs("13900139000", "guoan1992", 1, 1);
        // One virtual minute triggers the refresh; after the bet placed meanwhile, the jackpot
        // shows 1002.0 instead of 1000.0 and one order is counted.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        idleUntil(() -> "1002.0".equals(text(quiz, R.id.tvJackpot)));
        assertEquals("1002.0", text(quiz, R.id.tvJackpot));
        assertEquals("当前已有1张投注单", text(quiz, R.id.tvOrderCount));

        Spanned agreement = (Spanned) ((TextView) quiz.findViewById(R.id.tvAgreement)).getText();
        // The rules link is a ClickableSpan inside the agreement text; calling the first span's
        // onClick stands for tapping it and should add the dialog tagged "rule".
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(quiz.findViewById(R.id.tvAgreement));
        idle();
        assertNotNull(quiz.getSupportFragmentManager().findFragmentByTag("rule"));
    }

    @Test
    public void aBetWithTheFreeChanceEndsOnTheConfirmationWithItsOrderNumber() {
        loginByPhone("13800138000", "csl2018");
        LotteryActivity quiz = openQuiz().get();

        answer(quiz, "申花胜", "2-3球");
        click(quiz, R.id.btnBet);
        // The bet reply is handled off the tap, so the test waits until a next screen has been
        // started.
        idleUntil(() -> shadowOf(quiz).peekNextStartedActivity() != null);

        VerificationActivity done = next(quiz, VerificationActivity.class);
        JsonObject bet = lastBet();
        assertEquals("20001", bet.get("userId").getAsString());
        assertEquals("free", bet.get("chance").getAsString());
        // The two picked options are stored as the answer values 1 and 2.
        assertEquals("[1,2]", bet.get("answerValues").toString());
        assertEquals("您本期竞猜单号：" + bet.get("orderNumber").getAsString(), text(done, R.id.tvOrderNumber));
        assertNotNull(withText(done, "申花胜"));
        assertNotNull(withText(done, "2-3球"));
    }

    @Test
    public void withTheFreeChanceUsedTheBetAsksToSpendOneOfMyCards() {
        loginByPhone("13800138000", "csl2018");
        // With a null phone the bet goes in as the logged-in account, which uses up its free
        // chance before the screen opens.
        placeBetAs(null, null, 3, 1);
        LotteryActivity quiz = openQuiz().get();

        answer(quiz, "平局", "0-1球");
        click(quiz, R.id.btnBet);
        // Waits for a dialog that has its confirm button, since the latest dialog may not yet be
        // the card prompt.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && withText(dialog(), "确认") != null);
        assertNotNull(withText(dialog(), "您当前的机会牌数量为：1个。最终投注完毕后将花费您1个机会牌，您确定要使用么？"));
        click(withText(dialog(), "确认"));
        idleUntil(() -> shadowOf(quiz).peekNextStartedActivity() != null);

        next(quiz, VerificationActivity.class);
        assertEquals("card", lastBet().get("chance").getAsString());
        // Confirming spends the account's one card, so its stored count drops to 0.
        assertEquals(0, server.get().store().object("guessCards").get("20001").getAsInt());
    }

    @Test
    public void withNoChanceLeftTheBetLeadsToTheMall() {
        loginByPhone("13900139000", "guoan1992");
        // This account has no cards, so once its free chance is used the bet offers only the mall.
        placeBetAs(null, null, 1, 1);
        LotteryActivity quiz = openQuiz().get();

        answer(quiz, "国安胜", "4球及以上");
        click(quiz, R.id.btnBet);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && withText(dialog(), "去挑选虚拟道具") != null);
        click(withText(dialog(), "去挑选虚拟道具"));

        next(quiz, MallActivity.class);
    }

    @Test
    public void theBetChecksLoginThenAnswersThenABoundPhone() {
        LotteryActivity quiz = openQuiz().get();
        // Logged out, the tap goes to login first, before the answers are checked.
        click(quiz, R.id.btnBet);
        next(quiz, LoginActivity.class);

        loginByPhone("13800138000", "csl2018");
        click(quiz, R.id.btnBet);
        assertEquals("您有题目未回答完全，请检查", ShadowToast.getTextOfLatestToast());

        answer(quiz, "申花胜", "2-3球");
        UserSession session = UserSession.getInstance();
        // Clearing the phone in the session makes the bound-phone check, the last of the three,
        // fail.
        session.getUser().phone = "";
        click(quiz, R.id.btnBet);
        assertEquals("竞猜需要绑定手机号", ShadowToast.getTextOfLatestToast());
        next(quiz, ModifyDataActivity.class);
        // The stored bets stay at two, so none of the three refused taps placed a bet.
        assertEquals(2, server.get().store().list("guessBets").size());
    }

    @Test
    public void sharingTheQuizEarnsOneCardOnReturn() {
        loginByPhone("13800138000", "csl2018");
        ActivityController<LotteryActivity> controller = openQuiz();
        LotteryActivity quiz = controller.get();

        // The first toolbar option opens the share dialog, tagged "share".
        click(((android.view.ViewGroup) quiz.findViewById(R.id.llOptions)).getChildAt(0));
        assertNotNull(quiz.getSupportFragmentManager().findFragmentByTag("share"));
        // Pause and resume stand for coming back from sharing; on resume the screen claims the
        // reward and toasts it.
        controller.pause().resume();
        idleUntil(() -> "分享成功，获得1个机会牌".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("分享成功，获得1个机会牌", ShadowToast.getTextOfLatestToast());
        // The account's card count becomes two after the share.
        assertEquals(2, server.get().store().object("guessCards").get("20001").getAsInt());
    }

    @Test
    public void pastQuizzesShowTheirMatchesAndResultsAndMyGuessesAskForLogin() {
        // Opened without login; the past-quiz list needs no account.
        LotteryInfoActivity info = Robolectric.buildActivity(LotteryInfoActivity.class).setup().get();
        RecyclerView list = info.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) > 0);

        assertEquals(3, count(list));
        assertEquals("第2轮 上港vs恒大", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("201802期", ((TextView) row(list, 0).findViewById(R.id.tvSerialNum)).getText().toString());
        assertEquals("上海上港", ((TextView) row(list, 1).findViewById(R.id.tvHomeName)).getText().toString());
        assertEquals("主胜", ((TextView) row(list, 1).findViewById(R.id.tvMatchResult)).getText().toString());
        assertEquals("2-3球", ((TextView) row(list, 2).findViewById(R.id.tvGuessResult)).getText().toString());

        // The first toolbar option here leads to my guesses, which asks for login while logged
        // out.
        click(((android.view.ViewGroup) info.findViewById(R.id.llOptions)).getChildAt(0));
        next(info, LoginActivity.class);
    }

    @Test
    public void myGuessesAreSplitIntoWaitingWonAndLostWithMyAnswers() {
        loginByPhone("13800138000", "csl2018");
        MyGuessActivity mine = Robolectric.buildActivity(MyGuessActivity.class).setup().get();

        // Waits for both the won and the lost pages, as their lists fill from separate replies.
        idleUntil(() -> shown(mine, 2, "竞猜单号:JC2018002001") && shown(mine, 3, "竞猜单号:JC2018002002"));
        assertEquals("您尚无待开奖信息", ((TextView) page(mine, 1).findViewById(R.id.tvEmptyText)).getText().toString());
        assertTrue(shown(mine, 2, "竞猜单号:JC2018002001"));
        assertTrue(shown(mine, 2, "主胜"));
        assertTrue(shown(mine, 3, "客胜"));
    }

    private static ActivityController<LotteryActivity> openQuiz() {
        ActivityController<LotteryActivity> controller = Robolectric.buildActivity(LotteryActivity.class).setup();
        // The title appears once the current quiz reply is handled; the controller is returned so
        // callers can pause and resume it.
        idleUntil(() -> "第3轮 申花vs国安".equals(text(controller.get(), R.id.tvTitle)));
        return controller;
    }

    /** Ticks the answers' options in the question list. */
    private static void answer(LotteryActivity quiz, String... options) {
        RecyclerView questions = quiz.findViewById(R.id.recyclerView);
        // Option i is picked in question row i, so the options are given in question order; each
        // pick is checked to be a selected radio button.
        for (int i = 0; i < options.length; i++) {
            click(withText(row(questions, i), options[i]));
            assertTrue(((RadioButton) withText(row(questions, i), options[i])).isChecked());
        }
    }

    /** A bet on the current quiz placed from another device: as that user if a phone is given, else as the session's. */
    private void placeBetAs(String phone, String password, int... answers) {
        // Callers that pass a phone do so while logged out, since the logout at the end leaves no
        // session behind.
        if (phone != null) {
            loginByPhone(phone, password);
        }
        Map<String, Object> bet = new HashMap<>();
        // The bet is for the quiz with id 3, the one the quiz screen shows.
        bet.put("guess_id", 3L);
        bet.put("notify_phone", UserSession.getInstance().getPhone());
        bet.put("answer", answers);
        bet.put("nick_name", UserSession.getInstance().getNickName());
        // blockingFirst waits for the server's reply, so the bet is stored before the test goes
        // on.
        assertTrue(RetrofitManager.getInstance().getLotteryService().placeBet(bet).blockingFirst().requestSuccess());
        if (phone != null) {
            UserSession.getInstance().logout();
        }
    }

    private JsonObject lastBet() {
        // Keeps the last element in store order, the latest bet; callers use it only after a bet
        // has been placed.
        JsonElement last = null;
        for (JsonElement bet : server.get().store().list("guessBets")) {
            last = bet;
        }
        return last.getAsJsonObject();
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view of the latest dialog lets withText search its message and buttons.
        return dialog.getWindow().getDecorView();
    }

    /** The view of MyGuessActivity's page for a status (1 waiting, 2 won, 3 lost). */
    private static View page(MyGuessActivity activity, int status) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "pageType" argument; null is returned while that page
            // is not yet created.
            if (fragment.getArguments() != null && fragment.getArguments().getInt("pageType") == status) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Whether the page's list, laid out, shows the text. */
    private static boolean shown(MyGuessActivity activity, int status, String text) {
        View page = page(activity, status);
        // row lays the page's list out first, so its rows exist before withText searches the page.
        return page != null && row(page.findViewById(R.id.recyclerView), 0) != null && withText(page, text) != null;
    }

    private static void idle() {
        // Drains the main looper's queued tasks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
