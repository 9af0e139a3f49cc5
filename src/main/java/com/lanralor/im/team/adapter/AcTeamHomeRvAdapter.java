/*
 * Binds team rows: each shows the team name with its invite count in parentheses, a top tag
 * visible only when the team is the default one, and the invite code formatted into a string
 * resource. The copy button is registered for child clicks.
 */
package com.lanralor.im.team.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.base.http.model.TeamInfoModel;

import cool.uxkzfoex.skko7xys5p.R;

public class AcTeamHomeRvAdapter extends BaseQuickAdapter<TeamInfoModel,BaseViewHolder> {

    /**
     * Fixed at construction; every bind reads it to choose the mirrored or normal tag background.
     */
    public boolean rtl;

    public AcTeamHomeRvAdapter(boolean isRtl) {
        super(R.layout.item_ac_team_home_rv);

        rtl = isRtl;

        addChildClickViewIds(R.id.bt_copy);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TeamInfoModel item) {
        // 团队名称
        holder.setText(R.id.tv_name,item.getTeamName() + "(" + item.getTotalInviteNum() + ")");

        // 置顶标签（默认团队）
        holder.setGone(R.id.tv_top,!(item.getIsDefaultTeam() == 1));

        // 团队邀请码
        holder.setText(R.id.tv_code,StringUtils.getString(R.string.team_invite_code,item.getInviteCode()));

        if (rtl){
            holder.setBackgroundResource(R.id.tv_top,R.drawable.bg_item_ac_team_home_rv_top_rtl);
        }else {
            holder.setBackgroundResource(R.id.tv_top,R.drawable.bg_item_ac_team_home_rv_top);
        }

    }


}
