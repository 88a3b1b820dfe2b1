// Stand-in for ShareSDK's PlatformDb: the identity a platform sign-in gave (user id and token).
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
