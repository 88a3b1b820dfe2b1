/*
 * Launch screen that makes sure the bundled HTML package is unpacked into the app's files
 * directory, asks the server whether that package is current, downloads any changed files and then
 * moves on. onCreate calls sendRequest, whose success callback stores the server settings and, on
 * status "200", calls checkHtml. checkHtml requests the list of files to fetch and runs one
 * DownloadTask per file on a thread pool; the tasks report back through mHandler. Most outcomes
 * end by starting HomeActivity and finishing. The overridden startActivity redirects that to
 * StartPageActivity when the server reported ads. After a successful download, the stored package
 * version and file list are replaced with the server's values.
 */
package com.norsalia.gm.client.main.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviy;
import com.norsalia.gm.client.main.download.DownloadTask;
import com.norsalia.gm.client.main.download.ThreadPoolUtil;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.SplashUpdateRequest;
import com.norsalia.gm.client.main.response.HtmlDownLoadResponse;
import com.norsalia.gm.client.main.response.UpdateHtmlResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.FileUtil;
import com.norsalia.gm.client.main.utils.SharedPreferencesUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.StringUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述: 启动页：解压内置的html包，检查更新，按需下载更新的文件后进入主界面
 */
public class SplashActivity extends BaseActiviy {
	public interface DownLoadCallBack {
		void onSuccess(byte[] responestr);

		void onFail(Throwable throwable);
	}

	/**
	 * Message.what codes handled by mHandler, which is handed to each DownloadTask.
	 */
	public static final int DOWNLOAD_FAIL = 1;
	public static final int UPDATE_PROGRESS = 2;
	public static final int DOWNLOAD_SUCCESS = 3;

	private static final String KeyFileZip = "splash";
	/**
	 * Marker stored under KeyFirstTime. isFirst() treats any other stored value as a first run.
	 */
	private static final String KeyFirstTime = "splash_first";
	private static final String KeyFirstVal = "first_enter";
	/**
	 * Preference key for the comma-separated list of local files that is sent to the server with
	 * the version checks.
	 */
	public static final String KeyLocalFile = "localFileStr";

	/**
	 * File list returned with the download plan. It is saved as the new local file list only on
	 * DOWNLOAD_SUCCESS.
	 */
	private String serverFileStr;
	Context thisContext;
	boolean debug = true;
	private Gson gson = new Gson();
	/**
	 * Ad settings copied from the update response and forwarded as extras by startActivity. HadAd
	 * must equal "true" for the ad page to be used.
	 */
	String HadAd = "";
	String AndroidHomeAd = "";
	String AndroidAdArr = "";
	String HomeAdStayTime = "";
	String HomeAdUrl = "";
	String NoLookAdArr = "";
	/**
	 * Package version reported by the server. It becomes the stored local version once the
	 * downloads succeed.
	 */
	private String serverHtmlVersion;
	private TextView tv_percent;

	/**
	 * Download URLs are split on this marker, and the part after it is the path recreated under
	 * getFilesDir().
	 */
	private static final String FILE_SEPARATOR = "/ApiFiles/ZipFiles";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		thisContext = this;
		tv_percent = findViewById(R.id.tv_percent);

