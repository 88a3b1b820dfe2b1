/*
 * Combines four strings about one user (ThisUserId, ThisUserNiChen, ThisUserCover and ThisUserImg)
 * with a DynamicArr list of FriendDynamicItem entries. Every field is public, has a plain getter
 * and setter, and is null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.FriendDynamicItem;

import java.util.List;

public class FindFriendResponse extends BaseResponseEntity {

    public String ThisUserId;
    public String ThisUserNiChen;
    public String ThisUserCover;
    public String ThisUserImg;
    /**
     * DynamicArr has no default, so a response that lacks it leaves the list null; check it before
     * iterating.
     */
    public List<FriendDynamicItem> DynamicArr;

    public String getThisUserId() {
        return ThisUserId;
    }

    public void setThisUserId(String thisUserId) {
        ThisUserId = thisUserId;
    }

    public String getThisUserNiChen() {
        return ThisUserNiChen;
    }

    public void setThisUserNiChen(String thisUserNiChen) {
        ThisUserNiChen = thisUserNiChen;
    }

    public String getThisUserCover() {
        return ThisUserCover;
    }

    public void setThisUserCover(String thisUserCover) {
        ThisUserCover = thisUserCover;
    }

    public String getThisUserImg() {
        return ThisUserImg;
    }

    public void setThisUserImg(String thisUserImg) {
        ThisUserImg = thisUserImg;
    }

    public List<FriendDynamicItem> getDynamicArr() {
        return DynamicArr;
    }

    public void setDynamicArr(List<FriendDynamicItem> dynamicArr) {
        DynamicArr = dynamicArr;
    }
}
