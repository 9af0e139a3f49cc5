/*
 * Renders sign-in rule rows as key and value cells. The first row's two cells get color_eeeeee and
 * every other row gets color_ffffff, so the first row stands apart from the rest.
 */
package com.lanralor.im.mine.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.bean.SignInRuleBean;

public class SignInRuleAdapter extends BaseQuickAdapter<SignInRuleBean, BaseViewHolder> {
    public SignInRuleAdapter() {
        super(R.layout.item_sign_in_rule);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SignInRuleBean signInRuleBean) {
        // The position comes from looking the item up in the data, not from the holder. Both
        // branches set both colors, so a recycled row never keeps the other shade.
        if (getItemPosition(signInRuleBean) == 0) {
            holder.setBackgroundColor(R.id.tv_key, ColorUtils.getColor(R.color.color_eeeeee));
            holder.setBackgroundColor(R.id.tv_value, ColorUtils.getColor(R.color.color_eeeeee));
        } else {
            holder.setBackgroundColor(R.id.tv_key, ColorUtils.getColor(R.color.color_ffffff));
            holder.setBackgroundColor(R.id.tv_value, ColorUtils.getColor(R.color.color_ffffff));
        }

        holder.setText(R.id.tv_key, signInRuleBean.getKey());
        holder.setText(R.id.tv_value, signInRuleBean.getValue());
    }
}
