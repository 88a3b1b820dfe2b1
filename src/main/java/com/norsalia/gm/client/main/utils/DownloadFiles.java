package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.download.DownloadTask;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.HtmlFilesRequst;
import com.norsalia.gm.client.main.response.HtmlDownLoadResponse;
import com.norsalia.gm.client.main.response.UpdateHtmlResponse;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the changed HTML files, downloads them under getFilesDir(), then loads loadUrl once all
 * finish or anything fails.
 */
public class DownloadFiles {

	public static final int DOWNLOAD_FAIL = 1;
	public static final int UPDATE_PROGRESS = 2;
	public static final int DOWNLOAD_SUCCESS = 3;
	private static final int SPLASH_TIME = 3000;
	private static final String FILE_SEPARATOR = "/ApiFiles/ZipFiles";
	private static final String KeyFileZip = "splash";// 压缩名
	private static final String KeyLocalFile = "localFileStr";// 本地文件信息
	private static final String KeyFirstTime = "splash_first";// 是否第一次进入
	private static final String KeyFirstVal = "first_enter";// 确认值
	Context mContext;
	private UpdateHtmlResponse updateHtmlResponse;
	private Handler mHandler;
	private String newfilestr;
	private String newhtmlversion;
	private boolean isDownLoadOk = false;
	List<DownloadTask> DownloadTaskList = new ArrayList<DownloadTask>();
	WebView mWebView;
	String loadUrl;
	private SwipeRefreshLayout swipe_ly;

	public DownloadFiles(Context context, WebView mWeb, String url, SwipeRefreshLayout swipeRefreshLayout) {
		Log.d("dtgmzx", "[下拉刷新时间跟踪]进入下载逻辑：" + TimeUtils.getCurrentTime());
		mContext = context;
		mWebView = mWeb;
		loadUrl = url;
		swipe_ly = swipeRefreshLayout;
		HandlerMerthod();
	}

	/**
	 * The Handler binds to the constructing thread's Looper, so construct on the main thread;
	 * CheckDownLoad polls there.
	 */
	private void HandlerMerthod() {
		mHandler = new Handler() {
			@Override // 更新界面的回调方法
			public void handleMessage(Message msg) {
				switch (msg.what) {
				/* 下载失败 */
				case DOWNLOAD_FAIL:
					// One failed file ends the wait at once, even while other tasks still run.
					isDownLoadOk = true;
					break;
				/* 更新进度条 */
				case UPDATE_PROGRESS:
					break;
				/* 下载成功 */
				case DOWNLOAD_SUCCESS:
					// The file list and version are saved only here, so a failed or empty download
					// sends the old values next time.
					DataHelper.writeStrToSharedPreferences(mContext, "GMZX", KeyLocalFile, newfilestr);
					DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "KeyHtmlZipVersion", newhtmlversion);
					isDownLoadOk = true;
					Log.e("dtgmzx", "[下拉刷新时间跟踪]下载成功：" + TimeUtils.getCurrentTime());
					break;

				}
			}
		};
		// CheckDownLoad re-posts itself every pass until isDownLoadOk is set.
		mHandler.post(new CheckDownLoad());
	}
	public void DownLoadRequest(){

		Log.e("dtgmzx", "[下拉刷新时间跟踪]发出API下载请求：" + TimeUtils.getCurrentTime());

		// A stored file list, URL-encoded, replaces this default.
		String locaFileEncode = FileUtil.getFileString(mContext);
		String locaFileStr = DataHelper.GetStringWithKey(mContext, "GMZX", KeyLocalFile);
		if (!TextUtils.isEmpty(locaFileStr)) {
			locaFileEncode = URLEncoder.encode(locaFileStr);
		}

		HtmlFilesRequst request = new HtmlFilesRequst();


		request.Name = "GMZX";
		request.Key = "12345678";
		request.From = "Android";
		request.FileStr = locaFileEncode;
		request.HtmlZipVersion = DataHelper.GetStringWithKey(mContext, "GMZX", "KeyHtmlZipVersion");
        request.apiUrl = ApiUrlManage.htmlFilesDownLoad(request);
		SimpleListener simpleListener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity result) {

				// Every early exit sets isDownLoadOk so polling stops and the page still loads.
				if(result==null){
					ToastUtils.showToast(mContext, "服务器异常");
					isDownLoadOk = true;
					return;
				}
				HtmlDownLoadResponse response = (HtmlDownLoadResponse) result.responseEntity;
				if(response==null){
					ToastUtils.showToast(mContext, "服务器异常");
					isDownLoadOk = true;
					return;
				}
				if ("200".equals(response.getStatus())) {
					newfilestr = response.FileStr;
					newhtmlversion = response.HtmlZipVersion;
					List<String> fileurl = response.getFileURLArr();
					if(fileurl != null && fileurl.size()>0){
						if (fileurl == null || fileurl.size() < 1) {
							return;
						}
						for (int i = 0; i < fileurl.size(); i++) {
							String URLStr = fileurl.get(i);
							// ".../ApiFiles/ZipFiles/html/a/b.js" splits into two parts, giving
							// directory "/html/a" and name "b.js". URLs not holding the separator
							// exactly once are skipped.
							String[] strArr = URLStr.split(FILE_SEPARATOR);
							String filPath = "";
							if (strArr != null && strArr.length == 2) {
								filPath = strArr[1];
							} else {
								continue;
							}
							filPath = filPath.substring(0, filPath.lastIndexOf("/"));

							String fileName = URLStr.substring(URLStr.lastIndexOf("/") + 1, URLStr.length());
							String fileSavePath = mContext.getFilesDir() + filPath;
							// Targets whose canonical path leaves getFilesDir(), e.g. through ".."
							// segments, are skipped.
							if (!isInsideFilesDir(new File(fileSavePath, fileName))) {
								continue;
							}
							DownloadTask task = new DownloadTask(
									mHandler, URLStr, new File(fileSavePath),
									fileName);
							DownloadTaskList.add(task);
						}
						if (DownloadTaskList.size() > 0) {
							// Both static counts are set before any task is submitted.
							DownloadTask.taskCount = DownloadTaskList.size();
							DownloadTask.totalTaskCount = DownloadTaskList
									.size();

							for (int i = 0; i < DownloadTaskList.size(); i++) {
								com.norsalia.gm.client.main.download.ThreadPoolUtil.getInstance().execute(DownloadTaskList.get(i));
							}
						}
					}
					// With no task queued nothing posts back to the handler, so the wait ends
					// here.
					if (DownloadTaskList.size() == 0) {
						isDownLoadOk = true;
					}
				} else {
					isDownLoadOk = true;
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity result) {
				isDownLoadOk = true;
			}
		};
		HttpUtil.getInstance().htmlFilesDownLoad(mContext, request, HtmlDownLoadResponse.class, simpleListener,null);
	}

	/**
	 * The trailing separator keeps a sibling such as "files2" from matching; the directory itself
	 * and a canonicalization failure count as outside.
	 */
	private boolean isInsideFilesDir(File file) {
		try {
			String base = mContext.getFilesDir().getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	class CheckDownLoad implements Runnable {

		@Override
		public void run() {
			if (isDownLoadOk == true) {
				mWebView.loadUrl(loadUrl);
				swipe_ly.setRefreshing(false,"刷新成功");
			} else {
				mHandler.post(new CheckDownLoad());
			}
		}
	}

}
