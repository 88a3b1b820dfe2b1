/*
 * Data is a list of lists of FindItemInfo. The field has package access, so code in other packages
 * reaches it only through getData and setData.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.FindItemInfo;

import java.util.List;

public class FindGroupResponse extends BaseResponseEntity {
    List<List<FindItemInfo>> Data;

    public List<List<FindItemInfo>> getData() {
        return Data;
    }

    public void setData(List<List<FindItemInfo>> data) {
        Data = data;
    }
}
