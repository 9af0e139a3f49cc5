/*
 * Part of the backend's replacement (see BackendServer): what the chat screen asks besides the IM
 * server: upload authority, pay password, red-packet status, the sticker mall (two seeded packages,
 * placeholder pictures), sticker search, each user's collected stickers (added and listed), and a
 * stand-in translation (the text tagged with the target language; no machine translation here).
 */
package replacement.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class ChatEndpoints {
    static final int NO_BIND = 40056;
    static final int INSUFFICIENT = 40422;
    /** Characters each user may have translated. */
    static final int TRANSLATE_QUOTA = 5000;
    public final Set<String> payPasswords = new HashSet<>();
    /** Users who may not upload. */
    public final Set<String> uploadRefused = new HashSet<>();
    public final Map<String, Object> redPackets = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> collected = new HashMap<>();
    public final Map<String, Integer> translated = new HashMap<>();
    public final List<Map<String, Object>> packages = new ArrayList<>();

    ChatEndpoints(BackendServer server) {
        BackendState state = server.state;
        pack(state, "p1", "Cats", "cat smile", "cat sleep", "cat wave");
        pack(state, "p2", "Dogs", "dog run", "dog sit");
        server.register("/biz/user/getUserAuthority", req -> !uploadRefused.contains(req.self().userUid)
                && Arrays.asList("UPFILE", "UPIMAGEVIDEOFILE").contains(req.str("authorityType")));
        server.register("/biz/user/hasPayPassword", req -> payPasswords.contains(req.self().userUid));
        server.register("/biz/redPacket/status", req -> {
            req.me();
            Object status = redPackets.get(req.str("redPacketId"));
            if (status == null) {
                throw new BackendServer.Failure(40404, "No such red packet");
            }
            return status;
        });
        server.register("/biz/stickers/mall", req -> packages);
        server.register("/biz/stickers/package", req -> {
            String key = req.str("stickersId");
            for (Map<String, Object> p : packages) {
                for (Object s : (List<?>) p.get("stickers")) {
                    if (p.get("id").equals(key) || ((Map<?, ?>) s).get("stickersKey").equals(key)) {
                        return p;
                    }
                }
            }
            throw new BackendServer.Failure(40404, "No such sticker package");
        });
        server.register("/biz/stickers/search", req -> {
            String word = String.valueOf(req.str("keyword")).toLowerCase();
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> p : packages) {
                for (Object s : (List<?>) p.get("stickers")) {
                    if (((String) ((Map<?, ?>) s).get("fileName")).contains(word)) {
                        found.add(s);
                    }
                }
            }
            return found;
        });
        server.register("/biz/stickers/collect/add", req -> {
            Map<String, Object> s = new LinkedHashMap<>();
            for (String k : List.of("stickersKey", "contentUrl", "thumbUrl", "width", "height", "size")) {
                s.put(k, req.params.get(k));
            }
            s.put("id", req.str("stickersKey"));
            collected.computeIfAbsent(req.self().userUid, k -> new ArrayList<>()).add(s);
            return "ok";
        });
        server.register("/biz/stickers/collect/list", req -> collected.getOrDefault(req.self().userUid, List.of()));
        server.register("/biz/translate/text", req -> {
            String uid = req.self().userUid;
            if (!Arrays.asList("google", "deepl").contains(req.str("channel"))) {
                throw new BackendServer.Failure(NO_BIND, "No translation account bound for this channel");
            }
            String text = String.valueOf(req.str("text"));
            int used = translated.getOrDefault(uid, 0) + text.length();
            if (used > TRANSLATE_QUOTA) {
                throw new BackendServer.Failure(INSUFFICIENT, "Translation quota used up");
            }
            translated.put(uid, used);
            return "[" + req.str("targetLang") + "] " + text;
        });
    }

    /** A package of stickers whose pictures are served as one-colour squares. */
    private void pack(BackendState state, String id, String name, String... stickers) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String sticker : stickers) {
            String key = id + "_" + list.size();
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) {
                image.setRGB(i % 64, i / 64, sticker.hashCode());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String path = "/stickers/" + key + ".png";
            state.files.put(path, png.toByteArray());
            list.add(Map.of("id", key, "stickersKey", key, "fileName", sticker, "thumbUrl", path, "contentUrl", path,
                    "width", 64, "height", 64, "size", png.size(), "isStickersSet", true));
        }
        packages.add(Map.of("id", id, "name", name, "stickers", list));
    }
}
