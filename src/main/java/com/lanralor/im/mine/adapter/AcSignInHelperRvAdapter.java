/*
 * Renders sign-in helper messages. Each row shows the message's local send time, formatted by
 * DateUtils, and a fixed content string with the app name inserted into it. No other MsgBean field
 * is read.
 */
package com.lanralor.im.mine.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;
import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.List;

import com.lanralor.common.DateUtils;

public class AcSignInHelperRvAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    public AcSignInHelperRvAdapter(List<MsgBean> list) {
        super(R.layout.item_ac_sign_in_helper_rv, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MsgBean msgBean) {
        View bgItem = holder.getView(R.id.bg_item);
        // Reset on every bind, so the background stays fully transparent whatever a recycled
        // holder showed before.
        bgItem.setAlpha(0);
        holder.setText(R.id.item_message_text_time_tv, DateUtils.format(msgBean.getLocalSendTime()));
        holder.setText(R.id.tv_content, StringUtils.getString(R.string.mine_ac_sign_in_helper_tv_content, StringUtils.getString(R.string.app_name)));
    }
}
