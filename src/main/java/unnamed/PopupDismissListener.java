package unnamed;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Told when a popup shown by PopupBuilder is dismissed; override what is needed.
 */
public class PopupDismissListener {
    public void onDismiss(BasePopupView popupView) {
    }
}
