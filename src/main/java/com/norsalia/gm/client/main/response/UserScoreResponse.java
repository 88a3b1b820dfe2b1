/*
 * Holds a list of UserScoreItem entries in Data, alongside the fields of BaseResponseEntity. Data
 * stays null until it is set.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.UserScoreItem;

import java.util.List;

public class UserScoreResponse extends BaseResponseEntity{
    public List<UserScoreItem> Data;

    public List<UserScoreItem> getData() {
        return Data;
    }

    public void setData(List<UserScoreItem> data) {
        Data = data;
    }
}
