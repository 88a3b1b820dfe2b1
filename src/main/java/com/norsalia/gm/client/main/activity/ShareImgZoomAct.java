/*
 * Shows one remote image full screen in a zoomable view and offers share and save actions on it.
 * onCreate reads the image address from the launching intent into ShareImg and loads it through
 * Universal Image Loader, with a loading dialog shown until the load completes or fails. It then
 * wires two gestures on the view: a tap closes the screen and a long press opens an action sheet.
 * The share item passes the fixed title and content plus ShareImg to MyShareSDK, and the save item
 * downloads the same address with xUtils into a folder on external storage. An exception during
 * setup is printed, and the screen stays in whatever state it had reached.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.impl.ShareResult;
import com.norsalia.gm.client.main.utils.MyShareSDK;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.widgets.ActionSheetDialog;
import com.norsalia.gm.client.main.zoomimageview.PhotoView;

import java.io.File;

public class ShareImgZoomAct extends Activity {
    private PhotoView pv;

    /**
     * Root of external storage, read once when the activity object is built; imgPath appends a
     * fixed folder to it, so a saved image lands at that root, then the folder, then the image's
     * own file name.
     */
    private String filePath = Environment.getExternalStorageDirectory()
            .getPath();
    private String imgPath = filePath + "/longhuiyigou/shareimg/";

    /**
     * Title and content are sent unchanged with every share; the ShareImg default below is
     * overwritten in onCreate before either sheet action can read it.
     */
    public String ShareTitle = "国贸在线";
    public String ShareImg = "http://m.shop.example/share_img.png";
    public String ShareUrl = "";
    /*
	 * 分享内容
	 */
    public String ShareContent ="m.shop.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zoomlimage);
        try {
            pv = findViewById(R.id.zoom_iv);
            pv.setBackgroundColor(Color.BLACK);
            // ShareImg is the address the page named (extra imgUrl), used by the share and save
            // actions too.
            ShareImg = getIntent().getStringExtra("imgUrl");
            // Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
            // instead of four; a failed load shows the bg_img drawable and nothing is drawn while
            // loading.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(null)
                    .showImageOnFail(R.drawable.bg_img).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The listener pairs the loading dialog: the start callback opens it, and both the
            // complete and failed callbacks close it, the failure also showing a toast.
            ImageLoader.getInstance().displayImage(ShareImg, pv,
                    options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            Tip.showLoadDialog(ShareImgZoomAct.this, "");
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            Tip.colesLoadDialog();
                            Tip.showToast(ShareImgZoomAct.this, "图片加载失败");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap bitmap) {
                            Tip.colesLoadDialog();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

            // A single tap anywhere on the image closes the screen.
            pv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            pv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The action sheet has two items and can be dismissed by back or by a touch
                    // outside it; neither item listener uses the which index it receives.
                    new ActionSheetDialog(ShareImgZoomAct.this).builder()
                            .setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Shares ShareTitle and ShareContent with a fixed link
                                            // and the displayed image's address; the success and
                                            // failure callbacks take no action.
                                            new MyShareSDK(
                                                    new ShareResult() {
                                                        @Override
                                                        public void onShareSuccess() {
                                                        }

                                                        @Override
                                                        public void onShareFial() {
                                                        }
                                                    }).showShare(ShareImgZoomAct.this, ShareTitle, ShareContent, "http://m.shop.example", ShareImg);
                                        }
                                    }).addSheetItem("保存到本地",
                                    ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            String switchfileName = ShareImg.substring(ShareImg
                                                    .lastIndexOf("/")+1, ShareImg.length());
                                            File f = new File(imgPath + switchfileName);
                                            // An older file with the same name is removed first so
                                            // the download starts from an empty target instead of
                                            // resuming onto its bytes.
                                            if (f.exists()) {
                                                f.delete();
                                            }
                                            Tip.showLoadDialog(ShareImgZoomAct.this, "等待下载...");
                                            HttpUtils ht = new HttpUtils();
                                            // The two true flags are xUtils' autoResume and
                                            // autoRename; both callbacks close the dialog opened
                                            // just above and show a success or failure toast.
                                            ht.download(ShareImg,
                                                    imgPath + switchfileName,
                                                    true, true,
                                                    new RequestCallBack<File>() {

                                                        @Override
                                                        public void onSuccess(
                                                                ResponseInfo<File> info) {
                                                            // info.result is the File written to disk; only its
                                                            // name is logged.
                                                            Log.e("dtgmzx", info.result.getName());
                                                            Tip.colesLoadDialog();
                                                            Tip.showToast(
                                                                    ShareImgZoomAct.this,
                                                                    "保存成功！");
                                                        }

                                                        @Override
                                                        public void onFailure(
                                                                HttpException error,
                                                                String msg) {
                                                            Log.e("dtgmzx", msg);
                                                            Tip.colesLoadDialog();
                                                            Tip.showToast(
                                                                    ShareImgZoomAct.this,
                                                                    "下载失败！");
                                                        }
                                                    });

                                        }
                                    }).show();
                    // Returning true consumes the long press, so lifting the finger does not also
                    // fire the tap listener that closes the screen.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
