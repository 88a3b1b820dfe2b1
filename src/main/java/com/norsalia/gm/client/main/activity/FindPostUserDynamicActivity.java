/*
 * Lets the user compose and publish a post made of text, up to CustomConstants.MAX_IMAGE_SIZE
 * images and a visibility choice. The images live in the static ImageItemList, which the grid
 * adapter, the zoom screen and the upload request all read. The list is saved as JSON in
 * SharedPreferences on pause and on state save, and a new intent reloads that JSON and appends any
 * "image_list" extra before the grid is rebuilt. Images come from the camera, written to a
 * timestamped file and added in onActivityResult, or from the album picker. The title bar's right
 * button sends the post, and a success opens the dynamic list and closes this screen.
 */
package com.norsalia.gm.client.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.PostUserDynamicRequest;
import com.norsalia.gm.client.main.response.PostUserDynamiResponse;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.selfview.picpick.CustomConstants;
import com.norsalia.gm.client.main.selfview.picpick.ImageBucketChooseActivity;
import com.norsalia.gm.client.main.selfview.picpick.ImageItem;
import com.norsalia.gm.client.main.selfview.picpick.ImagePublishAdapter;
import com.norsalia.gm.client.main.selfview.picpick.ImageZoomActivity;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LocationUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态
 */
public class FindPostUserDynamicActivity extends BaseActiviyWithTitleBar implements OnClickListener {
    /**
     * Request code that onActivityResult uses to pick out the camera result.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Request code that onActivityResult uses to pick out the visibility picker's result.
     */
    private static final int QUANXIAN = 2;
    private EditText et_dynamic_content;
    LinearLayout ll_right_container;
    private GridView gv_pic_list;
    /**
     * Static, so it outlives this activity instance; onDestroy clears it, and getTempFromPref can
     * replace it with a new list object.
     */
    public static List<ImageItem> ImageItemList = new ArrayList<ImageItem>();
    private ImagePublishAdapter mAdapter;
    /**
     * Path of the file the camera was last asked to write, read back in onActivityResult to build
     * the new image item.
     */
    private String path = "";
    SettingView sv_shai_quanxian;
    Context thisContext;

