// Stand-in for ShareSDK's WechatMoments platform: its name, under which its settings are kept.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
