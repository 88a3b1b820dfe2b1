/*
 * Carries a Phone and a Type, together with its own Name and Key, on BaseRequestEntity. All four
 * are null until they are set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class GetPhoneCodeRequest extends BaseRequestEntity {
    /**
     * 服务器Object名
     */
    public String Name ;
    /**
     * Guid
     */
    public String Key ;
    /**
     * 电话号码
     */
    public String Phone ;

    /**
     * 验证码类型
     */
    public String Type ;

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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getType() {
        return Type;
    }

    /**
     * Type is a free string; nothing here limits it to known values, so any text is accepted.
     */
    public void setType(String type) {
        Type = type;
    }
}
