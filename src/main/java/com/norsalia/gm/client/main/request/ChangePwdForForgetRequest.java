/*
 * Carries a verification code, a phone number, a new password and a timestamp for a password
 * reset. Name and Key are inherited fields, while PostTime is declared in this class. The
 * overridden accessors therefore read and write the inherited Name and Key but this class's own
 * PostTime.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 通过验证码修改密码
 */
public class ChangePwdForForgetRequest extends BaseRequestNameKeyEntity {

    // 验证码
    public String PhoneCode ;

    // 电话号码
    public String Phone ;

    // 新密码
    public String NewPwd ;

    // 时间戳
    public String PostTime ;

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }

    @Override
    public String getKey() {
        return Key;
    }

    @Override
    public void setKey(String key) {
        Key = key;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    public void setNewPwd(String newPwd) {
        NewPwd = newPwd;
    }

    /**
     * Returns the PostTime declared in this class, so a value stored through setPostTime lands
     * here and not in any same-named field of the base.
     */
    @Override
    public String getPostTime() {
        return PostTime;
    }

    @Override
    public void setPostTime(String postTime) {
        PostTime = postTime;
    }
}
