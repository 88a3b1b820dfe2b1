/*
 * Carries a phone number and a verification code, with its own Name, Key, PostTime and Token
 * strings on BaseRequestEntity. Unlike the password requests, every field starts as an empty
 * string, so an unset value reads as "" instead of null.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class ChangePhoneRequest extends BaseRequestEntity {

    public String Name = "" ;

    public String Key = "" ;

    public String PhoneNum = "" ;

    public String PhoneCode = "" ;

    public String PostTime = "" ;

    public String Token = "" ;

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

    public String getPhoneNum() {
        return PhoneNum;
    }

    /**
     * No format or length check happens here; any string, including an empty one or null, is
     * stored.
     */
    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
