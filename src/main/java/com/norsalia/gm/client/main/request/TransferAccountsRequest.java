package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * Request for moving money to another account. No field but BankCardId has an initializer, so any
 * other value that is never set stays null.
 */
public class TransferAccountsRequest extends BaseRequestEntity {
    public String Name;
    public String Key;
    public String ReceiverAccount;
    /**
     * Money and PayPwd are kept as strings; no parsing or range check on the amount happens in
     * this class.
     */
    public String Money;
    public String PayPwd;
    /** A withdrawal's bank card (its ID); a transfer to a person leaves it empty. */
    public String BankCardId = "";
    public String PostTime;
    public String Token;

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

    public String getReceiverAccount() {
        return ReceiverAccount;
    }

    public void setReceiverAccount(String receiverAccount) {
        ReceiverAccount = receiverAccount;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getPayPwd() {
        return PayPwd;
    }

    public void setPayPwd(String payPwd) {
        PayPwd = payPwd;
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
