/*
 * Builds a horizontal row in code: a password EditText that takes the spare width, then an eye
 * icon and a clear icon. A text watcher calls refreshIcons on every change and forwards the new
 * text to the listener. refreshIcons shows each icon only when its flag is on and the field holds
 * text. Both flags start false, so both icons stay hidden until setFollowInput or showClear turns
 * them on.
 */
package com.lanralor.base.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanralor.common.TextWatcherAdapter;

/**
 * A password field: a masked EditText, an optional show/hide toggle and an optional clear button,
 * both shown only while the field holds text.
 */
public class PasswordEditView extends LinearLayout {
    private final EditText editText;
    private final ImageView eyeIv;
    private final ImageView clearIv;
    private boolean followInput;
    private boolean showClear;
    private OnInputChangeListener listener;

    public interface OnInputChangeListener {
        void onInputChanged(String text);
    }

    public PasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // The password variation masks the typed characters from the start, and the eye toggle
        // checks for that mask.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Zero width with weight 1 lets the field fill whatever width the two icons leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        eyeIv = addIcon(android.R.drawable.ic_menu_view);
        eyeIv.setOnClickListener(v -> {
            // The mask state is read from the transformation method instead of being kept in a
            // field, so it stays correct even when other code changes it through getEditText.
            boolean masked = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
            editText.setTransformationMethod(masked ? null : PasswordTransformationMethod.getInstance());
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            editText.setSelection(editText.length());
        });
        clearIv = addIcon(android.R.drawable.ic_menu_close_clear_cancel);
        // Clearing triggers the watcher, which hides both icons again and passes an empty string
        // to the listener.
        clearIv.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshIcons();
                if (listener != null) {
                    listener.onInputChanged(s.toString());
                }
            }
        });
        // Runs once at construction; both flags are false, so both icons start hidden.
        refreshIcons();
    }

    private ImageView addIcon(int drawable) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        // Each icon is added after the EditText, so the icons sit to its right in the order added:
        // the eye, then the clear button.
        addView(icon);
        return icon;
    }

    private void refreshIcons() {
        boolean hasText = editText.length() > 0;
        eyeIv.setVisibility(followInput && hasText ? VISIBLE : GONE);
        clearIv.setVisibility(showClear && hasText ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getPassword() {
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputChangeListener(OnInputChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the show/hide toggle while the field holds text. */
    public void setFollowInput(boolean followInput) {
        this.followInput = followInput;
        // Refreshes straight away, so the change shows without waiting for the next edit.
        refreshIcons();
    }

    public void showClear(boolean showClear) {
        this.showClear = showClear;
        // Same immediate refresh as setFollowInput, here for the clear icon.
        refreshIcons();
    }
}
