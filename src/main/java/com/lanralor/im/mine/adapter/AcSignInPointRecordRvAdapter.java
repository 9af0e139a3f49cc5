/*
 * Renders point ledger entries. Each row shows the creation time, then a signed, colored amount
 * and a label, both chosen by the entry's operation type. Type 9 is the only credit, shown in blue
 * with a plus sign. Types 18, 19 and 21 are debits, shown in red with a minus sign, and each of
 * them has its own label.
 */
package com.lanralor.im.mine.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.SignInGetPointRecordApi;

public class AcSignInPointRecordRvAdapter extends BaseQuickAdapter<SignInGetPointRecordApi.RecordEntity, BaseViewHolder> {
    public AcSignInPointRecordRvAdapter() {
        super(R.layout.item_ac_point_record_rv);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SignInGetPointRecordApi.RecordEntity recordEntity) {
        // The pattern drops the year and the seconds, so entries from different years with the
        // same month, day and minute look identical.
        holder.setText(R.id.tv_date, TimeUtils.millis2String(recordEntity.getCreateTime(), "MM-dd HH:mm"));
        // Any operation type other than 9, 18, 19 and 21 leaves this and the amount empty.
        String bonus = "";
        // Only the amount text and color are set inside the switch; the label is kept in bonus and
        // written once after it.
        switch (recordEntity.getOpeType()) {
            case 9:
                holder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_4791FF));
                holder.setText(R.id.tv_point_today_total, "+" + recordEntity.getMoney());
                bonus = getContext().getString(R.string.mine_bt_sign_in);
                break;
            case 21:
                holder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_FF3333));
                holder.setText(R.id.tv_point_today_total, "-" + recordEntity.getMoney());
                bonus = getContext().getString(R.string.mine_wallet_point_redemption);
                break;
            case 18:
                holder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_FF3333));
                holder.setText(R.id.tv_point_today_total, "-" + recordEntity.getMoney());
                bonus = getContext().getString(R.string.mine_ac_point_record_deduction);
                break;
            case 19:
                holder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_FF3333));
                holder.setText(R.id.tv_point_today_total, "-" + recordEntity.getMoney());
                bonus = getContext().getString(R.string.mine_ac_point_record_clear);
                break;
            // Unknown types blank the amount text, so a recycled row never shows an earlier
            // entry's amount.
            default:
                holder.setText(R.id.tv_point_today_total, "");
                break;
        }
        // Written after the switch, so the label is set for every type and is empty when no case
        // matched.
        holder.setText(R.id.tv_point_bonus, bonus);
    }
}
