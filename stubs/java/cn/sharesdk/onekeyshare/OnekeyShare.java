// Stand-in for ShareSDK's OnekeyShare (the one-click share sheet): a plain sharing service. show()
// records what it was handed (lastShare, readable by tests) and shares it to WeChat: the listener
// hears onComplete when WeChat's settings were given and enabled, otherwise onError.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    public static HashMap<String, Object> lastShare;

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        HashMap<String, Object> shared = new HashMap<String, Object>(params);
        shared.put("platform", platform.getName());
        lastShare = shared;
        boolean configured = "true".equals(platform.getDevinfo("Enable"))
                && platform.getDevinfo("AppId") != null && platform.getDevinfo("AppId").length() > 0;
        if (callback == null) {
            return;
        }
        if (configured) {
            callback.onComplete(platform, Platform.ACTION_SHARE, shared);
        } else {
            callback.onError(platform, Platform.ACTION_SHARE, new IllegalStateException(platform.getName() + " is not configured"));
        }
    }
}
