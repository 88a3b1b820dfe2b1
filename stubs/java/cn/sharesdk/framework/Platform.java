// Stand-in for ShareSDK's Platform: a share target (by name) with the developer settings
// ShareSDK.setPlatformDevInfo gave it.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final HashMap<String, Object> devInfo;

    Platform(String name, HashMap<String, Object> devInfo) {
        this.name = name;
        this.devInfo = devInfo;
    }

    public String getName() {
        return name;
    }

    public String getDevinfo(String key) {
        Object v = devInfo == null ? null : devInfo.get(key);
        return v == null ? null : String.valueOf(v);
    }
}
