// Stand-in for ShareSDK's Platform: a share and sign-in target (by name) with the developer
// settings ShareSDK.setPlatformDevInfo gave it. Sign-in (showUser) is refused: the listener hears
// onError, unless a test's own call gave an identity with setIdentity; then it hears onComplete and
// getDb() holds that identity.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private static volatile String identityUserId;
    private static volatile String identityToken;

    private final String name;
    private final HashMap<String, Object> devInfo;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name, HashMap<String, Object> devInfo) {
        this.name = name;
        this.devInfo = devInfo;
    }

    /** For tests: the identity the next sign-ins give (null userId: refuse again). */
    public static void setIdentity(String userId, String token) {
        identityUserId = userId;
        identityToken = token;
    }

    public String getName() {
        return name;
    }

    public String getDevinfo(String key) {
        Object v = devInfo == null ? null : devInfo.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * disableSSO is ignored; ShareSDK uses it to turn off sign-in through the installed client.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        String userId = identityUserId;
        if (userId != null) {
            db.userId = userId;
            db.token = identityToken;
        }
        if (listener == null) {
            return;
        }
        if (userId != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("openid", userId);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        } else {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " sign-in refused"));
        }
    }
}