    @Override
    public void initTitle() {
        // The right-hand title text "发送" acts as the send button, through the container click
        // listener set below.
        setTitle("");
        setRightText("发送");
        HideRightPoint();
        ll_right_container=findViewById(R.id.ll_right_container);
        ll_right_container.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                PostUseDynamic();
                
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_post_dynamic);
        thisContext = this;
        et_dynamic_content = findViewById(R.id.et_dynamic_content);
        sv_shai_quanxian = findViewById(R.id.sv_shai_quanxian);
        sv_shai_quanxian.setOnClickListener(this);
        et_dynamic_content.setOnClickListener(this);
        // Drops any image JSON left from an earlier session, so a later onNewIntent does not bring
        // back images from a post that was never sent.
        removeTempFromPref();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData may swap ImageItemList for a freshly parsed list, so initView must run
        // afterwards to give the grid a new adapter bound to that list object.
        initData(intent);
        initView();
    }

    @Override
    public void PostUseDynamic() {
        String content = et_dynamic_content.getText().toString().trim();
        if (!StringManage.IsNotNullAndEmty(content)) {
            // Text that fails the check is sent as an empty string rather than null.
            content = "";
        }

        ShowDialog("正在发表...", false);
        // Index 0 of the returned array is used as the latitude and index 1 as the longitude.
        String[] loction = LocationUtil.getLocation();
        String Lat = loction[0];
        String Lng = loction[1];
        String quanxian = sv_shai_quanxian.getRightText();
        // The visibility is shown as a label and sent as a code: "公开" becomes "all" and "朋友"
        // becomes "friend". Any other label is sent unchanged.
        if (quanxian.equals("公开")) {

            quanxian = "all";
        }

        if (quanxian.equals("朋友")) {

            quanxian = "friend";
        }
        // 发送请求
        PostUserDynamicRequest request = new PostUserDynamicRequest();
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
        // The one-argument encode uses the platform default charset, and spaces become '+'.
        request.Content = URLEncoder.encode(content);
        // The request takes the same list the grid shows, so the images uploaded are exactly what
        // is on screen at send time.
        request.images = ImageItemList;
        request.QuanXian = quanxian;
        request.Lat = Lat;
        request.Lng = Lng;
        request.apiUrl = ApiUrlManage.PostUserDynamicUrl(request);
        SimpleListener listener = new SimpleListener() {
            
            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpResponse) {
                // The progress dialog opened before the request is hidden first in both callbacks,
                // whatever the outcome.
                HideDialog();
                if (httpResponse == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }
                PostUserDynamiResponse response = (PostUserDynamiResponse) httpResponse.responseEntity;
                if (response == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }
                String status = response.getStatus();
                String message = response.getMessage();
                if ("200".equals(status)) {
                    Intent intent = new Intent();
                    intent.setClass(FindPostUserDynamicActivity.this, Find_UserDynamicActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(thisContext, message);
                }
                
                
                
            }
            
            @Override
            public void onHttpRequestFailed(HttpContextEntity error) {
                HideDialog();
                ToastUtils.showToast(thisContext, "服务器异常");
            }
        };
        // Sends the request together with the image files, and the listener above handles the
        // reply.
        HttpUtil.getInstance().doPostAndUploadShaiFiles(this, request, PostUserDynamiResponse.class, listener);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the chosen images while the camera, album or zoom screens are in
        // front.
        saveTempToPref();
    }

    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTempToPref();
    }

    /**
     *  保存图片数据到文件中
     */
    private void saveTempToPref() {
        // All three preference helpers share the "myApp" file and the "pref_temp_images" key.
        SharedPreferences pref = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        String json = JSON.toJSONString(ImageItemList);
        Log.d("dtgmzx","打开相册 点击时候执行 ："+json);
        pref.edit().putString("pref_temp_images", json).commit();
    }
    /**
     * 获取存储的图片数据并显示
     */
    private void getTempFromPref() {
    	SharedPreferences pref = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        String json = pref.getString("pref_temp_images", null);
        // A missing or empty value leaves the current list untouched. Otherwise parseArray
        // supplies a new list that replaces the static reference.
        if (!TextUtils.isEmpty(json)) {
            ImageItemList = JSON.parseArray(json, ImageItem.class);
        }
    }

    private void removeTempFromPref() {
        SharedPreferences pref = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        pref.edit().remove("pref_temp_images").commit();
    }

    private void initData(Intent intent) {
        getTempFromPref();
        // Images handed back in the intent are appended after the restored ones; for example, 3
        // saved plus 2 returned gives a list of 5.
        List<ImageItem> imgList = (List<ImageItem>) intent.getSerializableExtra("image_list");
        if (imgList != null) {
            ImageItemList.addAll(imgList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid on every return. onActivityResult runs before onResume, so a photo
        // just added by the camera shows up here.
        notifyDataChanged();
    }

    public void initView() {
        gv_pic_list = findViewById(R.id.tv_pic_list);
        gv_pic_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, ImageItemList);
        gv_pic_list.setAdapter(mAdapter);
        gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the image count is the cell just past the last image. It opens
                // the source popup, while any other cell opens the zoom view at that image.
                if (position == getDataSize()) {
                    new PopupWindows(FindPostUserDynamicActivity.this, gv_pic_list);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden so it does not cover the popup that slides in from
                    // the bottom.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {

                    Intent intent = new Intent(FindPostUserDynamicActivity.this, ImageZoomActivity.class);
                    intent.putExtra("image_list", (Serializable) ImageItemList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
    }

    private int getDataSize() {
        if (ImageItemList == null) return 0;
        return ImageItemList.size();
    }

    /**
     * A full-screen, focusable popup that shows itself from its constructor, so creating an
     * instance is enough to display it. Each of its buttons dismisses it after acting.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown against the bottom of the given parent view, with the content animating up
            // from below.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button cameraButton = view.findViewById(R.id.item_popupwindows_camera);
            Button albumButton = view.findViewById(R.id.item_popupwindows_Photo);
            Button cancelButton = view.findViewById(R.id.item_popupwindows_cancel);
            cameraButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    dismiss();
                }
            });
            albumButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(FindPostUserDynamicActivity.this, ImageBucketChooseActivity.class);
                    // Tells the album picker how many more images fit under the cap.
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivity(intent);
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Slots left, MAX_IMAGE_SIZE minus the current count, floored at 0 so an over-full list never
     * reports a negative number.
     */
    private int getAvailableSize() {
        int availSize = CustomConstants.MAX_IMAGE_SIZE - ImageItemList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i++) {
            s.charAt(i);
        }
        return path;
    }

    /**
     * Asks the camera app to save its photo to external storage under "myimage", named by the
     * current time in milliseconds. The parent folder is created when the file does not yet exist,
     * and an existing file of that name is deleted first. The path is stored before the camera
     * starts, because onActivityResult gets no file name back.
     */
    public void takePhoto() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            if (file.exists())
                file.delete();
        }
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(getImageByCamera, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes, so neither the list nor
        // the visibility label changes.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case TAKE_PICTURE:
            // A photo is added only while the list is below the cap. Past the cap, the photo file
            // is written but never listed.
            if (ImageItemList.size() < CustomConstants.MAX_IMAGE_SIZE) {
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.sourcePath = path;
                    ImageItemList.add(imageItem);
                }
            }
            break;
        case QUANXIAN:
            // The picker hands back the chosen label under "quanxian". It is shown as is, and
            // PostUseDynamic maps it to a code when sending.
            String quanxian = data.getStringExtra("quanxian");
            sv_shai_quanxian.setRightText(quanxian);
            break;

        }

    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list means the next screen opened starts with no images.
        ImageItemList.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_dynamic_content:

            break;
        case R.id.sv_shai_quanxian:
            Intent intent = new Intent();
            // The current label is passed in so the picker can start from it, and the choice comes
            // back through onActivityResult under QUANXIAN.
            intent.putExtra("quanxian", sv_shai_quanxian.getRightText());
            intent.setClass(this, FindUserDynamicWhoCanSeeActivity.class);
            startActivityForResult(intent, QUANXIAN);
            break;

        default:
            break;
        }

    }

}
