/*
 * Lets the user choose a new avatar from the photo album or the camera, crop it, and upload it.
 * Both sources start a system activity, and onActivityResult routes each result by request code:
 * album and camera images go to the system crop screen, and the cropped bitmap comes back in the
 * result intent. savebitmap shows that bitmap and writes it to temple/temp.jpg, recording the file
 * in mFilePhoto. PostUseDynamic uploads that file, and on success returns the server's new image
 * URL to the caller under "user_img_url", the same key read in onCreate. The fields avtorDir and
 * mUri carry state between starting an activity and handling its result, so they are saved and
 * restored with the instance state.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangePhotoRequest;
import com.norsalia.gm.client.main.response.ChangePhotoResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.SystemUtils;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 设置头像
 *
 */
public class SetPhotoActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {

    //图片地址
    private File mFilePhoto;
    /**
     * These request codes must stay distinct, because onActivityResult uses them alone to tell the
     * album, camera and crop results apart.
     */
    private static final int FROM_PIC_LIB = 0X01;//从相册选取图片的值
    private static final int FROM_CAMERA = 0X02;//拍照
    private static final int PHOTO_REQUEST_CUT = 0x9;//结果
    /**
     * Set in getPic just before the camera starts, and read when the camera result arrives to find
     * the captured file.
     */
    private String avtorDir;
    /**
     * Holds the cropped bitmap from the crop result until destoryBimap recycles it at the start of
     * the next camera capture.
     */
    Bitmap photo;
    /**
     * Parsed to ints in crop, so "300" becomes a 300 by 300 pixel output, which with the 1:1
     * aspect gives a square avatar.
     */
    private String outX = "300", outY = "300";
    private Uri mUri;
    private DisplayImageOptions options;

    private ImageView iv_my_vip_photo;
    private View sv_select_from_lib, sv_take_photo;

