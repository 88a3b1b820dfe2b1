/*
 * Carries Name, Key, PostTime, Token and NiChen as public strings on BaseRequestEntity, declaring
 * all of them itself. None is initialised, so each reads null until it is set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class ChangeNichengRequest extends BaseRequestEntity {

    public String Name ;

    public String Key ;

    public String PostTime ;

    public String NiChen ;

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

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public String getNiChen() {
        return NiChen;
    }

    /**
     * Stores the value exactly as given, with no trimming, length check or null guard.
     */
    public void setNiChen(String niChen) {
        NiChen = niChen;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
