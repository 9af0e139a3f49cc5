/*
 * Builds the long-press menu for one message holder. The action ids that MessageMenuHelper holds
 * at construction become tappable labels, laid out in rows of five inside a rounded bubble.
 * onCreate measures that bubble, then places it above or below the holder's content view inside
 * the activity's content frame. A triangular arrow is added on the side that faces the content. A
 * tap dismisses the menu and passes the holder and the action id to the click listener, if one is
 * set.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.viewholder.BaseMessageHolder;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.MessageMenuHelper;

/**
 * The long-press menu of a message: the entries MessageMenuHelper applied last, five to a row, in a
 * bubble above the message's content (below it when there is no room above), its arrow pointing
 * at the content. A tap closes the menu and reports the entry's action.
 */
public class MessageMenuPopUp extends BasePopupView {
    private final BaseMessageHolder holder;
    private final int keyboardHeight;
    /**
     * A copy of the helper's items taken at construction, so later changes in the helper don't
     * alter this menu.
     */
    private final List<Integer> items;
    /**
     * Also paints the arrow, so arrow and bubble share one color. This setter and the arrow
     * setters only take effect when called before onCreate.
     */
    private int bubbleColor = Color.DKGRAY;
    private int arrowHeight = SizeUtils.dp2px(8);
    private int arrowWidth = SizeUtils.dp2px(16);
    private OnMenuClickListener onMenuClickListener;

    public interface OnMenuClickListener {
        void onMenuClick(BaseMessageHolder holder, int action);
    }

    public MessageMenuPopUp(Context context, int viewType, boolean isMeSend, boolean isGroup, int groupMemberRole,
                            boolean keyboardVisible, int keyboardHeight, BaseMessageHolder holder) {
        super(context);
        this.holder = holder;
        // Zero when the keyboard is hidden, so the lower placement bound becomes the frame's full
        // height.
        this.keyboardHeight = keyboardVisible ? keyboardHeight : 0;
        items = new ArrayList<>(MessageMenuHelper.getInstance().getItems());
    }

    public MessageMenuPopUp setBubbleBgColor(int color) {
        bubbleColor = color;
        return this;
    }

    public MessageMenuPopUp setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }

    public MessageMenuPopUp setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_message_menu;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP | Gravity.START;
    }

    /**
     * Maps an action id to its label; any id not listed, including unknown ones, gets the earpiece
     * label.
     */
    private static int label(int action) {
        switch (action) {
            case MessageMenuHelper.COPY: return R.string.chat_message_menu_copy;
            case MessageMenuHelper.FORWARD: return R.string.chat_message_menu_forward;
            case MessageMenuHelper.DELETE: return R.string.chat_message_menu_delete;
            case MessageMenuHelper.WITHDRAW: return R.string.chat_message_menu_withdraw;
            case MessageMenuHelper.QUOTE: return R.string.chat_message_menu_quote;
            case MessageMenuHelper.COLLECT: return R.string.chat_message_menu_collect;
            case MessageMenuHelper.MULTI_SELECT: return R.string.chat_message_menu_multi;
            case MessageMenuHelper.OPEN_LINK: return R.string.chat_message_menu_link;
            case MessageMenuHelper.TRANSLATE: return R.string.chat_message_menu_translate;
            case MessageMenuHelper.HIDE_TRANSLATE: return R.string.chat_message_menu_hide_translate;
            case MessageMenuHelper.COPY_TRANSLATE: return R.string.chat_message_menu_copy_translate;
            case MessageMenuHelper.COLLECT_STICKERS: return R.string.chat_message_menu_collect_stickers;
            case MessageMenuHelper.STICKERS_PACKAGE: return R.string.chat_message_menu_stickers_package;
            default: return R.string.chat_message_menu_earpiece;
        }
    }

    @Override
    protected void onCreate() {
        setBackgroundColor(Color.TRANSPARENT);
        LinearLayout menu = findViewById(R.id.ll_menu);
        LinearLayout bubble = new LinearLayout(getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bubbleColor);
        bg.setCornerRadius(SizeUtils.dp2px(8));
        bubble.setBackground(bg);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Starts a new row at every fifth entry: with 7 items, entries 0-4 fill the first row
            // and 5-6 the second. Because a row is created at i == 0, row is never null when an
            // entry is added.
            if (i % 5 == 0) {
                row = new LinearLayout(getContext());
                bubble.addView(row);
            }
            int action = items.get(i);
            TextView entry = new TextView(getContext());
            entry.setText(label(action));
            entry.setTextColor(Color.WHITE);
            entry.setTextSize(13);
            entry.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            entry.setOnClickListener(v -> {
                dismiss();
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(holder, action);
                }
            });
            row.addView(entry);
        }
        // Placed in the window's content frame: above the anchor if the menu fits, else below it,
        // kept clear of the soft keyboard.
        View frame = ActivityUtils.getActivityByContext(getContext()).findViewById(android.R.id.content);
        View anchor = holder.contentLayout != null ? holder.contentLayout : holder.itemView;
        int[] frameAt = new int[2];
        int[] anchorAt = new int[2];
        frame.getLocationInWindow(frameAt);
        anchor.getLocationInWindow(anchorAt);
        // Measured before it is attached, with width capped at the frame's width and height
        // unbounded, so its real size is known for placement.
        bubble.measure(MeasureSpec.makeMeasureSpec(frame.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight() + arrowHeight;
        // Converts window coordinates into the frame's own, because the margins set below are
        // relative to the frame.
        int anchorTop = anchorAt[1] - frameAt[1];
        // Example: with the anchor top at 300 and a menu height of 120, the menu goes above at
        // 180. With the anchor top at 80 it goes below, at the anchor's bottom edge, but no lower
        // than frame height minus keyboard minus menu height, so it stays clear of the keyboard.
        boolean above = anchorTop >= height;
        int top = above ? anchorTop - height
                : Math.min(anchorTop + anchor.getHeight(), frame.getHeight() - keyboardHeight - height);
        int centre = anchorAt[0] - frameAt[0] + anchor.getWidth() / 2;
        // Centres the bubble on the anchor, then clamps it to the frame. With a frame 1080 wide, a
        // bubble 600 wide and a centre of 900, the left edge is 600, clamped to 480.
        int left = Math.max(0, Math.min(centre - width / 2, frame.getWidth() - width));
        View arrow = new View(getContext());
        Path path = new Path();
        // The triangle points down when the menu is above (base on top, tip at the bottom), and up
        // when the menu is below.
        path.moveTo(0, above ? 0 : arrowHeight);
        path.lineTo(arrowWidth, above ? 0 : arrowHeight);
        path.lineTo(arrowWidth / 2f, above ? arrowHeight : 0);
        path.close();
        ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        triangle.getPaint().setColor(bubbleColor);
        arrow.setBackground(triangle);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        // Keeps the arrow tip over the anchor's centre but inside the bubble. Continuing the
        // example with a 16 px arrow: 900 - 480 - 8 gives 412, which is under the cap of 600 - 16
        // = 584.
        arrowParams.leftMargin = Math.max(0, Math.min(centre - left - arrowWidth / 2, width - arrowWidth));
        menu.addView(bubble);
        // Index 1 puts the arrow under the bubble when the menu is above; index 0 puts it over the
        // bubble when the menu is below.
        menu.addView(arrow, above ? 1 : 0, arrowParams);
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.leftMargin = left;
        // Clamped at 0 so a menu taller than the space left cannot start above the frame.
        params.topMargin = Math.max(0, top);
        menu.setLayoutParams(params);
    }
}
