package unnamed;

import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of sent messages' status changes (sent, failed, read).
 */
public final class MsgCallbackRegistry {
    private static final MsgCallbackRegistry INSTANCE = new MsgCallbackRegistry();

    private final List<MsgStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    public static MsgCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void addStatusListener(MsgStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(MsgStatusListener listener) {
        statusListeners.remove(listener);
    }

    void notifyStatus(MsgBean msgBean) {
        for (MsgStatusListener listener : statusListeners) {
            listener.onStatusChanged(msgBean, msgBean.getSendStatus());
        }
    }
}
