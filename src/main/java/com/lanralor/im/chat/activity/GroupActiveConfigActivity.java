/*
 * Shows one row with the group member activity score it was started with.
 */
package com.lanralor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.lanralor.im.chat.R;

import java.util.Collections;

/**
 * A group member's activity score.
 */
public class GroupActiveConfigActivity extends OptionListActivity {

    public static void start(Context context, Long activityScore) {
        context.startActivity(new Intent(context, GroupActiveConfigActivity.class).putExtra("activityScore", activityScore));
    }

    @Override
    public void load() {
        setTitle(getString(R.string.chat_group_active));
        // An absent extra shows a score of 0.
        showRows(Collections.singletonList(getString(R.string.chat_group_active_score,
                getIntent().getLongExtra("activityScore", 0))));
    }
}
