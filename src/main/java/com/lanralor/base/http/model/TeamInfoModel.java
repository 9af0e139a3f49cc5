package com.lanralor.base.http.model;

/**
 * A team as the team endpoints give it: a row of the team list, the detail, or (counts only) the
 * invite stats over all of the user's teams.
 */
public class TeamInfoModel {
    private String teamId;
    private String teamName;
    /** The member count. */
    private int totalInviteNum;
    private int isDefaultTeam;
    private String inviteCode;
    private int todayInviteNum;
    private int yesterdayInviteNum;
    private int mouthInviteCount;
    /** The address of the registration page the invite QR code opens. */
    private String registerHtml;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getTotalInviteNum() {
        return totalInviteNum;
    }

    public int getIsDefaultTeam() {
        return isDefaultTeam;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getTodayInviteNum() {
        return todayInviteNum;
    }

    public int getYesterdayInviteNum() {
        return yesterdayInviteNum;
    }

    public int getMonthInviteCount() {
        return mouthInviteCount;
    }

    public String getRegisterHtml() {
        return registerHtml;
    }
}
