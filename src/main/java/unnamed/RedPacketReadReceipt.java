package unnamed;

import com.google.gson.reflect.TypeToken;
import com.lanralor.imsdk.netty.im.ImClientBootstrap;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.ImFrame;

import java.util.List;

/**
 * Sends read receipts: a MsgBean.obtainUnReadMessages bean names the read messages' fps.
 */
public final class RedPacketReadReceipt {
    private static final RedPacketReadReceipt INSTANCE = new RedPacketReadReceipt();

    public static RedPacketReadReceipt getInstance() {
        return INSTANCE;
    }

    /** False when there is no connection. */
    public boolean send(MsgBean receipt) {
        List<String> fps = GsonUtils.getGson().fromJson(receipt.getContent(), new TypeToken<List<String>>() {
        }.getType());
        return ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(ImFrame.Kind.READ)
                .setChatId(receipt.getTargetId()).setChatType(receipt.getChatType()).addAllFps(fps).build());
    }
}
