/*
 * Part of the backend's replacement (see BackendServer): one-time encryption keys, the login
 * password and the device security code. Secrets arrive as LatM's ep(key + secret): they are
 * decrypted with the transport key, and the key must be one this server handed out and not yet used.
 */
package replacement.backend;

import com.doo.lat.LatM;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class SecurityEndpoints {
    static final int WRONG_PASSWORD = 40001;
    static final int PASSWORD_RULE = 40044;
    static final int WRONG_CODE = 40047;
    static final int CODE_RULE = 40048;
    static final int ACCOUNT_GONE = 44016;

    private final Set<String> keys = new HashSet<>();

    private SecurityEndpoints() {
    }

    static void register(BackendServer server) {
        SecurityEndpoints s = new SecurityEndpoints();
        BackendState state = server.state;
        server.register("/auth/account/getEncryptKey", req -> {
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            s.keys.add(key);
            return key;
        });
        server.register("/auth/user/checkPassword", req -> {
            BackendState.User user = req.self();
            return Objects.equals(user.password, s.open(req, "password")[0]);
        });
        server.register("/auth/account/pswExist", req -> {
            BackendState.User user = state.byName(req.str("loginInfo"));
            if (user == null) {
                throw new BackendServer.Failure(40004, "No such user");
            }
            return Collections.singletonMap("pwdExit", user.password != null);
        });
        server.register("/auth/user/resetPassword", req -> {
            BackendState.User user = req.self();
            String password = s.open(req, "password")[0];
            if (password == null || !password.matches("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,16}")) {
                throw new BackendServer.Failure(PASSWORD_RULE, "6-16 characters with letters and digits");
            }
            user.password = password;
            return true;
        });
        server.register("/auth/user/security/saveSecurityCode", req -> {
            BackendState.User user = req.self();
            if (user.securityCode != null) {
                throw new BackendServer.Failure(CODE_RULE, "A security code is already set");
            }
            user.securityCode = validCode(s.open(req, "securityCode")[0]);
            return true;
        });
        server.register("/auth/user/security/updateSecurityCode", req -> {
            BackendState.User user = req.self();
            String[] codes = s.open(req, "originalSecurityCode", "securityCode");
            if (user.securityCode == null || !user.securityCode.equals(codes[0])) {
                throw new BackendServer.Failure(WRONG_CODE, "Wrong security code");
            }
            user.securityCode = validCode(codes[1]);
            return true;
        });
        server.register("/auth/user/security/closeSecurityCode", req -> {
            BackendState.User user = req.self();
            String[] secrets = s.open(req, "originalSecurityCode", "password");
            if (secrets[1] != null) {
                if (!secrets[1].equals(user.password)) {
                    throw new BackendServer.Failure(WRONG_PASSWORD, "Wrong password");
                }
            } else if (user.securityCode == null || !user.securityCode.equals(secrets[0])) {
                throw new BackendServer.Failure(WRONG_CODE, "Wrong security code");
            }
            user.securityCode = null;
            return true;
        });
        server.register("/auth/account/accountClose", req -> {
            BackendState.User user = state.byName(req.str("loginInfo"));
            if (user == null || user != req.me()) {
                throw new BackendServer.Failure(ACCOUNT_GONE, "The account does not exist or is closed");
            }
            if (!Objects.equals(user.password, s.open(req, "userPw")[0])) {
                throw new BackendServer.Failure(WRONG_PASSWORD, "Wrong password");
            }
            state.users.remove(user.userUid);
            state.tokens.values().removeIf(user.userUid::equals);
            state.users.values().forEach(u -> u.friends.remove(user.userUid));
            state.groups.values().forEach(g -> g.members.remove(user.userUid));
            return true;
        });
    }

    private static String validCode(String code) throws BackendServer.Failure {
        if (code == null || !code.matches("\\d{6}")) {
            throw new BackendServer.Failure(CODE_RULE, "The security code is 6 digits");
        }
        return code;
    }

    /** Uses up the request's key and opens the named secrets (null where a field is absent). */
    private String[] open(BackendServer.Req req, String... fields) throws BackendServer.Failure {
        String key = req.str("encryptKey");
        if (key == null || !keys.remove(key)) {
            throw new BackendServer.Failure(40010, "The encryption key is unknown or used");
        }
        String[] plain = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            String sealed = req.str(fields[i]);
            if (sealed != null) {
                String text = decrypt(sealed);
                if (!text.startsWith(key)) {
                    throw new BackendServer.Failure(40011, "The secret was sealed with another key");
                }
                plain[i] = text.substring(key.length());
            }
        }
        return plain;
    }

    private static String decrypt(String sealed) throws BackendServer.Failure {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LatM.KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BackendServer.Failure(40011, "The secret can't be read");
        }
    }
}
