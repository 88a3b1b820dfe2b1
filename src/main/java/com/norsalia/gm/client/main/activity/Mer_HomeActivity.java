/*
 * Merchant home menu. onCreate blanks the stored "KeyZhuDianId", wires the five menu entries to
 * onClick and requests the payee info. On a "200" reply, GetResManInfo fills the id, phone and
 * name fields and writes ZhuDianId back under the same preference key. onClick opens the screen
 * for the tapped entry. The transaction-detail and coupon entries need ZhuDianId, so they do
 * nothing until that reply has arrived. The shop and payee management entries pass whatever value
 * ZhuDianId holds, which is null before the reply.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.response.ResManInfoResponse;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

public class Mer_HomeActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    SettingView sv_mer_res_man_manage, sv_mer_coupon;
    SettingView sv_mer_qrcode, sv_mer_tran_detail, sv_mer_shop_manage;
    /**
     * These fields are set only by a successful payee-info reply and are null until then. Within
     * this class only ZhuDianId and Name are read afterwards.
     */
    String UserId, ZhuDianId, ShopId, Phone, Name;
    private Context mContext;

    @Override
    public void initTitle() {
        setTitle("商家管理台");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mer_home);
        mContext = this;
        // The stored id is blanked first, so an id saved earlier is not kept for this session. If
        // there is no token or the request fails, it stays blank.
        DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "KeyZhuDianId", "");
        sv_mer_qrcode = findViewById(R.id.sv_mer_qrcode);
        sv_mer_tran_detail = findViewById(R.id.sv_mer_tran_detail);
        sv_mer_coupon = findViewById(R.id.sv_mer_coupon);
        sv_mer_shop_manage = findViewById(R.id.sv_mer_shop_manage);
        sv_mer_res_man_manage = findViewById(R.id.sv_mer_res_man_manage);
        sv_mer_qrcode.setOnClickListener(this);
        sv_mer_tran_detail.setOnClickListener(this);
        sv_mer_coupon.setOnClickListener(this);
        sv_mer_shop_manage.setOnClickListener(this);
        sv_mer_res_man_manage.setOnClickListener(this);

        GetResManInfo(mContext);
    }

    public void onClick(View v) {
        // One new intent is made per tap, and each case sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sv_mer_qrcode:
                intent.setClass(mContext, Mer_MakePayQRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.sv_mer_tran_detail:
                // The entry opens only when StringManage.IsNotNullAndEmty accepts ZhuDianId;
                // otherwise the tap is ignored without a message.
                if (StringManage.IsNotNullAndEmty(ZhuDianId)) {
                    intent.setClass(mContext, Mer_TranDetailActivity.class);//所在主店铺
                    intent.putExtra("ZhuDianId", ZhuDianId);
                    startActivity(intent);
                }
                break;
            case R.id.sv_mer_coupon:
                if (StringManage.IsNotNullAndEmty(ZhuDianId)) {
                    intent.setClass(mContext, Mer_CouponActivity.class);//商家优惠券
                    intent.putExtra("ZhuDianId", ZhuDianId);
                    startActivity(intent);
                }
                break;
            case R.id.sv_mer_shop_manage:
                // There is no check here, so before the reply arrives the "ZhuDianId" extra is put
                // as null.
                intent.putExtra("ZhuDianId", ZhuDianId);
                intent.setClass(mContext, Mer_ShopManageActivity.class);//商家店铺管理
                startActivity(intent);
                break;
            case R.id.sv_mer_res_man_manage:
                intent.putExtra("ZhuDianId", ZhuDianId);
                intent.setClass(mContext, Mer_ResManManageActivity.class);// 收款人管理
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter hides the field of the same name; onCreate passes the same activity, so both
     * refer to one object.
     */
    public void GetResManInfo(final Context mContext) {
        String Token = LoginUtil.GetToken(mContext);
        // Without a token no request is sent, so every id field stays null and the entries that
        // need ZhuDianId stay inactive.
        if (!TextUtils.isEmpty(Token)) {
            BaseRequestNameKeyEntity request = new BaseRequestNameKeyEntity();
            request.setToken(Token);
            request.setName(ApiUrlManage.getName());
            request.setKey(ApiUrlManage.getKey());
            request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
            request.apiUrl = ApiUrlManage.ResManInfoUrl(request);

            SimpleListener listener = new SimpleListener() {
                public void onHttpRequestSuccess(HttpContextEntity context) {
                    if (context == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    ResManInfoResponse response = (ResManInfoResponse) context.responseEntity;
                    if (response == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    String Status = response.getStatus();
                    String Message = response.getMessage();
                    if ("200".equals(Status)) {
                        // 成功
                        UserId = response.getUserId();
                        ZhuDianId = response.getZhuDianId();
                        ShopId = response.getShopId();
                        Phone = response.getPhone();
                        Name = response.getName();
                        // The id is saved under the same key that onCreate blanked, replacing the
                        // empty value.
                        DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "KeyZhuDianId", ZhuDianId);
                        Log.d("dtgmzx", "[获取到的收款人信息]主店ID:" + ZhuDianId + "收款人姓名：" + Name);
                    } else {
                        ToastUtils.showToast(mContext, Message);
                    }
                }

                // A failed request is ignored without a toast, leaving the fields null and the
                // stored id blank.
                public void onHttpRequestFailed(HttpContextEntity context) {

                }
            };
            HttpUtil.getInstance().doPostSimple(mContext, request, ResManInfoResponse.class, listener);
        }
    }
}
