/*
 * Binds team member rows with nickname, join time and a relative "last online" label, and
 * registers the remove button for child clicks so the hosting activity can react. formatOnlineTime
 * turns a last-offline timestamp, compared against System.currentTimeMillis, into that label: null
 * or negative gives "-", zero means online, and any other value picks a minutes, hours, days or
 * over-a-month text from the elapsed time.
 */
package com.lanralor.im.team.adapter;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.base.http.api.TeamMemberListApi;

import cool.uxkzfoex.skko7xys5p.R;

public class AcTeamMemberRvAdapter extends BaseQuickAdapter<TeamMemberListApi.TeamMemberListResult.RecordsBean, BaseViewHolder> {

    public AcTeamMemberRvAdapter() {
        super(R.layout.item_ac_team_member_rv);

        addChildClickViewIds(R.id.bt_remove);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TeamMemberListApi.TeamMemberListResult.RecordsBean item) {

        // 成员昵称
        holder.setText(R.id.tv_name, item.getNickname());

        // 加入时间
        holder.setText(R.id.tv_join_time, getContext().getString(R.string.team_join_time, item.getJoinTime()));

        // Computed at bind time, so the label does not advance while the row stays on screen; it
        // changes only when the row is rebound.
        String onlineTime = formatOnlineTime(item.getLatestOfflineTime());

        // 在线/离线时间
        holder.setText(R.id.tv_online, getContext().getString(R.string.team_online_time, onlineTime));

    }

    /**
     * Upper bounds are inclusive: exactly 24 hours shows "24" hours and exactly 30 days shows "30"
     * days, while 31 days falls through to the month label.
     */
    public final String formatOnlineTime(Long latestOfflineTime) {

        // The null check comes first because the comparison with 0 unboxes the Long and would
        // throw on null.
        if (latestOfflineTime == null || latestOfflineTime < 0){
            return "-";
        }

        // 在线
        if (latestOfflineTime == 0){
            // Zero is treated as the online marker, not as a timestamp.
            return StringUtils.getString(R.string.online_time_online);
        }

        // 离线时间已过去的时间（毫秒）
        long diff = System.currentTimeMillis() - latestOfflineTime;

        // 离线 0 - 1 分钟
        if (diff < DateUtils.MINUTE_IN_MILLIS ){
            // A future timestamp gives a negative diff and also lands here as "1". Integer
            // division truncates: 150,000 ms shows "2" minutes, and 90 minutes shows "1" hour.
            // Exactly 60 minutes still shows "60".
            return StringUtils.getString(R.string.online_time_minute_ago,"1");
        } else if (diff <= DateUtils.HOUR_IN_MILLIS) {
            // 离线 1 - 60 分钟
            return StringUtils.getString(R.string.online_time_minute_ago,String.valueOf(diff / DateUtils.MINUTE_IN_MILLIS));
        } else if (diff <= DateUtils.DAY_IN_MILLIS){
            // 离线 1 - 24 小时
            return StringUtils.getString(R.string.online_time_hour_ago,String.valueOf(diff / DateUtils.HOUR_IN_MILLIS));
        } else if (diff <= 30 * DateUtils.DAY_IN_MILLIS) {
            // 离线 1 - 30 天
            return StringUtils.getString(R.string.online_time_day_ago,String.valueOf(diff / DateUtils.DAY_IN_MILLIS));
        } else {
            // 离线超过 30 天
            return StringUtils.getString(R.string.online_time_one_month_ago);
        }
    }
}
