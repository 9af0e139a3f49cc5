package com.lanralor.im.chat.activity;

import android.text.TextUtils;

import com.lanralor.base.http.HttpData;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.api.ChatApi;
import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.ForwardModel;
import unnamed.GsonUtils;
import unnamed.HttpCallback;
import unnamed.HttpExecutor;
import unnamed.ImClient;
import unnamed.RequestTag;
import unnamed.ToastUtils2;

/**
 * Forwards messages of chatId to a friend or group picked from the list: one ("msgFp") or several
 * ("msgFpList", action 275), one by one or, with "isMergeMsg", as one chat-history message (type 18
 * whose content is the JSON list of the messages). Finishes with RESULT_OK once all are sent.
 */
public class ContactsSelectActivity extends OptionListActivity {
    public List<Map<String, Object>> targets = new ArrayList<>();

    @Override
    public void load() {
        setTitle(getString(R.string.chat_forward_to));
        HttpExecutor.post(this, new ChatApi("/biz/friend/list"), new HttpCallback<HttpData<List<Map<String, Object>>>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<List<Map<String, Object>>> result) {
                targets = result.getData();
                List<String> rows = new ArrayList<>();
                for (Map<String, Object> t : targets) {
                    rows.add((String) t.get("name"));
                }
                showRows(rows);
            }
        });
    }

    @Override
    public void onPick(int position) {
        String chatId = getIntent().getStringExtra("chatId");
        List<String> fps = getIntent().getIntExtra("action", 274) == 275 ? getIntent().getStringArrayListExtra("msgFpList")
                : Collections.singletonList(getIntent().getStringExtra("msgFp"));
        List<MsgBean> msgs = new ArrayList<>();
        for (String fp : fps) {
            MsgBean msg = ImClient.getInstance().getMsg(chatId, fp);
            if (msg != null) {
                msgs.add(msg);
            }
        }
        if (getIntent().getBooleanExtra("isMergeMsg", false)) {
            MsgBean merged = new MsgBean();
            merged.setMessageType(18);
            merged.setContent(GsonUtils.getGson().toJson(msgs));
            msgs = Collections.singletonList(merged);
        }
        ArrayList<ForwardModel.Target> to = new ArrayList<>();
        to.add(new ForwardModel.Target((String) targets.get(position).get("id"), (Boolean) targets.get(position).get("isGroup")));
        int[] left = {msgs.size()};
        for (MsgBean msg : msgs) {
            ImClient.getInstance().forwardMessage(msg, to, getIntent().getBooleanExtra("isGroupMsg", false), "", (ok, response) -> {
                if (!ok) {
                    left[0] = -1;
                    ToastUtils2.show(response == null || TextUtils.isEmpty(response.getMsg()) ? getString(R.string.common_operate_fail) : response.getMsg());
                } else if (left[0] > 0 && --left[0] == 0) {
                    ToastUtils2.show(R.string.chat_forward_done);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