		sendRequest();
	}

	/**
	 * On later runs, the stored file list is re-encoded and replaces the one from FileUtil. After
	 * any unpack attempt, the list is read from FileUtil again.
	 */
	private void sendRequest() {

		String tempStr = FileUtil.getFileString(this);
		// 获取保存桌面程序是否是第一次运行
		if (isFirst()) {
			// Resetting the unzip marker to "0" guarantees the bundled package is unpacked below
			// on a first run.
			SharedPreferencesUtil.putValue(thisContext, "unzip", "0");

			DataHelper.writeStrToSharedPreferences(this, "GMZX", KeyFirstTime, KeyFirstVal);
			DataHelper.writeStrToSharedPreferences(this, "GMZX", KeyLocalFile, tempStr);
			DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "KeyHtmlZipVersion", "71");
		} else {
			String fileStr = DataHelper.GetStringWithKey(this, "GMZX", KeyLocalFile);

			if (!TextUtils.isEmpty(fileStr)) {
				tempStr = URLEncoder.encode(fileStr);
			}
		}

		// Unpacks whenever the stored "unzip" marker is anything other than "5.4.2", including the
		// "0" written on a first run.
		if (!SharedPreferencesUtil.getValue(thisContext, "unzip", "0").equals("5.4.2")) {
			if (copyFileAndUnzip())
				SharedPreferencesUtil.putValue(thisContext, "unzip", "5.4.2");// 新建完，初始化完成

			// The file list and the stored package version are rewritten after every unpack
			// attempt, whether or not it succeeded.
			tempStr = FileUtil.getFileString(this);
			DataHelper.writeStrToSharedPreferences(this, "GMZX", KeyLocalFile, tempStr);
			DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "KeyHtmlZipVersion", "71");
		}
		String[] duqu = URLDecoder.decode(tempStr).split(",");
		int quantity = duqu.length;

		tv_percent.setText("正在检查更新...");

		StringBuilder errStrBuilder = new StringBuilder("");

		// Stored error text is sent with this one request and then cleared, so each error report
		// goes out on a single launch.
		String errstr = DataHelper.GetStringWithKey(thisContext, "GMZX", "KeyErr");
		if (StringManage.IsNotNullAndEmty(errstr)) {
			String allEncoded = URLEncoder.encode(errstr);
			errStrBuilder.append(allEncoded);

			DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "KeyErr", "");
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The sizes sent are pixel counts multiplied by density. For example, 1080 px at density
		// 3.0 is sent as "3240.0".
		float screenWidth = dm.widthPixels * dm.density;
		float screenHeight = dm.heightPixels * dm.density;

		SplashUpdateRequest upReq = new SplashUpdateRequest();
		upReq.Name = "GMZX";
		upReq.Key = "12345678";
		upReq.From = "Android";
		upReq.ErrStr = errStrBuilder.toString();
		upReq.ScreenWidth = "" + screenWidth;
		upReq.ScreenHeight = "" + screenHeight;

		// The URL is built from the request fields, so every field must be set before this call.
		upReq.apiUrl = ApiUrlManage.splashCheckUpdate(upReq);

		SimpleListener simpleListener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity data) {

				// A null entity or a null response is handled like a failed request, which sends
				// the user on without updating.
				if (null == data) {
					ToastUtils.showToast(thisContext, "服务器异常");
					onHttpRequestFailed(data);
					return;
				}
				UpdateHtmlResponse upResult = (UpdateHtmlResponse) data.responseEntity;
				if (null == upResult) {
					ToastUtils.showToast(thisContext, "服务器异常");
					onHttpRequestFailed(data);
					return;
				}
				String status = upResult.getStatus();
				String serVersion = upResult.getAndroidServerVersion();
				String downAdd = upResult.getAndroidServerVersionDownloadUrl();

				String update = upResult.getAndroidVersionDecr();
				String htmlZip = upResult.getHtmlZipVersion();
				String webUrl = upResult.getOpenHtmlFilter();
				serverHtmlVersion = htmlZip;
				HadAd = upResult.getHadAd();
				AndroidHomeAd = upResult.getAndroidHomeAd();
				AndroidAdArr = upResult.getAndroidAdArr();
				HomeAdStayTime = upResult.getHomeAdStayTime();
				HomeAdUrl = upResult.getHomeAdUrl();
				Log.e("dtgmzx", "服务器版本号：" + serVersion);
				Log.e("dtgmzx", "下载地址：" + downAdd);
				Log.e("dtgmzx", "服务器htmlZzip版本: " + serverHtmlVersion);

				DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "ServerVersion", serVersion);
				DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "", update);
				DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "KeyDownNewAppUrl", downAdd);

				// A blank filter from the server leaves the previously stored UrlFilter in place.
				if (!StringUtils.isBlank(webUrl)) {
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "UrlFilter", webUrl);

				}

				// Only status "200" goes on to compare package versions. Any other status moves
				// straight on.
				if ("200".equals(status)) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					// The local side of the comparison is the value under KeyHtmlZipVersion. That
					// is "71" after a first run or an unpack, until a download succeeds.
					checkHtml(DataHelper.GetStringWithKey(thisContext, "GMZX", "KeyHtmlZipVersion"), serverHtmlVersion);
				} else {
					Intent intent = new Intent();

					intent.setClass(SplashActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				}

			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity data) {

				Intent intent = new Intent();

				intent.setClass(SplashActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		};

		HttpUtil.getInstance().checkSplashUpdate(this, upReq, UpdateHtmlResponse.class, simpleListener, null);

	}

	/***
	 *
	 * 检查是否需要更新页面
	 */
	private void checkHtml(String localVersion, String serverVersion) {

		// Equal version strings mean there is nothing to fetch. Otherwise the stored file list is
		// sent, URL-encoded, with the local version, and the reply lists the files to download.
		if (!localVersion.equals(serverVersion)) {

			Log.e("dtgmzx", "home check html " + localVersion);

			// The literal key here equals KeyLocalFile.
			String fileStr = DataHelper.GetStringWithKey(thisContext, "GMZX", "localFileStr");
			String dtFileStr = fileStr;
			if (!TextUtils.isEmpty(fileStr)) {
				dtFileStr = URLEncoder.encode(fileStr);
			}
			RequstClient.htmlRequest("GMZX", "12345678", localVersion, dtFileStr,
                    new CustomResponseHandler(thisContext, false) {
				@Override
				public void onFailure(String error_msg, String flag) {
					super.onFailure(error_msg, flag);

					Intent intent = new Intent();
					intent.setClass(SplashActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void onRefreshData(String data) {
					super.onRefreshData(data);
					// FileStr from this reply becomes the new local file list only after all
					// downloads succeed.
					HtmlDownLoadResponse dResponse = gson.fromJson(data, HtmlDownLoadResponse.class);

					String status = dResponse.getStatus();
					if ("200".equals(status)) {

						serverFileStr = dResponse.FileStr;

						List<String> sliPicList = dResponse.getFileURLArr(); // 需要下载的文件地址

						// An empty file list means there is nothing to download, so the user goes
						// straight on.
						if (sliPicList.size() > 0) {
							if (null == sliPicList || sliPicList.size() < 1) {

								return;
							}

							for (int i = 0; i < sliPicList.size(); i++) {

								String urlTemp = sliPicList.get(i);
								String dtUrl = "";

								// Example: ".../ApiFiles/ZipFiles/staticfiles/images/a.JPG" splits
								// into two parts. That gives dtUrl "/staticfiles/images/a.JPG",
								// dirName "/staticfiles/images" and fileName "a.JPG", saved under
								// getFilesDir() + dirName.
								String[] splitTemp = urlTemp.split(SplashActivity.FILE_SEPARATOR);

								if (splitTemp != null && splitTemp.length == 2) {
									dtUrl = splitTemp[1]; // /staticfiles /images/PhotoAd (1).JPG
								}

								// 去掉文件名，只留目录：/staticfiles /images
								String dirName = dtUrl.substring(0, dtUrl.lastIndexOf("/"));

								String fileName = urlTemp.substring(urlTemp.lastIndexOf("/") + 1, urlTemp.length());
								// PhotoAd (1).JPG

								File targetDir = new File(thisContext.getFilesDir() + dirName);
								// Targets that would resolve outside getFilesDir(), for instance
								// through "..", are left out of the task list.
								if (!isInsideFilesDir(new File(targetDir, fileName))) {
									continue;
								}

								// Each task receives mHandler, whose messages decide when this
								// screen moves on.
								DownloadTask dTask = new DownloadTask(mHandler, urlTemp, targetDir,
										fileName);
								DownloadTaskList.add(dTask);
							}

							if (DownloadTaskList.size() > 0) {
								// The shared static counters are set to the number of queued tasks
								// before any task is submitted.
								DownloadTask.taskCount = DownloadTaskList.size();
								DownloadTask.totalTaskCount = DownloadTaskList.size();
								for (int i = 0; i < DownloadTaskList.size(); i++) {
									ThreadPoolUtil.getInstance().execute(DownloadTaskList.get(i));
								}
							}
						} else {
							Intent intent = new Intent();
							intent.setClass(SplashActivity.this, HomeActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						Tip.showToast(thisContext, dResponse.getMessage());
						onFailure(dResponse.getMessage(), status);
					}
				}
		});
		} else {
			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Created without an explicit Looper while the activity is constructed, so it handles messages
	 * on the main thread. Both failure and success start the next screen and finish. Only success
	 * stores serverFileStr and serverHtmlVersion.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, HomeActivity.class);

			boolean first = isFirst();
			switch (msg.what) {
				case UPDATE_PROGRESS:
					// msg.obj carries an Integer. For example, 3 with totalTaskCount 4 gives
					// 3*100/4 = 75 in integer arithmetic.
					int percent = (Integer) msg.obj * 100 / DownloadTask.totalTaskCount;
					tv_percent.setText("正在解压......");
					break;
				case DOWNLOAD_FAIL:

					Log.e("download", "下载失败");
					if (first) {
						DataHelper.writeStrToSharedPreferences(SplashActivity.this, "GMZX", KeyFirstTime, KeyFirstVal);
					}
					startActivity(intent);
					finish();
					break;

				case DOWNLOAD_SUCCESS:
					Log.e("download", "下载完成");

					if(first){
						DataHelper.writeStrToSharedPreferences(SplashActivity.this, "GMZX", KeyFirstTime, KeyFirstVal);
					}
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", KeyLocalFile, serverFileStr);
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "KeyHtmlZipVersion", serverHtmlVersion);
					startActivity(intent);
					finish();
					break;
			}
		}
	};

	/**
	 * 有广告时先进入广告与引导页，由它再进入主界面
	 */
	@Override
	public void startActivity(Intent intent) {
		// Every transition from this activity passes through here. When HadAd is "true", the
		// HomeActivity target is swapped for StartPageActivity and the ad settings travel as
		// extras.
		if ("true".equals(HadAd)) {
			intent.setClass(this, StartPageActivity.class);
			intent.putExtra("HomeAdStayTime", HomeAdStayTime);
			intent.putExtra("HomeAdUrl", HomeAdUrl);
			intent.putExtra("AndroidHomeAd", AndroidHomeAd);
			intent.putExtra("AndroidAdArr", AndroidAdArr);
		}
		super.startActivity(intent);
	}

	/**
	 * 程序是否第一次运行
	 */
	public boolean isFirst() {
		boolean isFirst = false;

		// Any stored value other than KeyFirstVal counts as a first run.
		String first = DataHelper.GetStringWithKey(SplashActivity.this, "GMZX", KeyFirstTime);
		if (!KeyFirstVal.equals(first)) {
			isFirst = true;
		}
		return isFirst;
	}

	private boolean isInsideFilesDir(File target) {
		try {
			// Canonical paths resolve ".." and symbolic links before the prefix test. Appending
			// the separator stops a sibling such as "files2" from matching "files". An IOException
			// counts as outside.
			String base = getFilesDir().getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private boolean isDownLoadOk = false;
	/**
	 * Collects the tasks built in checkHtml, and its size sets the DownloadTask counters.
	 */
	List<DownloadTask> DownloadTaskList = new ArrayList<DownloadTask>();

	/**
	 * Returns false when the copy or the unzip fails, so the next start tries again.
	 */
	private boolean copyFileAndUnzip() {
		try {
			// If the copy fails, the streams stay open; nothing is unzipped.
			InputStream is = getAssets().open("html.zip");

			// The asset is first copied into getFilesDir() and then extracted from that copy into
			// the same directory, so the package's paths land directly under getFilesDir().
			File zipFile = new File(getFilesDir(), "html.zip");
			FileOutputStream fos = new FileOutputStream(zipFile);

			byte[] buf = new byte[4096];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			is.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			ZipUtil.unzip(getFilesDir() + "/html.zip", getFilesDir() + "/");
			Log.e("dtgmzx", getFilesDir() + "/html.zip");
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
