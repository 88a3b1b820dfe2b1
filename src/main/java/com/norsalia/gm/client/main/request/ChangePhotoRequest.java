/*
 * Carries one image File on top of the inherited request fields. It stays null until it is set,
 * and the file is never opened here.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

import java.io.File;

/**
 * 内容摘要：上传头像
 */
public class ChangePhotoRequest extends BaseRequestNameKeyEntity {

    //头像图片文件
    public File UserPic ;

    public File getUserPic() {
        return UserPic;
    }

    public void setUserPic(File userPic) {
        UserPic = userPic;
    }
}
