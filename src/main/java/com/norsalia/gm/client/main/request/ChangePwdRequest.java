/*
 * Carries a verification code together with the old and new passwords. Because it extends
 * BaseRequestEntity, it declares its own Name, Key, PostTime and Token strings. No field has an
 * initializer, so all seven read null until they are set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：修改密码
 */
public class ChangePwdRequest extends BaseRequestEntity {

    public String Name ;

    public String Key ;

    public String PhoneCode ;

    /**
     * The old and new passwords are held as plain strings exactly as given; no comparison or
     * hashing happens here.
     */
    public String OldPwd ;

    public String NewPwd ;

    public String PostTime ;

    public String Token ;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }

    public String getOldPwd() {
        return OldPwd;
    }

    public void setOldPwd(String oldPwd) {
        OldPwd = oldPwd;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    public void setNewPwd(String newPwd) {
        NewPwd = newPwd;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    /**
     * Token is public, so any code holding the object can change it directly without going through
     * this setter.
     */
    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
