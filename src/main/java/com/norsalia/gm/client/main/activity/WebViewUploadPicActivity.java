/*
 * Lets the user pick a gallery image or take a camera photo, optionally crops it, writes it to a
 * JPEG file on external storage and uploads that file, then returns the server's image path to the
 * caller. onClick routes to getPic. Its startActivityForResult requests come back through
 * onActivityResult, keyed by FROM_PIC_LIB, FROM_CAMERA or PHOTO_REQUEST_CUT. When the launching
 * intent's "type" extra is "0", both sources go through crop() and the crop result is saved by
 * savebitmap and uploaded. Otherwise a gallery pick uploads the original file, and a camera shot
 * is saved and then downscaled by ratio before upload. converUri, savebitmap and ratio all
 * overwrite the same temple/temp.jpg, and mFilePhoto holds the file that UploadPic sends next.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.norsalia.gm.client.main.bean.KeyAndFileItem;
import com.norsalia.gm.client.main.bean.KeyAndValItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.response.UploadAdPicResponse;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片Activity
 */
public class WebViewUploadPicActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {


	/**
	 * Used only when showing the image URL returned after a successful upload; the transparent
	 * drawable fills the loading, empty and failed states so nothing visible appears before the
	 * image loads.
	 */
	private DisplayImageOptions options;
	
	private View sv_take_photo;
	private View sv_select_from_lib;
	
	private ImageView iv_uploadPic;//网络请求的图片
	
	/**
	 * onCreate overwrites this from the "type" extra, so a missing extra makes it null; every
	 * check is written as "0".equals(type), so null takes the non-crop path.
	 */
	private String type = "0";//为"0"时裁剪图片

	private static final int FROM_PIC_LIB = 1; // 相册
	private static final int FROM_CAMERA = 2; // 相机
	/**
	 * These three request codes are how onActivityResult tells the gallery, camera and crop
	 * results apart.
	 */
	private static final int PHOTO_REQUEST_CUT		= 9;

	private Uri mUri;//从相册里面获取到的图片的URI
	Context thisContext;
    /**
     * Path of the camera output file; getPic sets it only in crop mode, and it is kept across
     * recreation under "avtorDir".
     */
    private String avtorDir;
    /**
     * crop() runs Integer.parseInt on outX and outY on every call, so both must stay numeric
     * strings.
     */
    private String outX = "300";//裁剪之后的真实尺寸（像素）
	private String outY = "400";
	/**
	 * The file that UploadPic receives; it is set by the gallery branch, savebitmap and ratio.
	 */
	private File mFilePhoto;//照片文件
	/**
	 * Shared by the camera result, the crop result and savebitmap; destoryBimap recycles it before
	 * each new camera request.
	 */
	Bitmap photo;//要上传的图片的Bitmap实体
	
