// Stand-in for ShareSDK's ShareSDK: keeps each share platform's developer settings (app id, secret,
// enabled) in memory for the stand-in sharing service.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, HashMap<String, Object>> DEV_INFO = new HashMap<String, HashMap<String, Object>>();

    public static synchronized void deleteCache() {
        DEV_INFO.clear();
    }

    public static synchronized void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        DEV_INFO.put(platform, new HashMap<String, Object>(info));
    }

    public static synchronized Platform getPlatform(String name) {
        return new Platform(name, DEV_INFO.get(name));
    }
}
