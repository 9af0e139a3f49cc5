/*
 * An InputFilter that leaves the characters unchanged but overlays each known emoji with its
 * image. For each inserted run it searches for every entry of EMOJI_TEXTS. When it finds any, it
 * returns a copy of the run carrying ImageSpans; when there are no matches it returns null.
 */
package com.lanralor.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.lanralor.im.chat.R;

/**
 * Shows each emoji text of EMOJI_TEXTS as its drawable (EMOJI_RES_IDS, same index), sizeDp square.
 */
public class EmojiFilter implements InputFilter {
    /**
     * Entry i here is the image for EMOJI_TEXTS[i], so both arrays must keep the same length and
     * order.
     */
    public static final int[] EMOJI_RES_IDS = {R.drawable.e_02_joy, R.drawable.e_03_heart_eyes,
            R.drawable.e_04_sweat_smile, R.drawable.e_07_yum, R.drawable.e_12_scream, R.drawable.e_14_smirk,
            R.drawable.e_23_sob};
    public static final String[] EMOJI_TEXTS = {"\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE05", "\uD83D\uDE0B",
            "\uD83D\uDE31", "\uD83D\uDE0F", "\uD83D\uDE2D"};

    private final Context context;
    private final int size;

    public EmojiFilter(Context context, float sizeDp) {
        this.context = context;
        // Converts dp to pixels with rounding, e.g. 20dp at density 2.5 gives 50.5, which becomes
        // 50.
        size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        SpannableStringBuilder out = null;
        for (int i = 0; i < EMOJI_TEXTS.length; i++) {
            // Each search restarts after the last hit, so every repeat of an emoji gets its own
            // span.
            for (int at = text.indexOf(EMOJI_TEXTS[i]); at >= 0; at = text.indexOf(EMOJI_TEXTS[i], at + 1)) {
                if (out == null) {
                    // The copy is made only on the first hit and keeps the source's existing
                    // spans.
                    out = new SpannableStringBuilder(source, start, end);
                }
                Drawable drawable = ContextCompat.getDrawable(context, EMOJI_RES_IDS[i]);
                drawable.setBounds(0, 0, size, size);
                // Offsets index the subsequence, which starts at 0 just like the copy.
                out.setSpan(new ImageSpan(drawable), at, at + EMOJI_TEXTS[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }
}
