/*
 * start passes the target id and type in the intent. initView shows the page's input and turns the
 * title bar's right button into send. send checks the text and posts a ComplainApi request with
 * the target, type and reason, then closes the screen when the request succeeds.
 */
package com.lanralor.base.activity.complain;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanralor.base.R;
import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.ComplainApi;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

/**
 * A complaint about a user or a group (type "1"): the user writes why and sends it.
 */
public class ComplainActivity extends SimplePageActivity {

    public static void start(Activity from, String targetId, String type) {
        from.startActivity(new Intent(from, ComplainActivity.class).putExtra("targetId", targetId).putExtra("type", type));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_complaint));
        visible(mBinding.etInput);
        mBinding.etInput.setHint(R.string.complain_hint);
        setAction(R.string.complain_send, v -> send());
    }

    private void send() {
        // Trimmed, so a reason made only of spaces counts as empty.
        String reason = mBinding.etInput.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            // The hint text doubles as the prompt when nothing was written.
            ToastUtils.showShort(R.string.complain_hint);
            return;
        }
        HttpExecutor.request(this, new ComplainApi(getIntent().getStringExtra("targetId"), getIntent().getStringExtra("type"), reason),
                new HttpCallback<HttpData<Object>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        ToastUtils.showShort(R.string.complain_sent);
                        finish();
                    }
                });
    }
}
