/*
 * Carries one UserImg string, null until assigned, with a plain getter and setter.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class ChangePhotoResponse extends BaseResponseEntity {

   public String UserImg;
   public String getUserImg() {
      return UserImg;
   }
   public void setUserImg(String userImg) {
      UserImg = userImg;
   }
}
