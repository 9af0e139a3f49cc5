/*
 * Moves through three steps in turn. STEP_CURRENT checks the stored pattern, STEP_NEW takes a
 * first drawing, and STEP_AGAIN must repeat it. A tap appends that dot's digit to pattern, and
 * Done passes the result to onDone, which picks the next step through showStep. Each showStep call
 * also clears the drawing and greys the dots again. Any mode other than MODE_SET starts at
 * STEP_CURRENT.
 */
package com.lanralor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanralor.base.R;
import com.lanralor.base.databinding.ActivityPatternLockBinding;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PatternLockUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Sets (100), changes (101) or turns off (104) the signed-in user's unlock pattern. The user taps
 * dots of a 3x3 grid in order and confirms with Done. Set and close finish with RESULT_OK.
 */
public class PatternLockActivity extends BaseActivity<ActivityPatternLockBinding> {
    public static final int MODE_SET = 100;
    public static final int MODE_CLOSE = 104;
    private static final int STEP_CURRENT = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_AGAIN = 2;

    /**
     * Digits of the tapped dots in tap order, each at most once, e.g. "1593".
     */
    private final StringBuilder pattern = new StringBuilder();
    private String userId;
    private int mode;
    private int step;
    /**
     * The STEP_NEW drawing, kept so STEP_AGAIN can compare against it.
     */
    private String first;

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, PatternLockActivity.class).putExtra("mode", mode);
    }

    public static void start(Context context, int mode) {
        context.startActivity(createIntent(context, mode));
    }

    @Override
    public void initView() {
        mode = getIntent().getIntExtra("mode", MODE_SET);
        userId = AppConfigManager.getInstance().getLoginModel().getUserUID();
        setTitle(getString(R.string.mine_pattern_lock));
        showRightTv(true);
        setRightTvText(getString(R.string.mine_complete));
        // 72 dp converted to pixels, so the dots have the same physical size on every screen
        // density.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (int i = 1; i <= 9; i++) {
            TextView dot = new TextView(this);
            dot.setText(String.valueOf(i));
            dot.setGravity(Gravity.CENTER);
            dot.setTextSize(20);
            dot.setWidth(size);
            dot.setHeight(size);
            mBinding.glPattern.addView(dot);
        }
        showStep(mode == MODE_SET ? STEP_NEW : STEP_CURRENT, mode == MODE_SET ? R.string.pattern_lock_draw : R.string.pattern_lock_draw_current);
    }

    @Override
    public void onEvent() {
        // Relies on initView having added exactly nine dots before onEvent runs.
        for (int i = 0; i < 9; i++) {
            TextView dot = (TextView) mBinding.glPattern.getChildAt(i);
            click(dot, v -> {
                // Works because each label is a single digit from 1 to 9. A dot already in the
                // pattern is ignored, so "11" can never be drawn.
                if (pattern.indexOf(dot.getText().toString()) < 0) {
                    pattern.append(dot.getText());
                    dot.setTextColor(ContextCompat.getColor(this, R.color.color_4791FF));
                }
            });
        }
        click(mTvRightSubTitle, v -> onDone(pattern.toString()));
    }

    private void showStep(int step, int tip) {
        this.step = step;
        mBinding.tvTips.setText(tip);
        // Clearing on every step change means a drawing never carries over into the next step.
        pattern.setLength(0);
        for (int i = 0; i < mBinding.glPattern.getChildCount(); i++) {
            ((TextView) mBinding.glPattern.getChildAt(i)).setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        }
    }

    private void onDone(String drawn) {
        // Fewer than four dots is rejected, and the user stays on the same step to draw again.
        if (drawn.length() < 4) {
            showStep(step, R.string.pattern_lock_too_short);
        } else if (step == STEP_CURRENT) {
            // With a wrong current pattern the user stays at STEP_CURRENT and can retry.
            if (!PatternLockUtils.matches(userId, drawn)) {
                showStep(STEP_CURRENT, R.string.pattern_lock_wrong);
            } else if (mode == MODE_CLOSE) {
                PatternLockUtils.clear(userId);
                setResult(RESULT_OK);
                finish();
            } else {
                showStep(STEP_NEW, R.string.pattern_lock_draw);
            }
        } else if (step == STEP_NEW) {
            first = drawn;
            showStep(STEP_AGAIN, R.string.pattern_lock_draw_again);
        } else if (!drawn.equals(first)) {
            showStep(STEP_NEW, R.string.pattern_lock_mismatch);
        } else {
            // Saved only after two matching drawings, e.g. "1235" followed by "1235".
            PatternLockUtils.save(userId, drawn);
            ToastUtils.showShort(R.string.pattern_lock_saved);
            setResult(RESULT_OK);
            finish();
        }
    }
}