    /**
     * Kept so the anonymous upload listener can pass the activity to toasts, since inside that
     * class "this" is the listener.
     */
    Context thisContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);
        thisContext = this;
        // The same placeholder icon is shown while the image loads, when the URL is empty and when
        // loading fails, so the view never shows a blank avatar.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_vip)
                .showImageForEmptyUri(R.drawable.icon_vip)
                .showImageOnFail(R.drawable.icon_vip)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        sv_select_from_lib = findViewById(R.id.sv_select_from_lib);
        sv_take_photo = findViewById(R.id.sv_take_photo);
        iv_my_vip_photo = findViewById(R.id.iv_my_vip_photo);

        // The caller passes the current avatar URL; without the extra this is null and the
        // empty-URI placeholder from options is shown.
        String img_url = getIntent().getStringExtra("user_img_url");
        ImageLoader.getInstance().displayImage(img_url, iv_my_vip_photo, options);


        sv_take_photo.setOnClickListener(this);
        sv_select_from_lib.setOnClickListener(this);
        //加载大图片，使用软件绘制层；
        if (SystemUtils.getSystemVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            iv_my_vip_photo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 选择图片库相片
     */
    protected void selectPhoto() {
        getPic(FROM_PIC_LIB);
    }

    /**
     * 选择拍摄相片
     */
    protected void takePhoto() {
        getPic(FROM_CAMERA);
    }



    /**
     * This frees the previous cropped bitmap before a new capture begins. The image view is first
     * given the placeholder, so it no longer draws the freed bitmap. The field is nulled so
     * savebitmap and later checks see that there is no photo.
     */
    private void destoryBimap() {
        if (photo != null && !photo.isRecycled()) {
            iv_my_vip_photo.setImageResource(R.drawable.icon_vip);
            photo.recycle();
            photo = null;
        }
    }

    /**
     * Only FROM_CAMERA takes the camera branch; any other value opens the album picker.
     */
    public void getPic(int from) {
        if (from == FROM_CAMERA) {
            Log.d("dtgmzx", "调用相机");
            destoryBimap();
            String SDstate = Environment.getExternalStorageState();
            // The camera writes into external storage, so without mounted storage no capture
            // starts and the user sees a toast instead.
            if (SDstate.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    Intent intent_c = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 设置系统相机拍摄照片完成后图片文件的存放地址
                    String savePath = Environment.getExternalStorageDirectory() + "/temple";
                    avtorDir = savePath + "/avtor.jpg";
                    new File(savePath).mkdirs();
                    File avtorFile = new File(avtorDir);
                    Uri uri = Uri.fromFile(avtorFile);
                    // Deleting and recreating the file leaves an empty file, so nothing from an
                    // earlier capture remains at the path.
                    avtorFile.delete();
                    if (!avtorFile.exists()) {
                        avtorFile.createNewFile();
                    }
                    // With EXTRA_OUTPUT the camera writes the full image to this file rather than
                    // returning it, which is why the FROM_CAMERA result reads avtorDir instead of
                    // the result intent.
                    intent_c.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    startActivityForResult(intent_c, FROM_CAMERA);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast(mContext, "调用相机失败");
            }
        } else {
            // The picker returns the chosen image as a content Uri in the result intent's data.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FROM_PIC_LIB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker, camera or crop leaves every field as it
        // was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case FROM_PIC_LIB://相册选择
                        // Stored in the field so onSaveInstanceState can keep it if the screen is
                        // recreated.
                        mUri = data.getData();
                        if (null != mUri) {
                            // The picked image is first copied to a file Uri; if that copy fails
                            // converUri returns null and crop does nothing.
                            crop(converUri(mUri));//进入剪切界面
                        }
                        break;
                    case FROM_CAMERA:
                        crop(Uri.fromFile(new File(avtorDir)));//进入剪切界面
                        break;
                    case PHOTO_REQUEST_CUT://剪切好的图片
                        if (data == null) return;
                        // The crop intent set return-data to true, so the cropped bitmap arrives
                        // as the "data" extra.
                        photo = (Bitmap) data.getExtras().getParcelable("data");
                        if (photo != null) {
                            Log.e("dtgmzx", "成功获取剪切图片");
                            savebitmap();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 从相册选择图片时对原图片的转换
     */
    private Uri converUri(Uri mUri) {
        // Decodes the whole picked image into memory and re-encodes it to temple/temp.jpg through
        // saveBitmapToUri. Any I/O failure is printed and gives null.
        InputStream is;
        try {
            is = getContentResolver().openInputStream(mUri);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            return saveBitmapToUri(bmp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to temple/temp.jpg and returns its file Uri, or
     * null on an I/O error. mkdir creates only the last directory level.
     */
    private Uri saveBitmapToUri(Bitmap bmp) {
        //label  图像保存的1.1目录地址+1.2文件名
        String filepath = Environment.getExternalStorageDirectory() + "/temple";
        try {
            //1.1 目录地址
            File imgs = new File(filepath);
            if (!imgs.exists()) {
                imgs.mkdir();
            }// end of if
            //1.2 文件名
            File photofile = new File(filepath, "temp.jpg");
            photofile.delete();
            if (!photofile.exists()) {
                photofile.createNewFile();
            }// end of if
            //2. 生成文件
            FileOutputStream fos = new FileOutputStream(photofile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return Uri.fromFile(photofile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }// end of try..catch
        return null;
    }// end of saveBitmapToUri

    /**
     * 保存图片到SD卡
     */
    private void savebitmap() {
        if (photo != null) {
            iv_my_vip_photo.setImageBitmap(photo);
            FileOutputStream out = null;
            ByteArrayOutputStream baos = null;
            BufferedOutputStream bos = null;
            try {
                //1. 图片数据进行压缩
                baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The JPEG is built in memory first, so the file is opened only once the bytes
                // exist.
                byte[] photoBytes = baos.toByteArray();
                //label  图像保存的1.1目录地址+1.2文件名
                String filepath = Environment.getExternalStorageDirectory() + "/temple";
                //1.1 目录地址
                File imgs = new File(filepath);
                if (!imgs.exists()) {
                    imgs.mkdir();
                }
                //1.2 文件名
                File photofile = new File(filepath, "temp.jpg");
                photofile.delete();
                if (!photofile.exists()) {
                    photofile.createNewFile();
                }
                //2. 生成文件
                out = new FileOutputStream(photofile);
                bos = new BufferedOutputStream(out);
                bos.write(photoBytes);
                Log.d("dtgmzx", "获取到的图片地址是：" + photofile.getPath());
                mFilePhoto = photofile;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closing the buffered stream flushes its bytes into out, so the file holds the
                // full JPEG only after this step.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }// end of savebitmap

    /**
     * 调用系统剪切图片
     */
    private void crop(Uri uri) {
        // A null Uri, such as from a failed album copy, ends the flow quietly.
        if (uri == null) {
            return;
        }
        // The crop request asks for a 1:1 crop scaled to outX by outY, with the result returned as
        // the "data" bitmap extra under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//crop  开启剪裁功能；
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Integer.parseInt(outX));
        intent.putExtra("outputY", Integer.parseInt(outY));
        intent.putExtra("outputFormat", "JPEG");//数据以JPG格式返回
        intent.putExtra("return-data", true);//是否返回剪切的数据
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 恢复视图数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // mUri and the camera's file path are restored before super so that they are set before
        // any later result handling runs.
        if (savedInstanceState != null) {
            avtorDir = savedInstanceState.getString("avtorDir");
            String uriString = savedInstanceState.getString("uri");
            if (uriString != null) {
                mUri = Uri.parse(uriString);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    // 保存视图数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera's file path and the album Uri are saved, so a result that arrives after the
        // system recreated this screen still finds its picture.
        outState.putString("avtorDir", avtorDir);
        if (mUri != null) {
            outState.putString("uri", mUri.toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the title bar with a back control on the left and a "保存" (save) text on the right.
     */
    @Override
    public void initTitle() {
        setTitle("设置头像");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
        setRightText("保存");
        HideRightPoint();
    }

    @Override
    public void PostUseDynamic() {
        super.PostUseDynamic();

        // Uploading needs the cropped file from savebitmap; until one exists the user is asked to
        // choose an avatar first.
        if (mFilePhoto == null || !mFilePhoto.exists()) {
            ToastUtils.showToast(this, "请先选择用户头像");
            return;
        }

        ShowDialog("正在上传头像...", false);
        ChangePhotoRequest request = new ChangePhotoRequest();
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        // The token is read from stored data under the "GMZX" name and the "token" key.
        request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
        // The current time is URL-encoded, using the platform default charset, before it is placed
        // in the request.
        request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());

        request.UserPic = mFilePhoto;

        // The URL is built from the request, so every field above must be set before this call.
        request.apiUrl = ApiUrlManage.getChangePhotoUrl(request);
        // On success the dialog is hidden, and a null entity or response shows a server error
        // toast. Only the status string "200" counts as success: the new UserImg is put in this
        // activity's own intent and returned with RESULT_OK. Any other status shows the server's
        // message and stays on this screen.
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity entity) {
                HideDialog();

                if (entity == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }

                ChangePhotoResponse responseEntity = (ChangePhotoResponse) entity.responseEntity;
                if (responseEntity == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }

                String status = responseEntity.getStatus();
                String message = responseEntity.getMessage();

                if ("200".equals(status)) {

                    getIntent().putExtra("user_img_url", responseEntity.UserImg);
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    ToastUtils.showToast(thisContext, message);
                }

            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity entity) {
                HideDialog();
            }
        };
        HttpUtil.getInstance().doPostAndUploadFile(SetPhotoActivity.this, request, ChangePhotoResponse.class, listener);
    }


    @Override
    public void onClick(View v) {
        // Each of the two source rows starts its own capture flow; other view ids are ignored.
        switch (v.getId()) {
            case R.id.sv_select_from_lib:
                selectPhoto();
                break;
            case R.id.sv_take_photo:
                takePhoto();
                break;
        }
    }
}
