/*
 * Renders sign-in history rows. Each shows the creation time as MM-dd HH:mm, then three amounts
 * from the entry: the day's points, the bonus points and the total.
 */
package com.lanralor.im.mine.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.SignInGetRecordApi;

public class AcSignInRecordRvAdapter extends BaseQuickAdapter<SignInGetRecordApi.RecordEntity, BaseViewHolder> {
    public AcSignInRecordRvAdapter() {
        super(R.layout.item_ac_sign_in_record_rv);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SignInGetRecordApi.RecordEntity recordEntity) {
        holder.setText(R.id.tv_date, TimeUtils.millis2String(recordEntity.getCreateTime(), "MM-dd HH:mm"));
        // The plus sign is prepended as plain text, so it appears whatever value the getter
        // returns.
        holder.setText(R.id.tv_point_today, "+" + recordEntity.getSignMoneyDay());
        holder.setText(R.id.tv_point_bonus, "+" + recordEntity.getSignMoneyAway());
        holder.setText(R.id.tv_point_today_total, "+" + recordEntity.getMoney());
    }
}
