/*
 * Runs the member sign-in screen: a month calendar, a scrolling notice and a ranking list.
 * onCreate fixes today and the registration day, builds the notice and the calendar, starts the
 * rank request, and then collects the last sync times into signedDays while the calendar
 * decorators are added. The decorators read the shared fields today, registerDay and signedDays,
 * so those fields must be set before the decorators run. Tapping today calls the sign-in endpoint.
 * Tapping any other enabled day offers a make-up check-in that costs a card. After either
 * succeeds, the session is updated, the decorators are redrawn and the rank is reloaded.
 */
package csl.game9h.com.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.adapter.user.UserSignInRankAdapter;
import csl.game9h.com.model.user.SignIn;
import csl.game9h.com.model.user.SignRank;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.mall.GoodsDetailActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.materialcalendarview.CalendarDay;
import csl.game9h.com.widget.materialcalendarview.DayViewDecorator;
import csl.game9h.com.widget.materialcalendarview.DayViewFacade;
import csl.game9h.com.widget.materialcalendarview.MaterialCalendarView;
import csl.game9h.com.widget.materialcalendarview.format.MonthTitleFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

/**
 * 会员签到
 */
public class SignInActivity extends SlidingMenuActivity {

    /**
     * The screen needs no extras; it reads everything it uses from UserSession.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Bind(R.id.tvMyRank)
    TextView tvMyRank;
    @Bind(R.id.calendar)
    MaterialCalendarView calendar;
    @Bind(R.id.seekBar)
    ProgressBar progressBar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tvCalendarTitle)
    TextView calendarTitleTV;
    @Bind(R.id.tvMessage)
    TextView messageTV;

    /**
     * Captured once in onCreate, so this value stays the same if the screen is left open past
     * midnight.
     */
    private CalendarDay today;
    /**
     * Days before this one are disabled. The day itself stays enabled.
     */
    private CalendarDay registerDay;
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private MonthTitleFormatter titleFormatter;
    private TodayDecorator todayDecorator;

    /**
     * Filled from the last-sync stream and by successful make-up check-ins. SignedDecorator and
     * SupplyDecorator use contains on it to pick each day's look.
     */
    private List<CalendarDay> signedDays = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return "会员签到";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        today = CalendarDay.today();
        try {
            // The session user's createdAt must start with yyyy-MM-dd. For example, "2016-03-01"
            // gives the registration day 2016-03-01.
            Date date = dateFormat.parse(UserSession.getInstance().getUser().createdAt);
            registerDay = CalendarDay.from(date);
        } catch (Exception e) {
            registerDay = CalendarDay.from(2015,11,9);
        }

        // The formatter has to exist before setupCalendar, which uses it at once for the first
        // title.
        titleFormatter = new MonthTitleFormatter(getResources().getStringArray(R.array.calendar_months));

        setupMessage();
        setupCalendar();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        // The rank request runs on its own, and its reply hides progressBar once it arrives.
        loadRank();

