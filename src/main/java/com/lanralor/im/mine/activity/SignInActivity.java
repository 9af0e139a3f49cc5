/*
 * Runs the daily sign-in screen. It shows the user's sign-in summary, sends today's sign-in, and
 * marks signed days on a month calendar. initView fetches the summary through loadInfo, then
 * initPicker sets year and month to the current date and calls refreshCalendar, which scrolls the
 * calendar and loads that month's records through loadRecords. Choosing a month in the picker
 * updates year and month and runs refreshCalendar again. A successful sign-in rebinds the summary
 * and adds today's mark without reloading the month.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.SignInGetInfoApi;
import com.lanralor.im.mine.api.SignInGetRecordApi;
import com.lanralor.im.mine.api.SignInTodayApi;
import com.lanralor.im.mine.databinding.ActivitySignInBinding;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.lanralor.common.DateUtils;
import com.lanralor.common.DatePickerHelper;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.DateEntity;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.PickerConfig;
import com.blankj.utilcode.util.ToastUtils;

public class SignInActivity extends BaseActivity<ActivitySignInBinding> {
    /**
     * Reward mode passed to the rule screen; it stays 2 until bindSignInInfo copies the server
     * value, so tapping the rule button before loadInfo answers sends 2.
     */
    public int signMode = 2;

    public static void startSignIn(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_ac_sign_in_title));
        // Shows a zero count until loadInfo returns the real monthly total.
        mBinding.tvSignInTips.setText(StringUtils.getString(R.string.mine_ac_sign_in_area_sign_in_bt_tips, 0));
        loadInfo();
        // Runs after loadInfo is started; the two requests do not depend on each other, but
        // initPicker must set year and month before its refreshCalendar call builds the records
        // request.
        initPicker();
    }

    @Override
    public void onEvent() {
        click(mBinding.llSignIn, view -> {
            // 点击跳转签到记录
            SignInRecordActivity.startRecord(this);
        });
        click(mBinding.llPoints, view -> {
            //点击跳转积分记录
            PointRecordActivity.start(this);
        });
        click(mBinding.btRule, view -> {
            // 点击跳转签到说明
            SignInRuleActivity.startRule(this, signMode);
        });
        click(mBinding.btSignIn, view -> {
            requestSignIn();
        });
        click(mBinding.btCalendarTitleYear, view -> showMonthPicker());
    }

    /**
     * 签到
     */
    public final void requestSignIn() {
        // The sign-in response is read as the same type as the info call, so a success can refill
        // the whole summary panel through bindSignInInfo.
        HttpExecutor.execute(this, new SignInTodayApi().setUserUid(AppConfigManager.getInstance().getLoginModel().getUserUID()), new HttpCallback<HttpData<SignInGetInfoApi.Response>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<SignInGetInfoApi.Response> data) {
                if (null != data.getData()) {
                    // The awarded points are shown with a leading plus sign, for example a loyalty
                    // of 5 gives "+5" in the toast.
                    ToastUtils.showShort(StringUtils.getString(R.string.mine_ac_sign_in_toast_success, "+" + data.getData().getLoyalty()));
                    bindSignInInfo(data.getData());
                    // Adds only today's mark instead of reloading the month, so marks from
                    // loadRecords stay in place.
                    selectSignTime(data.getData().getSignTime());
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }
        });
    }

    /**
     * 根据选中的月份加载签到记录
     */
    public final void loadRecords() {
        // Year and month are sent as plain decimal strings with a 1-based month, for example "3"
        // for March. A failed load leaves the calendar marks as they were.
        HttpExecutor.execute(this, new SignInGetRecordApi().setUserUid(AppConfigManager.getInstance().getLoginModel().getUserUID()).setYear(year + "").setMonth(month + ""), new HttpCallback<HttpData<SignInGetRecordApi.Response>>(new RequestTag<>()) {

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<SignInGetRecordApi.Response> data) {
                if (null != data.getData()) {
                    markSignedDays(data.getData());
                }
            }
        });
    }

    /**
     * 标记自己签到后的时间
     *
     * @param timeMillis 今天签到的时间，时间戳
     */
    public final void selectSignTime(long timeMillis) {
        // A missing or non-positive timestamp falls back to the device clock, so 0 marks the
        // current day.
        if (timeMillis <= 0) {
            timeMillis = System.currentTimeMillis();
        }
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(DateUtils.getYear(timeMillis));
        calendar.setMonth(DateUtils.getMonth(timeMillis));
        calendar.setDay(DateUtils.getDay(timeMillis));
        // addSchemeDate adds one mark next to the existing ones, unlike markSignedDays, which
        // replaces the whole set.
        mBinding.calendarView.addSchemeDate(calendar);
    }

    /**
     * 加载签到信息
     */
    public final void loadInfo() {
        HttpExecutor.execute(this, new SignInGetInfoApi().setUserUid(AppConfigManager.getInstance().getLoginModel().getUserUID()), new HttpCallback<HttpData<SignInGetInfoApi.Response>>(new RequestTag<>()) {

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<SignInGetInfoApi.Response> data) {
                if (data.getData() != null) {
                    bindSignInInfo(data.getData());
                }
            }
        });
    }

    /**
     * 给界面应用签到信息
     *
     * @param info 签到相关信息
     */
    public final void bindSignInInfo(SignInGetInfoApi.Response info) {
        signMode = info.getSignModel();

        // The button's enabled state, its title and the tip below are all driven by isSignIn, so a
        // signed-in user cannot send a second request from this screen.
        mBinding.btSignIn.setEnabled(!info.isSignIn());
        mBinding.tvSignInTitle.setText(info.isSignIn() ? R.string.mine_ac_sign_in_area_sign_in_bt_signed_in : R.string.mine_ac_sign_in_area_sign_in_bt_sign_in);
        mBinding.tvCumulativeSignIn.setText(info.getSignTotalDay());
        mBinding.tvTotalPoints.setText(info.getSignTotalLoyalty());
        mBinding.tvSignInPoints.setText(info.getLoyalty());
        mBinding.tvSignInTips.setText(StringUtils.getString(R.string.mine_ac_sign_in_area_sign_in_bt_tips, info.getMonthTotalDay()));
        mBinding.tvAreaSignInTips.setText(StringUtils.getString(info.isSignIn() ? R.string.mine_ac_sign_in_area_sign_in_tv_tips_signed_in : R.string.mine_ac_sign_in_area_sign_in_tv_tips));
    }

    /**
     * 给界面应用查询的签到记录
     *
     * @param record 签到记录信息
     */
    public final void markSignedDays(SignInGetRecordApi.Response record) {
        // Keyed by the day's string form, so several records on the same day collapse into one
        // mark. A null record list produces an empty map, which clears all marks.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (record.getSignInRecords() != null) {
            for (SignInGetRecordApi.RecordEntity signInRecord : record.getSignInRecords()) {
                com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
                calendar.setYear(DateUtils.getYear(signInRecord.getCreateTime()));
                calendar.setMonth(DateUtils.getMonth(signInRecord.getCreateTime()));
                calendar.setDay(DateUtils.getDay(signInRecord.getCreateTime()));
                map.put(calendar.toString(), calendar);
            }
        }
        // Replaces every mark on the calendar with this month's set.
        mBinding.calendarView.setSchemeDate(map);
    }


    public PickerConfig picker;
    /**
     * 1-based month, as produced by DateUtils.getMonth; showMonthPicker subtracts one before
     * passing it to java.util.Calendar.
     */
    public int month;
    public int year;

    public final void initPicker() {
        picker = PickerConfig.builder(this)
                .setCancelColor(ColorUtils.getColor(R.color.color_666666_cccccc))
                .setTitleColor(ColorUtils.getColor(R.color.color_333333))
                .setSubmitColor(ColorUtils.getColor(R.color.color_ffffff))
                .setBackgroundColor(ColorUtils.getColor(R.color.color_ffffff))
                .setTextColor(ColorUtils.getColor(R.color.color_333333))
                .setTextSize(AutoSizeUtils.sp2px(this, 16))
                .setCancelText(StringUtils.getString(R.string.cancel))
                .setSubmitText(StringUtils.getString(R.string.sure))
                .setVisibleItemCount(6)
                .setYearRange(100)
                .setDefaultIndex(0)
                .build();
        // The screen always opens on the current month.
        long timeMillis = System.currentTimeMillis();
        month = DateUtils.getMonth(timeMillis);
        year = DateUtils.getYear(timeMillis);
        refreshCalendar();
    }

    public final void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        // java.util.Calendar months are zero-based, so month 3 becomes 2. Setting the day to 1
        // preselects the first of the chosen month in the picker.
        calendar.set(year, month - 1, 1);
        DatePickerHelper.showPicker(this, calendar.getTime(), picker, this::onDateSelected);
    }

    private void onDateSelected(DateEntity pickedTime) {
        long timeMillis = pickedTime.getTime();
        month = DateUtils.getMonth(timeMillis);
        year = DateUtils.getYear(timeMillis);

        refreshCalendar();
    }

    /**
     * 刷新日历控件上显示的日期
     */
    public final void refreshCalendar() {
        // Scrolls to day 1 of the chosen month, rewrites the title from the same year and month,
        // then loads that month's marks.
        mBinding.calendarView.scrollToCalendar(year, month, 1);
        mBinding.btCalendarTitleYear.setText(StringUtils.getString(R.string.mine_ac_sign_in_tv_calendar_title, year + "", month + ""));
        loadRecords();
    }
}
