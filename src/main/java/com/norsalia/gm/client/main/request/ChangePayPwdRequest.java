/*
 * Carries a verification code, an old and a new payment password, and its own Name, Key, Token and
 * PostTime strings on BaseRequestEntity. All seven fields are set to null explicitly, which
 * matches the Java default for reference fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class ChangePayPwdRequest extends BaseRequestEntity {


    public String Name = null;

    public String Key = null;

    public String Token = null;

    public String PostTime = null;

    public String PhoneCode = null;

    /**
     * Both passwords are stored as plain strings exactly as passed; nothing here hashes, masks or
     * compares them.
     */
    public String OldPwd = null;

    public String NewPwd = null;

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

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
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

    /**
     * The PostTime accessors come last but behave like the others: a direct read and write of the
     * public field.
     */
    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }
}
