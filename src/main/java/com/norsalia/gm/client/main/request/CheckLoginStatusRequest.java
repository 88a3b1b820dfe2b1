/*
 * Carries a UserId and a Token, with its own Name and Key, on BaseRequestEntity. All four fields
 * default to empty strings.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：检查登录状态
 */
public class CheckLoginStatusRequest extends BaseRequestEntity {
    /**
     *Object name
     */
    public String Name ="";
    /**
     * Guid
     */
    public String Key ="";
    /**
     * 用户id
     */
    public String UserId="";
    /**
     * 登录令牌
     */
    public String Token ="";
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
    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getToken() {
        return Token;
    }
    /**
     * Accepts null as given, which replaces the empty-string default.
     */
    public void setToken(String token) {
        Token = token;
    }
}
