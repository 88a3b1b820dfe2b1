/*
 * Shows a QR code for one coupon. onCreate builds a small JSON text from the "CouponId" intent
 * extra and the "UserId" stored under "GMZX". getQrCode encodes that text at a size of 200 dp in
 * pixels and shows it layered over a background drawable.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.easemob.util.DensityUtil;
import com.google.zxing.WriterException;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.zxing.encoding.EncodingHandler;

public class Mer_CouponQRCodeActivity extends BaseActiviyWithTitleBar {
    private ImageView iv_mer_qr_coupon_code;
    Context mContext;
    String CouponId;

    @Override
    public void initTitle() {
        setTitle("优惠券二维码");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.UseHandPwdLockThisActivity();
        mContext = this;
        setContentView(R.layout.activity_mer_coupon_qrcode);
        iv_mer_qr_coupon_code = findViewById(R.id.iv_mer_qr_coupon_code);
        Intent intent = getIntent();
        CouponId = intent.getStringExtra("CouponId");
        String UserId = DataHelper.GetStringWithKey(mContext, "GMZX", "UserId");
        // The values are joined into the text without escaping. If CouponId or UserId is null, the
        // literal text null is written in its place.
        String content = "{\"Act\":\"GetCoupon\",\"CouponId\":\"" + CouponId + "\",\"SentUserId\":\"" + UserId + "\"}";
        getQrCode(content);
    }

    public void getQrCode(String content) {
        G.mustLoginPage = true;
        Bitmap qrCodeBitmap = null;
        try {
            // dip2px converts 200 dp into pixels for this screen's density before encoding.
            qrCodeBitmap = EncodingHandler.createQRCode(content, DensityUtil.dip2px(Mer_CouponQRCodeActivity.this, 200));
        } catch (WriterException e) {
            // If encoding fails, qrCodeBitmap stays null and only the background layer shows an image.
            e.printStackTrace();
        }
        Drawable bg = getResources().getDrawable(R.drawable.bg_qr_code);
        Drawable fg = new BitmapDrawable(getResources(), qrCodeBitmap);
        // The background at index 0 is drawn first, and the QR bitmap at index 1 is drawn over it.
        final Drawable[] array = new Drawable[2];
        array[0] = bg;
        array[1] = fg;
        LayerDrawable laBg = new LayerDrawable(array);
        iv_mer_qr_coupon_code.setImageDrawable(laBg);


    }


}
