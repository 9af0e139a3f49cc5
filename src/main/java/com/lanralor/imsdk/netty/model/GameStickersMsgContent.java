/*
 * Carries a game sticker's type, result and ext. It is built from values with obtain or parsed
 * from GameStickersMessage bytes with from, and turned back into a message with toMessage. Only
 * from keeps the parsed message; toMessage always builds a fresh one from the three fields.
 */
package com.lanralor.imsdk.netty.model;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lanralor.imsdk.proto.message.GameStickersMessage;

/**
 * A game sticker's content (type 1 dice, 2 guess): its result and ext ("-1" not yet animated, "1"
 * played), read from and written as a GameStickersMessage.
 */
public class GameStickersMsgContent {
    private int type;
    private String result;
    private String ext;
    private GameStickersMessage gameStickersMessage;

    public static GameStickersMsgContent obtain(int type, String result, String ext) {
        GameStickersMsgContent c = new GameStickersMsgContent();
        c.type = type;
        c.result = result;
        c.ext = ext;
        return c;
    }

    /** Null when the bytes are no GameStickersMessage. */
    public static GameStickersMsgContent from(byte[] bytes) {
        try {
            GameStickersMessage m = GameStickersMessage.parseFrom(bytes);
            // Protobuf getters return "" rather than null for an unset string, so parsed results
            // are never null.
            GameStickersMsgContent c = obtain(m.getType(), m.getResult(), m.getExt());
            c.gameStickersMessage = m;
            return c;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public GameStickersMessage toMessage() {
        // A null result or ext becomes "", because the builder's setters reject null.
        return GameStickersMessage.newBuilder().setType(type).setResult(result == null ? "" : result)
                .setExt(ext == null ? "" : ext).build();
    }

    public int getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public GameStickersMessage getGameStickersMessage() {
        return gameStickersMessage;
    }

    /**
     * Replaces only the kept message; type, result and ext are left as they were.
     */
    public void setGameStickersMessage(GameStickersMessage gameStickersMessage) {
        this.gameStickersMessage = gameStickersMessage;
    }
}
