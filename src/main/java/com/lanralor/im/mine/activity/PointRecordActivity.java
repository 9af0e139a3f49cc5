/*
 * Shows a monthly points history: a month picker chooses the year and month, and each choice
 * reloads that month's records and totals from the server. initDatePicker seeds the selection with
 * the current time and calls updateCalendarView, so the first request goes out during initView.
 * selectedTimeMillis, year and month are kept in step: every change sets the millis first and
 * derives the other two from them with DateUtils. Results fill the list adapter and the gained and
 * used totals, and an empty-state layout is registered on the adapter for months with no records.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.AcSignInPointRecordRvAdapter;
import com.lanralor.im.mine.api.SignInGetPointRecordApi;
import com.lanralor.im.mine.databinding.ActivityPointRecordBinding;

import java.util.Calendar;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.lanralor.common.DateUtils;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.DatePickerHelper;
import com.lanralor.common.PickerConfig;
import com.lanralor.common.RequestTag;
import com.lanralor.common.DateEntity;
import com.lanralor.common.HttpCallback;

public class PointRecordActivity extends BaseActivity<ActivityPointRecordBinding> {

    private AcSignInPointRecordRvAdapter recordAdapter;
    private PickerConfig datePicker;
    /**
     * Month as DateUtils.getMonth returns it; showDatePicker subtracts one for Calendar, so this
     * value is treated as 1 to 12.
     */
    private int month;
    private int year;
    /**
     * Source for year, month and the yyyy-MM label; replaced by the picker's DateEntity time on
     * each selection.
     */
    private long selectedTimeMillis;

    public static void start(Context context) {
        Intent intent = new Intent(context, PointRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_ac_point_bt_record));
        initAdapter();
        initDatePicker();
    }

    @Override
    public void onEvent() {
        click(mBinding.btCalendar, this::onCalendarClick);
    }

    private void onCalendarClick(View view) {
        showDatePicker();
    }

    private void initAdapter() {
        recordAdapter = new AcSignInPointRecordRvAdapter();
        mBinding.rv.setAdapter(recordAdapter);
        recordAdapter.setEmptyView(R.layout.layout_chat_list_no_data);
        // A 1-unit transparent divider gives a thin gap between rows rather than a visible line.
        mBinding.rv.addItemDecoration(new XLinearBuilder(this)
                .setSpacing(1f)
                .setColor(Color.TRANSPARENT)
                .build());
    }

    private void initDatePicker() {
        // Built once here and passed to DatePickerHelper on every calendar tap, so picker styling
        // changes belong in this builder.
        datePicker = PickerConfig.builder(this)
                .setCancelColor(ColorUtils.getColor(R.color.color_666666_cccccc))
                .setSubmitColor(ColorUtils.getColor(R.color.color_333333))
                .setTitleBgColor(ColorUtils.getColor(R.color.color_ffffff))
                .setBackgroundColor(ColorUtils.getColor(R.color.color_ffffff))
                .setTextColor(ColorUtils.getColor(R.color.color_333333))
                .setTextSize(AutoSizeUtils.sp2px(this, 16))
                .setCancelText(StringUtils.getString(R.string.cancel))
                .setSubmitText(StringUtils.getString(R.string.sure))
                .setVisibleItemCount(6)
                .setYearRange(100)
                .setOffset(0)
                .build();

        selectedTimeMillis = System.currentTimeMillis();
        month = DateUtils.getMonth(selectedTimeMillis);
        year = DateUtils.getYear(selectedTimeMillis);
        updateCalendarView();
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 becomes index 2; the day is pinned to 1 so
        // the picker opens on the first of the selected month, while unset fields keep the current
        // clock time.
        calendar.set(year, month - 1, 1);
        DatePickerHelper.showPicker(this, calendar.getTime(), datePicker, this::onDateSelected);
    }

    private void onDateSelected(DateEntity date) {
        // Only the millis are taken from the picker; year and month are recomputed from them so
        // all three stay consistent.
        selectedTimeMillis = date.getTime();
        month = DateUtils.getMonth(selectedTimeMillis);
        year = DateUtils.getYear(selectedTimeMillis);
        updateCalendarView();
    }

    private void updateCalendarView() {
        // The label is rendered from the millis, not from year and month, so a July selection
        // shows a zero-padded 07 month; every label update also reloads the records.
        mBinding.tvCalendar.setText(TimeUtils.millis2String(selectedTimeMillis, "yyyy-MM"));
        loadPointRecords();
    }

    private void loadPointRecords() {
        // Year and month go out as plain decimal strings, so month 7 is sent as "7" with no
        // leading zero, unlike the label.
        HttpExecutor.post(this,
                new SignInGetPointRecordApi()
                        .setYear("" + year)
                        .setMonth("" + month),
                new HttpCallback<HttpData<SignInGetPointRecordApi.Response>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<SignInGetPointRecordApi.Response> response) {
                        // With null data the previous month's list and totals stay on screen.
                        if (response.getData() != null) {
                            recordAdapter.setList(response.getData().getIntegralRecordVos());
                            // Each total is passed as the format argument of its string resource.
                            mBinding.tvPointGet.setText(StringUtils.getString(R.string.mine_ac_point_record_get, response.getData().getGainIntegral()));
                            mBinding.tvPointUsed.setText(StringUtils.getString(R.string.mine_ac_point_record_used, response.getData().getUseIntegral()));
                        }
                    }
                });
    }

}
