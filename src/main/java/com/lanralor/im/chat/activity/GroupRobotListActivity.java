/*
 * Fetches a group's robot names with one GroupRobotListApi request for the chat id, and adds each
 * name as a plain row when the request succeeds.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.api.GroupRobotListApi;

import java.util.List;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;

/**
 * A group's robots, by name.
 */
public class GroupRobotListActivity extends SimplePageActivity {

    public static void start(Activity from, String chatId) {
        from.startActivity(new Intent(from, GroupRobotListActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_robots));
        // Requested once, in initView, with no reload, so the list shows the robots as they were
        // when the screen opened.
        HttpExecutor.request(this, new GroupRobotListApi().setGroupId(getIntent().getStringExtra("chatId")),
                new HttpCallback<HttpData<List<String>>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        // Rows are added in the order the server returns them and cannot be
                        // clicked.
                        for (String robot : result.getData()) {
                            addRow(robot, null);
                        }
                    }
                });
    }
}
