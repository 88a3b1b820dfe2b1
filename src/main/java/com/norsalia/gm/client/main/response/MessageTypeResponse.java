/*
 * Data is a list of MessageTypeItem entries and is null until assigned. setData keeps the caller's
 * list itself.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MessageTypeItem;

import java.util.List;

public class MessageTypeResponse extends BaseResponseEntity {
    public List<MessageTypeItem> Data;

    public List<MessageTypeItem> getData() {
        return Data;
    }

    public void setData(List<MessageTypeItem> data) {
        Data = data;
    }
}
