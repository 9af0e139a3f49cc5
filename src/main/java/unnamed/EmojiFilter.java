package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

/**
 * Shows the emoji in a text at the given size (sp); other characters keep the view's size.
 */
public class EmojiFilter implements InputFilter {
    private final int sizePx;

    public EmojiFilter(Context context, float sizeSp) {
        sizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder out = null;
        for (int i = start, n; i < end; i += n) {
            int cp = Character.codePointAt(source, i);
            n = Character.charCount(cp);
            if (n > 1 || Character.getType(cp) == Character.OTHER_SYMBOL) {
                if (out == null) {
                    out = new SpannableStringBuilder(source, start, end);
                }
                out.setSpan(new AbsoluteSizeSpan(sizePx), i - start, i - start + n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }
}
