package com.lanralor.im.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat input. It reports each typed text to its mention listener and keeps the inserted mention
 * texts ("@name " -> uid) to list where they stand in the text.
 */
public class ChatInputEditText extends AppCompatEditText {
    private final Map<String, String> mentionMap = new HashMap<>();
    private OnMentionInputListener mentionInputListener;

    public ChatInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0 && mentionInputListener != null) {
                    mentionInputListener.onMentionInput(s.subSequence(start, start + count).toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared input forgets its mentions.
                if (s.length() == 0) {
                    mentionMap.clear();
                }
            }
        });
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mentionInputListener = listener;
    }

    /** Adds the given mention texts to the ones already inserted. */
    public void setMentionMap(Map<String, String> map) {
        mentionMap.putAll(map);
    }

    /** Each mention text in the input: "start", "end", "name" (the text as shown) and "uid". */
    public ArrayList<HashMap<String, Object>> getMentionList() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        String text = String.valueOf(getText());
        for (Map.Entry<String, String> entry : mentionMap.entrySet()) {
            String name = entry.getKey();
            for (int at = text.indexOf(name); at >= 0; at = text.indexOf(name, at + name.length())) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("start", at);
                item.put("end", at + name.length());
                item.put("name", name);
                item.put("uid", entry.getValue());
                list.add(item);
            }
        }
        return list;
    }

    public interface OnMentionInputListener {
        void onMentionInput(String text);
    }
}
