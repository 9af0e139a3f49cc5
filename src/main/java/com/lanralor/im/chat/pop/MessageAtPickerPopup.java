/*
 * Lists the given members as rows, one per AtItem in list order. A tap closes the popup and passes
 * the tapped member to the Consumer.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;

import java.util.List;
import java.util.function.Consumer;

/**
 * Picks a group member to mention.
 */
public class MessageAtPickerPopup extends ListPopup {
    /**
     * Rows are built from this list once, in onCreate; the popup keeps the caller's list, not a
     * copy.
     */
    private final List<AtItem> members;
    private final Consumer<AtItem> listener;

    /** A member who can be mentioned. */
    public static class AtItem {
        private final String userUid;
        private final String name;

        public AtItem(String userUid, String name) {
            this.userUid = userUid;
            this.name = name;
        }

        public String getUserUid() {
            return userUid;
        }

        public String getName() {
            return name;
        }
    }

    public MessageAtPickerPopup(Context context, List<AtItem> members, Consumer<AtItem> listener) {
        super(context);
        this.members = members;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        // An empty member list leaves the popup with no rows, and duplicate entries give duplicate
        // rows.
        for (AtItem member : members) {
            addRow(member.getName(), v -> {
                dismiss();
                listener.accept(member);
            });
        }
    }
}
