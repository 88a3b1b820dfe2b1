/*
 * Shows the user's QR code: a ScanInfo carrying the act "AddFriend" and the UserId from the
 * starting intent is turned into JSON, that JSON is encoded as a QR bitmap, and the bitmap is
 * stacked over a background drawable in one ImageView.
 */
package com.norsalia.gm.client.main.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.ScanInfo;
import com.norsalia.gm.client.main.utils.DensityUtil;
import com.zxing.encoding.EncodingHandler;

public class MyQRCodeActivity extends BaseActiviyWithTitleBar{

    private ImageView iv_user_qr_code;
    private String mQrStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        G.mustLoginPage=true;
        iv_user_qr_code = findViewById(R.id.iv_user_qr_code);
        String userId = getIntent().getStringExtra("UserId");
        ScanInfo scanInfo = new ScanInfo();
        scanInfo.Act="AddFriend";
        scanInfo.UserId=userId;
        Gson gson = new Gson();
        // Gson names the JSON keys after the ScanInfo fields, so renaming those fields changes the
        // text the code carries.
        String qr_str = gson.toJson(scanInfo);
        Bitmap qrBitmap = null;
        try {
             // A WriterException is only printed, which leaves qrBitmap null for the drawables
             // built below.
             qrBitmap = EncodingHandler.createQRCode(qr_str, DensityUtil.dip2px(MyQRCodeActivity.this,200));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Layers draw in array order, so the background comes first and the code bitmap is painted
        // on top of it.
        Drawable[] mLayerDrawables = {getResources().getDrawable(R.drawable.bg_qr_code), new BitmapDrawable(getResources(), qrBitmap)};
        LayerDrawable layerDrawable = new LayerDrawable(mLayerDrawables);
        BitmapDrawable QRCodeDrawable = new BitmapDrawable(getResources(),qrBitmap);
        iv_user_qr_code.setImageDrawable(layerDrawable);

    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setTitle("我的二维码");
    }
}