        //查询已签到的日期
        UserSession.getInstance().getLastSyncTime()
                .map(CalendarDay::from)
                .doOnTerminate(this::decorateCalendar)
                .doOnSubscribe(disposable -> decorateCalendar())
                .subscribe(day -> signedDays.add(day), Throwable::printStackTrace);
    }

    private void setupMessage() {
        // The same icon span is placed twice, each over a single space, so the icon shows in front
        // of both copies of the sentence.
        ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_ball_today_checked, ImageSpan.ALIGN_BOTTOM);

        SpannableString spanText = new SpannableString(" 连续签到30天，即可拥有签到达人专属的蓝色用户名哦～ " +
                "  " +
                "连续签到30天，即可拥有签到达人专属的蓝色用户名哦～");

        // The text is a space (index 0), the 26-character sentence (indices 1 to 26), a space
        // (27), two more spaces (28 and 29) and then the sentence again from index 30. So index 0
        // and index 29 are the spaces just before each copy, and both offsets must change if the
        // text changes.
        spanText.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置第二个展位图的位置
        spanText.setSpan(new ImageSpan(this, R.drawable.ic_ball_today_checked, ImageSpan.ALIGN_BOTTOM), 29, 30,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTV.setText(spanText);
        messageTV.setSelected(true);
        messageTV.setGravity(Gravity.CENTER);
        messageTV.setSelected(true);
    }

    /**
     * 设置日历控件
     */
    private void setupCalendar() {
        // The widget's own top bar is hidden, and calendarTitleTV stands in for it, with titles
        // formatted from the calendar_months array.
        calendar.setTopbarVisible(false);
        String title = titleFormatter.format(calendar.getCurrentDate()).toString();
        calendarTitleTV.setText(title);
        // The new month comes from getCurrentDate rather than from the listener's date argument.
        calendar.setOnMonthChangedListener((widget, date) ->
                calendarTitleTV.setText(titleFormatter.format(calendar.getCurrentDate())));
        calendar.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        // The selected flag is ignored, so tapping a day calls the handler whether the tap selects
        // or deselects that day. The decorators mark future days, days before registration and
        // signed days other than today as disabled.
        calendar.setOnDateChangedListener((widget, day, selected) -> {
            if (today.equals(day)) {
                onTodayClicked();
            } else {
                //	填写补签卡
                showRepairDialog(day);
            }
        });
    }

    /**
     * doOnTerminate closes the progress dialog on both success and error.
     */
    private void onTodayClicked() {
        showProgressDialog();

        // The sign-in call sends the user id and an empty string. Results come back on the main
        // thread and are dropped once the activity's lifecycle ends.
        RetrofitManager.getInstance().getUserApi().signIn(UserSession.getInstance().getUserId(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnTerminate(this::dismissProgressDialog)
                .subscribe(response -> {
                    // A null body is reported as a network error. A body that is not a success, or
                    // that has no data, shows the server's own message instead.
                    if (response.body() != null) {
                        if (response.body().requestSuccess() && response.body().data != null) {

                            // The body is read through a raw cast as Response<SignRank> so that
                            // its rank can be reached.
                            Response<SignRank> rankRes = (Response) response.body();
                            showTextToast(buildSignedDay(response.headers(), rankRes.data.rank));
                            // The today decorator switches to its signed look and disables today's
                            // cell, but only after invalidateDecorators redraws the calendar.
                            todayDecorator.setSelected();
                            calendar.invalidateDecorators();
                            UserSession.getInstance().updateUserData(today.toString());
                            loadRank();
                        } else {
                            showTextToast(response.body().message);
                        }
                    } else {
                        showToast(R.string.error_message_network);
                    }
                }, e -> showToast(R.string.error_message_network));
    }

    /**
     * Builds the signed-in message from the rank and the X-User-Addpoint header. For example, rank
     * "12" with the header "5" gives "今天您是第12位签到" followed by a new line and "经验+5". A missing
     * header makes parseInt fail on null, so exp becomes 0 and no experience line is added, as
     * also happens for "0" or a negative value.
     */
    private String buildSignedDay(Headers headers, String rank) {
        StringBuilder builder = new StringBuilder();
        builder.append("今天您是第")
                .append(rank)
                .append("位签到");
        String expStr = headers.get("X-User-Addpoint");
        int exp;
        try {
            exp = Integer.parseInt(expStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            exp = 0;
        }
        if (exp > 0) {
            builder.append(String.format("\n经验+%s", expStr));
        }
        return builder.toString();
    }

    /**
     * Bound to the arrow by the view binder's debouncing click listener.
     */
    @OnClick(R.id.ivPreMonth)
    void showPreMonth() {
        calendar.goToPrevious();
    }

    @OnClick(R.id.ivNextMonth)
    void showNextMonth() {
        calendar.goToNext();
    }

    /**
     * 补签弹窗
     */
    private void showRepairDialog(CalendarDay day) {
        // The dialog cannot be dismissed by tapping outside it, so only the two buttons close it.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("补签本次需要消耗1张补签卡")
                .setPositiveButton("确认", (dialog, which) -> {
            //	提交更新
            HashMap<String, String> body = new HashMap<>();
            body.put("userId", UserSession.getInstance().getUserId());
            // The same day.toString() text is sent as checkedAt and stored through updateUserData,
            // so both rely on CalendarDay's string form.
            body.put("checkedAt", day.toString());
            RetrofitManager.getInstance().getUserApi().supplementaryCheckIn(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(response -> {
                        // Any reply that is not a success, or has no data, leads to the buy-card
                        // prompt, whatever the server's reason was.
                        if (response.requestSuccess() && response.data != null) {
                            // Adding the day before invalidateDecorators makes SignedDecorator
                            // give it the signed look on the next draw.
                            signedDays.add(day);
                            calendar.invalidateDecorators();
                            UserSession.getInstance().updateUserData(day.toString());
                            loadRank();
                            showExpToast(response.data);
                        } else {
                            showBuyCardDialog();
                        }
                    }, e -> {
                        e.printStackTrace();
                        showToast(R.string.error_message_network);
                    });

        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Shows a centred long toast with the user's experience. A null level shows nothing.
     */
    private void showExpToast(UserLevel level) {
        if (level != null) {
            View view = View.inflate(this, R.layout.layout_increase_exp, null);
            TextView tvExp = (TextView) view.findViewById(R.id.tvExpValue);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.seekBar);

            String expString = String.format("经验值: %s/%s", level.points, level.nextLevelPoints);
            SpannableString spannable = new SpannableString(expString);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.YELLOW);
            // "经验值: " is 5 characters long, so the yellow span starts at index 5 and covers the
            // digits of points. For example, points 120 and nextLevelPoints 200 give "经验值:
            // 120/200", with "120" at indices 5 to 7 shown in yellow.
            spannable.setSpan(span, 5,
                    5 + String.valueOf(level.points).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvExp.setText(spannable);
            //	百分比
            try {
                // percent is taken as a fraction and scaled by 100. For example, "0.6" sets the
                // progress to 60. A null or non-numeric percent is caught, and the bar keeps its
                // current progress.
                progress.setProgress((int) (Float.valueOf(level.percent) * 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast toast = new Toast(this);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 购买补签卡弹窗
     */
    private void showBuyCardDialog() {
        // Confirming opens the goods detail screen with the fixed id "6". Cancelling only closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("补签卡不足，是否前往商城购买?")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    GoodsDetailActivity.start(SignInActivity.this, "6");
                }).show();

    }

    private void loadRank() {
        RetrofitManager.getInstance().getUserApi().getCheckInRank(UserSession.getInstance().getUserId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    // The spinner hides on any delivered reply, even one with null data, and on
                    // errors.
                    progressBar.setVisibility(View.GONE);

                    // The data is read through a raw cast as a list of SignIn. Null data leaves
                    // the list and the rank line as they were.
                    List<SignIn> datas = (List) response.data;
                    if (datas != null) {
                        // With 51 or more entries, the last entry is read as the current user's
                        // own row, and the rank line is shown. With fewer, the rank line is
                        // hidden.
                        boolean outOfBound = datas.size() >= 51;
                        tvMyRank.setVisibility(outOfBound ? View.VISIBLE : View.GONE);
                        if (outOfBound) {
                            SignIn signIn = datas.get(datas.size() - 1);
                            // index is parsed as an integer. For example, "37" gives "您的当前排名为37…",
                            // while "812" gives the message for not reaching the top 500.
                            if (Integer.valueOf(signIn.index) <= 500) {
                                tvMyRank.setText(String.format("您的当前排名为%s，已经连续签到%s天",
                                        signIn.index, signIn.signInDays));
                            } else {
                                tvMyRank.setText(String.format("您的排名未进入前500,已连续签到%s天，继续努力哦！",
                                        signIn.signInDays));
                            }
                        }
                        // The adapter receives the whole list, including the trailing row that was
                        // read for the rank line.
                        recyclerView.setAdapter(new UserSignInRankAdapter(datas));
                    }
                }, e -> {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    showToast(R.string.error_message_network);
                });
    }

    private void decorateCalendar() {
        // Decorators are added in this order: default look, signed days, make-up days, today, then
        // disabled ranges. Each call builds a new TodayDecorator and keeps the newest one in
        // todayDecorator, so later setSelected calls reach that instance.
        calendar.addDecorator(new DefaultDayDecorator(this));
        calendar.addDecorator(new SignedDecorator());
        calendar.addDecorator(new SupplyDecorator());
        todayDecorator = new TodayDecorator(this);
        calendar.addDecorator(todayDecorator);
        calendar.addDecorators(new DayViewDecorator[]{new EnabledDecorator()});
        // If today is already among the synced days, today's cell is switched to its signed look
        // straight away.
        if (signedDays.contains(CalendarDay.today())) {
            todayDecorator.setSelected();
            calendar.invalidateDecorators();
        }
    }

    /**
     * 默认所有日期都能被选中
     */
    private static class DefaultDayDecorator implements DayViewDecorator {

        /**
         * Kept only so that the selection drawable can be loaded.
         */
        private Context context;

        DefaultDayDecorator(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches every day, so each cell first gets black text and the selection background.
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.BLACK));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selection_drawable));
        }
    }

    /**
     * 禁用今天之后和注册之前的日期
     */
    private class EnabledDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // A day is disabled if it comes after today or before registerDay. With a registerDay
            // of 2016-03-01, for example, 2016-02-29 is disabled and 2016-03-01 is not.
            return day.isAfter(today) || day.isBefore(registerDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * 标记已签到的日期
     */
    private class SignedDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Today is left out so that TodayDecorator alone decides how today looks and whether
            // it is enabled.
            return signedDays.contains(day) && !today.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_signed_days_drawable));
            // Signed past days are disabled, so tapping them cannot open the make-up dialog again.
            view.setDaysDisabled(true);
        }
    }

    /**
     * 补签日期标记
     */
    private class SupplyDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches each unsigned day from registerDay up to yesterday. These days stay enabled,
            // so tapping one opens the make-up dialog.
            return day.isBefore(today) && !day.isBefore(registerDay) && !signedDays.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_supply_days_drawable));
        }
    }

    /**
     * Draws today's cell with white text. The background and the enabled state depend on whether
     * today has been signed.
     */
    private static class TodayDecorator implements DayViewDecorator {

        private Context context;
        /**
         * This is fixed from CalendarDay.today() when the decorator is built, apart from the
         * activity's today field.
         */
        private CalendarDay day;
        private boolean selected;

        TodayDecorator(Context context) {
            this.context = context;
            this.day = CalendarDay.today();
        }

        void setSelected() {
            // The flag only ever changes from false to true. The calendar picks up the change only
            // after invalidateDecorators.
            this.selected = true;
        }

        Drawable getBackgroundDrawable() {
            int id = selected ?
                    R.drawable.calendar_tody_selected_drawable : R.drawable.calendar_today_selection_drawable;
            return ContextCompat.getDrawable(context, id);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return this.day.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Once today is signed, its cell is disabled and a tap no longer triggers another
            // sign-in call.
            view.setDaysDisabled(selected);
            view.setBackgroundDrawable(getBackgroundDrawable());
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }
}
