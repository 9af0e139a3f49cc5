/*
 * Lists the user's sign-in records for one month together with that month's loyalty total.
 * initView shows a "0" total, builds the list, then initPicker sets timeMillis, year and month to
 * now and calls refreshTitle. refreshTitle writes the month title and starts loadRecords. Choosing
 * a month in the picker updates the same three fields and runs refreshTitle again, so the title
 * and the request always describe the same month.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.AcSignInRecordRvAdapter;
import com.lanralor.im.mine.api.SignInGetRecordApi;
import com.lanralor.im.mine.databinding.ActivitySignInRecordBinding;

import java.util.Calendar;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.lanralor.common.DateUtils;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.DatePickerHelper;
import com.lanralor.common.PickerConfig;
import com.lanralor.common.RequestTag;
import com.lanralor.common.DateEntity;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpCallback;

public class SignInRecordActivity extends BaseActivity<ActivitySignInRecordBinding> {
    public AcSignInRecordRvAdapter recordAdapter;
    public PickerConfig picker;
    public int month;
    public int year;
    /**
     * Kept alongside year and month because the title is formatted from this timestamp while the
     * request uses the two numbers; all three are set together.
     */
    public long timeMillis;

    public static void startRecord(Context context) {
        Intent intent = new Intent(context, SignInRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_ac_sign_in_bt_record));
        mBinding.tvTotalPoint.setText(StringUtils.getString(R.string.mine_ac_sign_in_record_tv_total_point, "0"));
        initAdapter();
        initPicker();
    }

    @Override
    public void onEvent() {
        click(mBinding.btCalendar, view -> showMonthPicker());
    }

    public final void initAdapter() {
        recordAdapter = new AcSignInRecordRvAdapter();
        mBinding.rv.setAdapter(recordAdapter);
        // The empty layout is shown whenever setList leaves the adapter with no rows.
        recordAdapter.setEmptyView(R.layout.layout_chat_list_no_data);
        mBinding.rv.addItemDecoration(new XLinearBuilder(this)
                .setSpacing(1f)
                .setColor(Color.TRANSPARENT)
                .build());
    }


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
        timeMillis = System.currentTimeMillis();
        month = DateUtils.getMonth(timeMillis);
        year = DateUtils.getYear(timeMillis);
        refreshTitle();
    }

    /**
     * 弹出年月选择器
     */
    public final void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        // Converts the 1-based month to java.util.Calendar's zero-based month and presets day 1 as
        // the picker's starting date.
        calendar.set(year, month - 1, 1);
        DatePickerHelper.showPicker(this, calendar.getTime(), picker, this::onDateSelected);
    }

    private void onDateSelected(DateEntity date) {
        timeMillis = date.getTime();
        month = DateUtils.getMonth(timeMillis);
        year = DateUtils.getYear(timeMillis);

        refreshTitle();
    }

    /**
     * 刷新标题和数据
     */
    public final void refreshTitle() {
        // The title pads the month, so March shows as "-03", while loadRecords sends the unpadded
        // "3".
        mBinding.tvCalendar.setText(TimeUtils.millis2String(timeMillis, "yyyy-MM"));
        loadRecords();
    }

    public final void loadRecords() {
        HttpExecutor.execute(this, new SignInGetRecordApi()
                .setUserUid(AppConfigManager.getInstance().getLoginModel().getUserUID())
                .setYear(year + "").setMonth(month + ""), new HttpCallback<HttpData<SignInGetRecordApi.Response>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<SignInGetRecordApi.Response> data) {
                if (null != data.getData()) {
                    // setList replaces the previous month's rows, and the total line is rewritten
                    // from the same response.
                    recordAdapter.setList(data.getData().getSignInRecords());
                    mBinding.tvTotalPoint.setText(StringUtils.getString(R.string.mine_ac_sign_in_record_tv_total_point, data.getData().getTotalLoyalty()));
                }
            }

            // A failed load keeps the previous month's list and total on screen and shows the error.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }
}
