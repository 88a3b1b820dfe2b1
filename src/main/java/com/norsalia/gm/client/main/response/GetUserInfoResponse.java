/*
 * Holds four user strings, UserId, UserImg, NiChen and Username. Each starts empty rather than
 * null and is exposed both as a public field and through a plain getter and setter.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class GetUserInfoResponse extends BaseResponseEntity {
   public String UserId = "";
   public String UserImg = "";
   public String NiChen = "";
   public String Username = "";

   public String getUserId() {
      return UserId;
   }

   public void setUserId(String userId) {
      UserId = userId;
   }

   public String getUserImg() {
      return UserImg;
   }

   public void setUserImg(String userImg) {
      UserImg = userImg;
   }

   public String getNiChen() {
      return NiChen;
   }

   public void setNiChen(String niChen) {
      NiChen = niChen;
   }

   public String getUsername() {
      return Username;
   }

   public void setUsername(String username) {
      Username = username;
   }
}
