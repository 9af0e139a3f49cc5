package com.lanralor.im.chat.pop;

import android.content.Context;
import android.widget.TextView;

import com.lanralor.im.chat.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * The file screen's actions at the bottom: Open (which downloads first when the file is not here yet).
 * A collected file (collect true) has no second action.
 */
public class FileDetailActionPop extends BottomPopupView {
    private OnActionListener listener;

    public interface OnActionListener {
        void onOpen();

        void onSecondaryAction();
    }

    public FileDetailActionPop(Context context, boolean collect) {
        super(context);
    }

    public FileDetailActionPop setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_list;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_title).setVisibility(GONE);
        TextView open = (TextView) inflate(getContext(), R.layout.pop_bottom_list_item, null);
        open.setText(R.string.chat_file_detail_bt_open);
        open.setOnClickListener(v -> {
            dismiss();
            listener.onOpen();
        });
        ((android.view.ViewGroup) findViewById(R.id.ll_items)).addView(open);
    }
}
