package com.lanralor.im.pop;

import android.content.Context;
import android.widget.EditText;

import com.lanralor.im.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks for a team's new name, starting from the current one. Confirm with a non-blank name closes
 * it and hands the name to the listener; Cancel just closes it.
 */
public class ChangeTeamNamePopup extends CenterPopupView {

    public interface OnConfirmClickListener {
        void onConfirm(String content);
    }

    private final String currentName;
    private OnConfirmClickListener listener;

    public ChangeTeamNamePopup(Context context, String currentName) {
        super(context);
        this.currentName = currentName;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_change_team_name;
    }

    @Override
    protected void onCreate() {
        EditText etName = findViewById(R.id.et_name);
        etName.setText(currentName);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (!name.isEmpty()) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(name);
                }
            }
        });
    }
}
