package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lanralor.base.R;

/**
 * The text shown for a refused IM operation.
 */
public final class ErrorCodeHelper {
    private static final ErrorCodeHelper INSTANCE = new ErrorCodeHelper();

    public static ErrorCodeHelper getInstance() {
        return INSTANCE;
    }

    /** The server's message; no connection (code -1) and an empty message get the app's own words. */
    public String getErrorMessage(int code, String msg) {
        if (code == -1) {
            return StringUtils.getString(R.string.common_network_error);
        }
        return TextUtils.isEmpty(msg) ? StringUtils.getString(R.string.business_code_99999) : msg;
    }
}
