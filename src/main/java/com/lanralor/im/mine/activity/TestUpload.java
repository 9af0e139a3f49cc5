/*
 * Test screen with three modes chosen by a launch extra: picking media to list and upload, sending
 * a batch of generated text messages, or picking videos. For a message batch, onSendClick builds a
 * queue of numbered random sentences and sendNextMessage sends the message at the head.
 * sendCallback counts each success or failure, redraws the tally and sends the next message, so
 * messages go out one at a time until the queue is empty or onStopClick clears it. Picked media
 * flow through MediaSelectCallback into processSelectedMedia, which lists them in the adapter and
 * uploads the videos.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.oss.UploadManager;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.TestAdapter;
import com.lanralor.im.mine.databinding.ActivityTestUploadBinding;
import com.lanralor.imsdk.netty.im.callback.SendMessageCallback;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import com.lanralor.common.ImClient;
import com.lanralor.common.MediaPicker;
import com.lanralor.common.MessageSender;

public class TestUpload extends BaseActivity<ActivityTestUploadBinding> {
    private static final String TAG = "TestUpload";

    /**
     * Total requested for the current batch; it is reset to 0 on each send and stays 0 when the
     * count input cannot be parsed.
     */
    public int messageCount;
    /**
     * Set from the first uploaded video and then reused as the upload name for later videos while
     * non-empty.
     */
    public String fileName;
    public String targetId;
    public TestAdapter adapter;
    /**
     * Reset on every new batch; success plus failure gives the number already sent.
     */
    public AtomicInteger successCount = new AtomicInteger(0);
    public AtomicInteger failureCount = new AtomicInteger(0);
    /**
     * Queue of messages not yet sent; sendNextMessage takes from the front, so they go out in
     * creation order.
     */
    public List<MsgBean> pendingMessages = new ArrayList<>();
    /**
     * Each completed send, whether it succeeded or failed, triggers the next one, which keeps
     * exactly one message of the batch in flight.
     */
    public SendMessageCallback sendCallback = new SendMessageCallback() {
        @Override
        public void onSuccess(MsgBean item) {
            LogUtils.dTag(TAG, "onSuccess: 发送成功" + item);
            successCount.incrementAndGet();
            showResult();
            sendNextMessage();
        }

        @Override
        public void onAttached(MsgBean item) {
            // Only logs; counting and sending the next message happen in onSuccess and onError.
            LogUtils.dTag(TAG, "onSuccess: 保存成功" + item);
        }

        @Override
        public void onError(MsgBean item, Throwable throwable) {
            LogUtils.dTag(TAG, "onError: 发送失败" + item);
            failureCount.incrementAndGet();
            showResult();
            sendNextMessage();
        }


    };

    /**
     * The type extra selects the mode: 1 for upload, 2 for sending messages, anything else for
     * video.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TestUpload.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // A missing extra defaults to 1, the upload mode.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            mBinding.uploadLayout.setVisibility(View.VISIBLE);
            mBinding.sendMsgLayout.setVisibility(View.GONE);
            mBinding.videoLayout.setVisibility(View.GONE);
            // The adapter exists only in mode 1; processSelectedMedia adds data to it.
            adapter = new TestAdapter(R.layout.item_test_upload);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mBinding.uploadRv.setLayoutManager(manager);
            mBinding.uploadRv.setAdapter(adapter);
        } else if (type == 2) {
            mBinding.uploadLayout.setVisibility(View.GONE);
            mBinding.sendMsgLayout.setVisibility(View.VISIBLE);
            mBinding.videoLayout.setVisibility(View.GONE);
        } else {
            mBinding.uploadLayout.setVisibility(View.GONE);
            mBinding.sendMsgLayout.setVisibility(View.GONE);
            mBinding.videoLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onEvent() {
        click(mBinding.selectBtn, this::onSelectClick);
        click(mBinding.stopBtn, this::onStopClick);
        click(mBinding.sendBtn, this::onSendClick);
        click(mBinding.videoBtn, this::onVideoClick);
    }

    private void onSendClick(View v) {
        // Cancels any sending still running for the previous target before a new batch starts.
        if (!TextUtils.isEmpty(targetId)) {
            MessageSender.getInstance().cancelSending(targetId);
        }
        messageCount = 0;
        successCount.set(0);
        failureCount.set(0);
        // The target id and the count are read fresh from the inputs on each tap.
        targetId = mBinding.idEdt.getText().toString();
        try {
            messageCount = Integer.parseInt(mBinding.numEdt.getText().toString());
        } catch (NumberFormatException e) {
            // An empty or non-numeric count stays 0, so nothing is sent.
        }
        // 选中群聊时为 1，否则为 0
        int chatType = mBinding.rg.getCheckedRadioButtonId() == R.id.group_rb ? 1 : 0;
            // A batch starts only with a non-empty target and a positive count.
            if (!TextUtils.isEmpty(targetId) && messageCount > 0) {
                pendingMessages.clear();
                // For example, a count of 3 queues three messages whose text starts with "1.",
                // "2." and "3.", each followed by a random noun, verb and feeling.
                for (int i = 0; i < messageCount; i++) {
                    Random random = new Random();

                    // 生成随机的名词、动词和心情词汇
                    String noun = NOUNS[random.nextInt(NOUNS.length)];
                    String verb = VERBS[random.nextInt(VERBS.length)];
                    String feeling = FEELINGS[random.nextInt(FEELINGS.length)];

                    // i + 1 numbers the messages from 1, so the receiver can see order and gaps.
                    TextMsgContent msgContent = TextMsgContent.obtain(String.format("%s. %s %s %s。", (i +1), noun, verb, feeling), null);
                    MsgBean imMessage = MsgBean.obtainTextMsg(targetId, chatType, msgContent);
                    pendingMessages.add(imMessage);
                }
                // Sends the first message; the rest follow one by one from sendCallback.
                sendNextMessage();
                MessageSender.getInstance().registerSendMessageCallback(targetId, sendCallback);
        }
    }

    public void onStopClick(View v) {
        // Emptying the queue stops the chain, because the next sendNextMessage finds nothing to
        // send.
        pendingMessages.clear();
        if (!TextUtils.isEmpty(targetId)) {
            MessageSender.getInstance().cancelSending(targetId);
        }
    }

    private void onSelectClick(View v) {
        // The numeric argument is passed to the picker as is; results come back through
        // MediaSelectCallback.
        MediaPicker.openSelector(this, 200L, new MediaSelectCallback(this));
    }

    private void onVideoClick(View v) {
        MediaPicker.openSelector(this, 200L, new VideoSelectCallback(this));
    }

    public final void showResult() {
        // Sent is success plus failure; for example, with 10 requested, 3 succeeded and 1 failed
        // it shows 10, 4, 3 and 1.
        mBinding.resultTv.setText(String.format("发送的消息总数：%s；\n已发送的消息数量：%s；\n" +
                "发送成功消息数量：%s；\n发送失败消息数量：%s", messageCount, successCount.intValue() + failureCount.intValue(), successCount, failureCount));
    }

    public final void sendNextMessage() {
        // An empty queue ends the chain, either after the last message or after a stop.
        if (pendingMessages.size() == 0) {
            return;
        }
        // Removing from index 0 keeps the creation order of the batch.
        MsgBean imMessage = pendingMessages.remove(0);
        if (imMessage != null) {
            ImClient.getInstance().sendMessage(imMessage);
        }
    }

    public final void processSelectedMedia(ArrayList<LocalMedia> result) {
        // Every picked item is listed, whatever its type.
        adapter.addData(result);
        for (LocalMedia media : result) {
            if (media.getMimeType().contains("image")) {
                MediaPicker.prepareFile(getApplicationContext(), media);
            } else if (media.getMimeType().contains("video")) {
                File file = MediaPicker.prepareFile(getApplicationContext(), media);
                // Only the first video sets the name; later videos, including those from later
                // picks, upload under the same name.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = file.getName();
                }
                // The number and the name are passed to the uploader unchanged; images are only
                // prepared and are never uploaded here.
                UploadManager.getInstance().upload(file.getPath(), 5, fileName);
            }
        }
    }

    /**
     * Word pools for the test messages; each has eight entries, picked uniformly by index.
     */
    public static final String[] NOUNS = {"狗", "猫", "树", "车", "书", "钱", "房子", "人"};
    public static final String[] VERBS = {"跑", "跳", "走", "看", "吃", "喝", "玩", "写"};
    public static final String[] FEELINGS = {"开心", "难过", "兴奋", "疲惫", "健康", "生病", "快乐", "悲伤"};
}