	/**
	 * The launching intent; on a successful upload, UserImgSrc is added to this same intent and it
	 * is passed back through setResult.
	 */
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_upload_pic);
		thisContext = this;
		//初始化图片设置
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(cd)
			.showImageForEmptyUri(cd)
			.showImageOnFail(cd)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		intent = getIntent();
		
		//初始化控件
		sv_select_from_lib = findViewById(R.id.sv_select_from_lib);
		sv_take_photo = findViewById(R.id.sv_take_photo);
		iv_uploadPic = findViewById(R.id.iv_uploadPic);
		iv_uploadPic.setImageResource(R.drawable.bg_upload_pic);
		//设置监听
		sv_take_photo.setOnClickListener(this);
		sv_select_from_lib.setOnClickListener(this);
		// Read after the views are set up, replacing the "0" default with whatever the caller
		// sent.
		type = getIntent().getStringExtra("type");
	}

	
	//------------------------
	protected void selectPhoto() {
		getPic(FROM_PIC_LIB);
	}
	/**
	 * This frees the previous bitmap before a new capture replaces photo. Only camera requests
	 * call it. The image view is given back its placeholder first, so it never draws a recycled
	 * bitmap.
	 */
	private void destoryBimap() {
		if (photo != null && !photo.isRecycled()) {
			iv_uploadPic.setImageResource(R.drawable.bg_upload_pic);
			photo.recycle();
			photo = null;
		}
	}
	

	//-----------------------------------------
	protected void takePhoto() {
		getPic(FROM_CAMERA);
	}


	/**
	 * 	获取图片：flag为FROM_CAMERA时调用相机，否则打开相册
	 */
	public void getPic(int flag) {
		if (flag == FROM_CAMERA) {
			Log.d("dtgmzx", "调用相机");
			destoryBimap();
			// Both capture files live on external storage, so without mounted storage no camera
			// request is sent and only a toast appears.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    		try{
		    		Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
		    		// Only crop mode passes EXTRA_OUTPUT; without it the camera returns its result
		    		// through the data intent, which the non-crop branch of onActivityResult
		    		// reads.
		    		if("0".equals(type)){//如果选择了裁切图片
                        //位于SD卡的那个文件对应的uri
                        String temple = Environment.getExternalStorageDirectory() + "/temple";
                        avtorDir = temple + "/avtor.jpg";
                        File avtorFile = new File(avtorDir);
                        Uri uri = Uri.fromFile(avtorFile);
                        // The old capture file is removed first so the camera writes to a fresh
                        // file in the temple folder, made here if missing.
                        new File(temple).mkdirs();
                        avtorFile.delete();
                        if (!avtorFile.exists()) {
                            avtorFile.createNewFile();
                        }
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将图片存储到SD卡上面
                    }   
		    		startActivityForResult(getImageByCamera, FROM_CAMERA);
	    		} catch(IOException e){
			        e.printStackTrace();
			    }
			}
			else {
				ToastUtils.showToast(mContext, "调用相机失败");
			}
		} else {
			// ACTION_PICK on the images collection returns the chosen item's content Uri in
			// data.getData().
			Intent getImage = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, FROM_PIC_LIB);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//确定按钮
        if (RESULT_OK != resultCode) {//条件有错误，就会推出
            return;
        }
        
        switch (requestCode) {
        case FROM_PIC_LIB://选择图片是传递URI
            mUri = data.getData();//选择的图片的URI
            if (mUri != null) {
                String path = null;
                // Non-crop mode resolves the content Uri to a file path through the DATA column,
                // so the original file is uploaded unchanged.
                if (!"0".equals(type)) {//
                    try {   
                        String[] projection = {MediaStore.Images.Media.DATA};                     
                        Cursor cursor = WebViewUploadPicActivity.this.getContentResolver().query(mUri, projection, null, null, null);                
                        // If the cursor has no rows, path stays null and new File(null) throws a
                        // NullPointerException, which the catch below turns into the failure
                        // toast.
                        if (cursor != null) {   
                            if (cursor.moveToFirst()) {
                                 path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));  
                            }
                            cursor.close();                         
                        }else{
                            path = mUri.getPath();
                        }                   
                        File file = new File(path);
                        BitmapFactory.decodeFile(file.getAbsolutePath());
                        mFilePhoto = file;
                        UploadPic(mFilePhoto);
                    } catch (Exception e) {
                         e.printStackTrace();
                         ToastUtils.showToast(mContext, "获取图片失败");
                    }
                } else {
                    // Crop mode first copies the picked image into temp.jpg so the crop request
                    // gets a file Uri; if converUri returns null, crop returns without doing
                    // anything.
                    Uri uri = converUri(mUri);
                    crop(uri);
     
                }
            }
            break;

        case FROM_CAMERA://关于FROM_CAMERA，在startActivityForResult之前，已经将拍照得到的图片保存在SD卡上面了【uri】
            if ("0".equals(type)) {//
                // avtorDir is set in getPic when type is "0", so this branch relies on the
                // camera having written to that file. It is saved with the instance state, so a
                // recreated activity still has it.
                crop(Uri.fromFile(new File(avtorDir)));
            } else {
                // Without EXTRA_OUTPUT the result is either a Uri whose path is decoded directly
                // or a bitmap in the "data" extra.
                mUri = data.getData();
                Log.d("dtgmzx", "相机");
                
                if (mUri != null) {
                    Log.d("dtgmzx", "URI存在");
                    // decodeFile gives null for a path it cannot decode, and the photo != null
                    // check below then skips saving and upload.
                    photo = BitmapFactory.decodeFile(mUri.getPath());
                } else {
                    Log.d("dtgmzx", "URI不存在");
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        photo = (Bitmap) bundle.get("data"); //get bitmap
                        Log.d("dtgmzx", "成功生成了photo");
                    } else {
                        ToastUtils.showToast(mContext, "获取图片失败");
                        return;
                    }
                }
                if (photo != null) {
                    iv_uploadPic.setImageBitmap(photo);
                    Log.e("dtgmzx", "相机拍照结束");
                    String temple = Environment.getExternalStorageDirectory() + "/temple";
                    String tempPath = temple + "/temp.jpg";
                    // photo is written to temp.jpg first, which ratio then scales and uploads.
                    savebitmap();
                    // Limits the saved image to about 800 pixels on its longer side before upload.
                    ratio(tempPath, 800f, 800f);
                }
            }
            break;
        
        case PHOTO_REQUEST_CUT://裁剪后的图片
            if (data == null || data.getExtras() == null) 
            	return;
            // Only the crop result is read from the "data" extra, because crop() asks for
            // return-data; a result without extras is ignored like a missing one.
            photo = (Bitmap) data.getExtras().getParcelable("data");
            if(photo != null) {
                Log.e("dtgmzx", "成功获取剪切图片");
                // A cropped image is shown, saved to temp.jpg and uploaded.
                savebitmap();
                UploadPic(mFilePhoto);
           }
        }
	}
	
	//图片按比例大小压缩方法
    public void ratio(String urlPath, float pixelW, float pixelH) {
    	// Decodes twice. The first pass, with inJustDecodeBounds, returns no bitmap but fills
    	// outWidth and outHeight, which set the sample size for the real decode.
    	BitmapFactory.Options newOpts = new BitmapFactory.Options();
    	//开始读入图片，此时把options.inJustDecodeBounds 设回true了
    	newOpts.inJustDecodeBounds = true;
    	newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//设置图片解码配置、减少内存占用
    	Bitmap bitmap = BitmapFactory.decodeFile(urlPath,newOpts);
    	newOpts.inJustDecodeBounds = false;
    	int w = newOpts.outWidth;
    	int h = newOpts.outHeight;
    	// Example: with a limit of 800, a 3000x2000 image gives be = (int)(3000/800) = 3, and a
    	// 600x900 image gives (int)(900/800) = 1. A square image matches neither branch, so be
    	// stays 1.
    	int be = 1;//be=1表示不缩放
    	if (w > h && w > pixelW) {//如果宽度大的话根据宽度固定大小缩放
    		be = (int) (newOpts.outWidth / pixelW);
    	} else if (w < h && h > pixelH) {//如果高度高的话根据高度固定大小缩放
    		be = (int) (newOpts.outHeight/pixelH);
    	}
    	// Covers a failed bounds decode, where outWidth and outHeight are -1 and be could come out
    	// as 0 or negative.
    	if (be <= 0) 
    		be = 1;
    	newOpts.inSampleSize = be;//设置缩放比例
    	//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
    	bitmap = BitmapFactory.decodeFile(urlPath,newOpts);
    	//压缩好比例大小后再写入文件
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Recompressed at quality 100, so the file shrinks only through the lower sample size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bi = baos.toByteArray();
			// 保存成功图片
			String temple = Environment.getExternalStorageDirectory() + "/temple";
			File fileTemp = new File(temple);
			if (!fileTemp.exists()) {
				fileTemp.mkdir();
			}
			File fileName = new File(temple, "temp.jpg");
			// 以防万一先删除再创建
			String delPath = temple + "/temp.jpg";
			File delFile = new File(delPath);
			// The source is already decoded into memory, so deleting temp.jpg, which is the same
			// file when the camera branch calls this, loses nothing.
			delFile.delete();
			if (!fileName.exists()) {
				fileName.createNewFile();
			}
			fos = new FileOutputStream(fileName);
			bos = new BufferedOutputStream(fos);
			bos.write(bi);
			Log.e("dtgmzx", "获取到的图片地址是：" + urlPath);
			mFilePhoto = fileName;
			//上传图片
			UploadPic(mFilePhoto);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     *  保存Uri到SD卡上面，执行两种：
     *  1、类似于压缩图片
     *  2、就是继续修改Uri，让它的指向直接为SD卡地址
     */
    private Uri converUri(Uri uri) {
        // Decodes the whole image at full size; any failure returns null, which crop treats as
        // nothing to do.
        InputStream is = null;
        Bitmap       bitmap = null;
        try {
            is = getContentResolver().openInputStream(uri);//通过contentResolver来打开Uri
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            //转换结束
            return saveBitmapToUri(bitmap);
     
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Writes the bitmap straight to temple/temp.jpg as JPEG at quality 100 and returns that file's
     * Uri; on I/O errors it returns null.
     */
    private Uri saveBitmapToUri(Bitmap bitmap) {
        FileOutputStream fos = null;
        //位于SD卡的那个文件对应的uri
        String temple = Environment.getExternalStorageDirectory() + "/temple";
        String fileUrl = temple + "/" + "temp.jpg";
        try {
            File fileTemp = new File(temple);
            if (!fileTemp.exists()) {
                fileTemp.mkdir();
            }
            File fileName = new File(temple, "temp.jpg");
            //以防万一先删除再创建
            File delFile = new File(fileUrl);
            delFile.delete();
            if (!fileName.exists()) {
                fileName.createNewFile();
            }
            fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return Uri.fromFile(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
	
	//------------------------逻辑处理----------------------------------
	private void savebitmap() {
		// Also shows photo in the image view, so each caller displays the image as it saves it.
		if(photo != null) {
			iv_uploadPic.setImageBitmap(photo);
		
		
			ByteArrayOutputStream baos = null;
			BufferedOutputStream bos = null;
			FileOutputStream fos = null;
			try {
				baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bi = baos.toByteArray();
				//保存成功图片
				String temple = Environment.getExternalStorageDirectory() + "/temple";
				File fileTemp = new File(temple);
				if (!fileTemp.exists()) {
					fileTemp.mkdir();
				}
				File fileName = new File(temple, "temp.jpg");
				//以防万一先删除再创建
				String delPath = temple + "/" + "temp.jpg";
				File delFile = new File(delPath);
				delFile.delete();
				if (!fileName.exists()) {
					fileName.createNewFile();
				}
				fos = new FileOutputStream(fileName);
				bos = new BufferedOutputStream(fos);
				bos.write(bi);
				Log.d("dtgmzx", "获取到的图片地址是：" + fileName.getPath());
				// mFilePhoto changes only after a successful write.
				mFilePhoto = fileName;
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
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	private void crop(Uri uri) {
		if(uri == null)
			return;
		// Sends the image to the system crop activity; the crop result comes back as
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		//设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//设置裁剪图片大小
		intent.putExtra("outputX", Integer.parseInt(outX));
		intent.putExtra("outputY", Integer.parseInt(outY));
		
		intent.putExtra("outputFormat", "JPEG");
		// return-data makes the crop activity return the cropped bitmap in the "data" extra, which
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores mUri and avtorDir before super runs, so both are set again after recreation.
		if(savedInstanceState != null) {
			String uriString = savedInstanceState.getString("uri");
			if (uriString != null) {
				mUri = Uri.parse(uriString);
			}
			avtorDir = savedInstanceState.getString("avtorDir");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// mUri and avtorDir survive recreation. photo is lost if the process is killed while
		// the camera is open.
		if(mUri != null) {
			outState.putString("uri", mUri.toString());
		}
		outState.putString("avtorDir", avtorDir);
		super.onSaveInstanceState(outState);
	}

	
	
	//------------------------------------初始化title\网络请求\界面监听----------------------------------------
	@Override
	public void initTitle() {
		setTitle("上传图片");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
		setRightText("");
		HideRightPoint();
	}
	
	/**
	 * 上传Pic
	 * @param file
	 */
	public void UploadPic(File file) {
		// The non-cancelable dialog opens before the request and is hidden in both callbacks.
		ShowDialog("正在上传...", false);
		// 要请求的URL
		String url = "https://api.picture-upload.example/api/UploadAdPic.ashx";
		// 参数
		List<KeyAndValItem> items = new ArrayList<KeyAndValItem>();
		items.add(new KeyAndValItem("Name", "YOUR_APP_NAME"));
		items.add(new KeyAndValItem("Key", "YOUR_API_KEY"));
		// 图片
		List<KeyAndFileItem> keyAndFileItems = new ArrayList<KeyAndFileItem>();
		// The image file is sent under the key "UserPic", next to the Name and Key string fields.
		keyAndFileItems.add(new KeyAndFileItem("UserPic", file));
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity obj) {
				HideDialog();
				if(obj == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				// The entity is cast to UploadAdPicResponse because that class is passed to
				// doPostByStringAndFile below.
				UploadAdPicResponse response = (UploadAdPicResponse) obj.responseEntity;
				if (response == null) {
					ToastUtils.showToast(mContext, "服务器异常");
				} else {
					String status = response.getStatus();
					String message = response.getMessage();
					// Only status "200" counts as success; any other status shows the server's
					// message and leaves the activity open for another try.
					if("200".equals(status)) {
						// 成功
						String userImg = response.UserImg;
						String userImgSrc = response.UserImgSrc;
						// 显示图片
						ImageLoader.getInstance().displayImage(userImg, iv_uploadPic, options);
						Log.e("picname", "url:" + userImgSrc);
						intent.putExtra("UserImgSrc", userImgSrc);
						// The result code is 200, not RESULT_OK, so the calling activity has to
						// check for 200 to read UserImgSrc.
						setResult(200, intent);
						finish();
					}else {
						ToastUtils.showToast(mContext,message);
					}
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity obj) {
				HideDialog();
				ToastUtils.showToast(mContext,"网络连接失败");
			}
		};
		// The request returns at once; the listener's callbacks run when the response or failure
		// arrives.
		HttpUtil.getInstance().doPostByStringAndFile(mContext, url, items, keyAndFileItems, UploadAdPicResponse.class, listener);
	}


	@Override
	public void onClick(View v) {
		// Clicks from the two source views are dispatched by view id to selectPhoto or takePhoto.
		switch(v.getId()) {
		/**
		 * 从相册选择
		 */
		case R.id.sv_select_from_lib:
			selectPhoto();
			break;
		/**
		 * 拍摄相片
		 */
		case R.id.sv_take_photo:
			takePhoto();
			break;
		}
	}
	

}
