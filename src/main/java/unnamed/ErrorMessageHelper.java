package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lanralor.im.chat.R;

/**
 * The text shown for a failure reported by a server with a code.
 */
public final class ErrorMessageHelper {
    private static final ErrorMessageHelper INSTANCE = new ErrorMessageHelper();

    private ErrorMessageHelper() {
    }

    public static ErrorMessageHelper getInstance() {
        return INSTANCE;
    }

    /** The server's own message, or the code's when it sent none. */
    public String getMessage(int code, String msg) {
        return TextUtils.isEmpty(msg) ? getCodeMessage(code) : msg;
    }

    public String getCodeMessage(int code) {
        return StringUtils.getString(R.string.common_operate_fail) + " (" + code + ")";
    }
}
