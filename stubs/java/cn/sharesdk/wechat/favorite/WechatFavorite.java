// Stand-in for ShareSDK's WechatFavorite platform: its name, under which its settings are kept.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
