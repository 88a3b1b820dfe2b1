/*
 * Hosts the shop's pages in the Tencent X5 WebView and gives them native features. The constructor
 * rewrites the start URL (local file or server copy, the UrlFilter list, then the from and
 * app_para query values), applies settings, installs a chrome client and a view client, registers
 * the AppCall and LocalStorage JavaScript bridges, and loads the page. Each link goes through
 * OpenNewWindow, which compares it with the last finished URL to choose between a new
 * WebViewActivity and the current view. Each finished page receives login data and stored items
 * through its AppFunction. Bridge methods, which the WebView runs off the main thread, act only
 * while IsOwnPage accepts PageUrl; they hand screen and payment work back to the main thread
 * through Handlers and through fields that the pay commands and GetPayConfig fill first.
 */
package com.norsalia.gm.client.main.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.huanxin.activity.ChatActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.norsalia.gm.client.main.activity.FindShakeActivity;
import com.norsalia.gm.client.main.activity.Find_UserDynamicActivity;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.activity.MessageTypeActivity;
import com.norsalia.gm.client.main.activity.OrderPayActivity;
import com.norsalia.gm.client.main.activity.ShareImgZoomAct;
import com.norsalia.gm.client.main.activity.ShopMapLocation;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.activity.WebViewUploadPicActivity;
import com.norsalia.gm.client.main.alipay.PayResult;
import com.norsalia.gm.client.main.alipay.SignUtils;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.impl.ShareResult;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;
import com.norsalia.gm.client.main.localstorage.LocalStorage;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetUserInfoRequest;
import com.norsalia.gm.client.main.response.GetUserInfoResponse;
import com.norsalia.gm.client.main.simcpux.MD5;
import com.norsalia.gm.client.main.simcpux.SimcpuxUtil;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CheckQueryString;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LogUtil;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.MyShareSDK;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.StringUtils;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Not a View itself: it drives a WebView that the caller owns. Bridge commands, payment results
 * and brightness changes all cast mContext to Activity, so it must be built with an Activity
 * context. Construction must happen on the main thread, because the no-argument Handlers below
 * bind to the Looper of the thread that creates them.
 */
@SuppressLint("JavascriptInterface")
public class BaseWebView {
	public WebView thisWebView;
	public Context mContext;
	public View shareBtn;
	/**
	 * Dismissed after every share-button tap, so it must be non-null whenever shareBtn is given.
	 */
	PopupWindow menuPopupWindow;
	/**
	 * Optional. It gets onLoadError when no network is detected or the WebView reports an error,
	 * and onLoadFinished once progress reaches 100.
	 */
	private WebViewLoadListener wbLoadListener;
	
	public int ThisUrlLoadTimes;
	public String WebTitle;
	public String getWebTitle() {
		return WebTitle;
	}
	public void setWebTitle(String webTitle) {
		WebTitle = webTitle;
	}
	
	
	
	
	/**
     * 判断网址是否已经载入完成了
     */
    public boolean GoBack=false,Debug=true,loaded=false;
    
	/**
     * 2. 微信分享
     */
	public String ShareTitle="", ShareImg = "http://m.shop.example/share_img.png", ShareUrl="",ShareContent = "m.shop.example";
	
	/**
     * 3. 手电筒
     */
    private int nowLight=-1;//记录当前屏幕亮度
    
    
    /**
     * Comma-separated page file names, read from the GMZX preferences under UrlFilter. A blank
     * value turns off every server redirect that isInFilert would otherwise cause.
     */
    private String filter; 
    
    /**
     * Both hold whichever readable or writable database getKeyFromDb or a LocalStorage bridge call
     * opened last; closeDb closes only that one.
     */
    LocalStorage localStorageDBHelper;
	private SQLiteDatabase database;
	
	
	/**
	 * Steps run in a fixed order: local-file check, filter redirect, query values, network check,
	 * settings, clients, bridges, load. Query values are added after both rewrites, so a URL
	 * switched to the server still gets from and app_para. The page loads even when no network is
	 * found; only the listener is told.
	 */
	public BaseWebView(final String url,
			WebView webview,
			final Context context,
			final TextView tv_base_title,
			View shareBtn,
			PopupWindow menuPopupWindow,
			WebViewLoadListener wbLoadListener) {
		
		
		this.thisWebView = webview;
		this.mContext = context;
		this.shareBtn = shareBtn;
		this.menuPopupWindow = menuPopupWindow;
		this.wbLoadListener = wbLoadListener;
		
		// 对于本地被处理里面的本地URL进行处理
		String FinalURL=url;
		Log.e("shopapp","[处理前  加载的URL]:"+url);
		
		// 准备加载之前，先对于本地URL进行检测和处理
		Log.e("shopapp","[拦截中  加载的URL]:"+FinalURL);
		if(FinalURL.indexOf("file://")!=-1){//如果是本地页面
			String RelFileURL=FinalURL;
			if(FinalURL.indexOf("?")!=-1) RelFileURL=FinalURL.split("\\?")[0];
			String URL = RelFileURL.split("file://")[1];
			Log.e("shopapp","[查找本地URL]:"+URL);
			String LocalURL=context.getFilesDir()
					+"/"
					+URL.split("/")[URL.split("/").length-1];
			File LocalFile=new File(URL);
			File HtmlFile=new File(LocalURL);
			if(HtmlFile.exists()){//本地已经存在该文件
				Log.e("shopapp", "存在本地！");
			}else{//在服务器读取
				Log.e("shopapp", "不存在本地！");
				if(FinalURL.contains("android_asset")){//来自asset
					FinalURL="http://m.shop.example/"
							+FinalURL.split("/")[FinalURL.split("/").length-1];
				}else if(FinalURL.indexOf("files/")!=-1){
					FinalURL="http://m.shop.example/"
							+FinalURL.split("files/")[1];
				}
			}
		}
		Log.e("shopapp","[拦截后  加载的URL]:"+FinalURL);
		
		
		//判断是否需要重定向到网络URL
		filter=DataHelper.GetStringWithKey(context,"GMZX","UrlFilter");
		Log.e("shopapp","[服务器的filter]:"+filter);
		// isInFilert returns false when the page's file name is on the list, so listed pages stay
		// local. Every other android_asset or files/ page not on the shop host moves to the
		// server. For example, with filter cart.html a local cart.html stays, while detail.html is
		// redirected.
		if(!StringUtils.isBlank(filter)){
			if(isInFilert(filter,FinalURL)&&FinalURL.indexOf("shop.example")==-1){
				Log.e("shopapp", "[存在页面需要打开服务器地址]");
				if(FinalURL.contains("android_asset")){//来自asset
					FinalURL="http://m.shop.example/"
							+FinalURL.split("/")[FinalURL.split("/").length-1];
				}else if(FinalURL.split("files/").length>1){
					FinalURL="http://m.shop.example/"
							+FinalURL.split("files/")[1];
				}
			}
		}
		
		// 对加载网址添加参数
		FinalURL=UrlQueryStringMaker(FinalURL);
		
		// 判断是否存在网络
		if(!NetUtil.checkNetWork(context)&&wbLoadListener!=null)
				wbLoadListener.onLoadError();//检测不到网络，通知加载失败
		
		//为了使webkit可以调式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
			WebView.setWebContentsDebuggingEnabled(true);
		
		//初始化WebSettings,并设定
        if(!webview.getSettings().equals(null)){
        	// The settings object is kept in mWebSettings; the calls below run only here, once per
        	// instance.
        	mWebSettings = webview.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            // No cache is read, so pages always come from the network or from files.
            mWebSettings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);//webview缓存设置
            mWebSettings.setDomStorageEnabled(true);//支持本地存储
            mWebSettings.setSupportZoom(true);
            mWebSettings.setDisplayZoomControls(false);//是否内置缩放按钮。
            mWebSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕大小
            mWebSettings.setUseWideViewPort(true);//可任意比例缩放
            mWebSettings.setLoadWithOverviewMode(true);// 设置是否以 概览模式 加载页面，即缩放内容以适应屏幕宽度
            //缓存配置
            mWebSettings.setDatabaseEnabled(true);
            // The app cache goes to the cache directory. The database path is derived as the
            // parent of getFilesDir() plus /databases/.
            String appCachePath = context.getCacheDir().getAbsolutePath();
	        mWebSettings.setAppCachePath(appCachePath);
	        mWebSettings.setAppCacheEnabled(true);
	        mWebSettings.setAllowFileAccess(true);
	        mWebSettings.setDatabasePath(context.getFilesDir().getParentFile().getPath()+"/databases/");
        }else LogUtil.e("shopapp","basewebview  == null");
        
      		// 触发网页回调
      		webview.setWebChromeClient(new WebChromeClient() {
      			//设置标题
      			@Override
  				public void onReceivedTitle(com.tencent.smtt.sdk.WebView view,
  						String title) {
  					// ShareTitle gets the full title before it is shortened with
  					// StringManage.cutStr(title,26,false) for the header. Without a title view
  					// neither happens, so ShareTitle keeps its earlier value.
  					super.onReceivedTitle(view, title);
  					if(tv_base_title!=null){
  						ShareTitle=title;
  						title=StringManage.cutStr(title,26,false);
  						tv_base_title.setText(title);
  					}
  				}
      			
      			@Override
  				public void onProgressChanged(com.tencent.smtt.sdk.WebView view,
  						int newProgress) {
  					super.onProgressChanged(view, newProgress);
  					// Only progress of 100 or more reaches the listener; lower values are ignored.
  					if(newProgress>=100){
  						if(wbLoadListener!=null)
  							wbLoadListener.onLoadFinished();
  					}
  						
  				}
      		});
      		
    	  
    	   
      		thisWebView.setWebViewClient(new WebViewClient() {
      			
      			@Override
      			public boolean shouldOverrideUrlLoading(WebView view,
      					String url) {
      				Log.e("BaseWebview", "shouldOverrideUrlLoading");
      				boolean isOpenNewWindow = false;
      				// Cleared on every intercepted link and set again in onPageFinished, so a
      				// Login command that arrives mid-navigation is ignored.
      				loaded=false;
      				if(url.indexOf("file://")==-1){
      					// Shown only for non-file URLs, matching onPageFinished, which dismisses
      					// it only for those. A new-window link dismisses it at once.
      					dialog=CommonLoadingProgressDialog.show(context,
      							"正在加载...", false, null);
      				}
      				// LoadedUrl is the last URL that onPageFinished reported; OpenNewWindow
      				// returns false when the link equals it.
      				String oldurl=getLoadedUrl();
      				isOpenNewWindow = OpenNewWindow(url,oldurl);
      				// Returning true keeps the current view where it is. The new WebViewActivity
      				// receives the raw URL as WebViewURL.
      				if(isOpenNewWindow){
      					if(dialog!=null) dialog.dismiss();
      					Activity NowAct=(Activity) context;
      					Intent intent=new Intent();
        				intent.putExtra("WebViewURL", url);
      					intent.setClass(context, WebViewActivity.class);
      					NowAct.startActivity(intent);
      					if(Debug) Log.e("shopapp", "[BaseWebView]1."+"跳转到新WebViewActivity加载网页:"+url);
      				}else{
      					if(Debug) Log.e("shopapp", "[BaseWebView]1."+"在当前页面加载网页:"+url);
      					// A link marked openNewWindow=0 and without app_para is reloaded here with
      					// from and app_para added, and returning true stops the default load. Any
      					// other link returns false, and the WebView loads it unchanged.
      					if(url.indexOf("openNewWindow=0")!=-1&&
      							url.indexOf("app_para")==-1){//指定在当前窗口打开且未带app_para参数
          					if(!StringUtils.isBlank(filter)){
          						// Only a relative files/ path (one not starting with http) that is
          						// outside the shop host and not on the filter list is switched to
          						// the server. For example, files/cart.html?id=2 becomes the server
          						// root plus cart.html?id=2.
          						if(isInFilert(filter,url)&&url.indexOf("shop.example")==-1&&!url.startsWith("http")&&url.indexOf("files/")!=-1){
          							Log.e("shopapp", "[存在页面需要打开服务器地址]");
          							url="http://m.shop.example/"
          									+url.split("files/")[1];
          						}
          					}
          					view.loadUrl(UrlQueryStringMaker(url));
          					isOpenNewWindow=true;//已在当前页面加载，不再交给WebView默认处理
          				}
      				}
      				return isOpenNewWindow;
      			}

                @Override
				public void onPageStarted(com.tencent.smtt.sdk.WebView view,
						String url, Bitmap favicon) {
					Log.e("onPageStarted","url:"+url);
					// Set before the page's scripts run, so IsOwnPage judges bridge calls and
					// DoJsAppFunction by the page that is loading now.
					PageUrl=url;
					super.onPageStarted(view, url, favicon);
				}
      			
				@Override
				public void onReceivedError(com.tencent.smtt.sdk.WebView view,
						int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					Log.e("load error","desc:"+description);
					if(wbLoadListener!=null)
						wbLoadListener.onLoadError();
				}


				/**对于已经载入的链接进行处理
				 * 1。注入变量
				 * 判断加载是否完成
				 */
				@Override
				public void onPageFinished(com.tencent.smtt.sdk.WebView view, final String url) {
					// Order matters: LoadedUrl is updated, the page gets its data, the dialog
					// closes, loaded enables the Login command, and the share button is rebound to
					// this url.
					super.onPageFinished(view, url);
					Log.e("BaseWebview","onfinished");
					
					// 对已加载进行变量注入
					if(!NetUtil.checkNetWork(context)&&wbLoadListener!=null)
						wbLoadListener.onLoadError();//检测不到网络，通知加载失败
					setLoadedUrl(url);
					// isLoadFinished true sends 1 as the last value of the AppFunction string.
					DoJsAppFunction(context,view,true);
					if(url.indexOf("file://")==-1){
						if(dialog!=null) dialog.dismiss();
					}
					loaded=true;
					// Rebound on every finished page so the click shares this page's URL, cleaned
					// by RemoveParaFromShareUrl. Title, text and image are read at click time, so
					// changes from the Share command or the title callback are included.
					if(shareBtn!=null)
						shareBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
									String ShareURL=RemoveParaFromShareUrl(url);
									MyShareSDK ShareSDK=new MyShareSDK(new ShareResult() {
										
										@Override
										public void onShareSuccess() {
											
										}
										
										@Override
										public void onShareFial() {
											
										}
									});
									ShareSDK.showShare(mContext,
											ShareTitle,
											ShareContent,
											ShareURL,
											ShareImg);
									menuPopupWindow.dismiss();
							}
						});
				}
			});
      		
      		   //向 HTML 里注入js对象
      		thisWebView.addJavascriptInterface(new WebAppInterface(context),"AppCall");
      		// Exposes the SQLite-backed key/value store to page script under the name
      		// LocalStorage, next to AppCall above.
      		thisWebView.addJavascriptInterface(new LocalStorageJavaScriptInterface(context), "LocalStorage");
      		
      		if(Debug)Log.e("shopapp", "[处理后  加载的URL]:"+FinalURL);
      		// Seeds PageUrl with the final start URL so IsOwnPage has a value before onPageStarted
      		// first runs.
      		PageUrl=FinalURL;
      		thisWebView.loadUrl(FinalURL);
      		
	}
	
	
	
		public String getLoadedUrl() {
			return LoadedUrl;
		}




		public void setLoadedUrl(String loadedUrl) {
			LoadedUrl = loadedUrl;
		}




			public WebSettings mWebSettings;
			public String  LoadedUrl="";
			// 当前载入的页面（JS接口在后台线程读取）
			private volatile String PageUrl="";
			/**
			 * Receives the prepay JSON from the thread started in GetPayConfig and runs on the
			 * thread that built this object. It reads appid, mch_id, prepay_id and nonce_str,
			 * fills a PayReq with the fixed package Sign=WXPay and a fresh timestamp, signs the
			 * request and sends it.
			 */
			Handler handler = new Handler() {
			    @Override
			    public void handleMessage(Message msg) {
			    	JSONObject json = (JSONObject) msg.obj;
			    	// Seconds, not milliseconds: 1234567 ms becomes 1234.
			    	String wxTime=Long.valueOf(System.currentTimeMillis() / 1000).toString();
			    	try {
			    		String appId = json.getString("appid");
			    		String partnerId=json.getString("mch_id");
			    		String prepayId=json.getString("prepay_id");
			    		String packageValue="Sign=WXPay";
			    		String nonceStr=json.getString("nonce_str");
			    		WXSingMaker(appId, nonceStr, packageValue, partnerId, prepayId,wxTime);
						PayReq req = new PayReq();
				 		req.appId = appId;							// 微信开放平台审核通过的应用APPID
							req.partnerId = partnerId;							// 微信支付分配的商户号
							req.prepayId = prepayId;							// 微信返回的支付交易会话ID
							req.packageValue = packageValue;							// 暂填写固定值Sign=WXPay
							req.nonceStr = nonceStr;						// 随机字符串
							req.timeStamp = wxTime;							// 时间戳
							// Names are in alphabetical order, and genAppSign joins them in list
							// order, so this order becomes the signed text, e.g.
							// appid=A&noncestr=N&...&timestamp=T&key=K.
							List<NameValuePair> signParams = new LinkedList<NameValuePair>();
							signParams.add(new BasicNameValuePair("appid", req.appId));
							signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
							signParams.add(new BasicNameValuePair("package", req.packageValue));
							signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
							signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
							signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

							req.sign = genAppSign(signParams);
			    		// Sent through WxApi, which GetPayConfig registered before starting the
			    		// thread that posts here. The Activity is then finished whatever the
			    		// payment outcome.
			    		WxApi.sendReq(req);
			    		((Activity) mContext).finish();
			    	} catch (JSONException e) {
			    		e.printStackTrace();
			   		}
			   }
			};
			
			private static final int SDK_PAY_FLAG = 2;
			/**
			 * Handles the Alipay result string posted by the pay thread. 9000 opens the decoded
			 * SuccessUrl in a new WebViewActivity, 8000 only shows a toast, and any other status
			 * opens the decoded FalseUrl. Both URL cases finish the current Activity.
			 */
			private Handler mHandler = new Handler() {
		        public void handleMessage(Message msg) {
		            switch (msg.what) {
		                case SDK_PAY_FLAG: {
		                    PayResult payResult = new PayResult((String) msg.obj);
		                    Log.d("shopapp", "[支付宝支付结果]"+payResult.getResult());
		                    String resultStatus = payResult.getResultStatus();
		                    Log.d("shopapp", "[支付宝支付结果]"+resultStatus);
		                    // 判断resultStatus 为9000则代表支付成功
		                    if (TextUtils.equals(resultStatus, "9000")) {
		                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
		                    	Intent intent=new Intent();
		                		// SuccessUrl holds the still-encoded value that Paywxali read from
		                		// the query; it is decoded once here.
		                		SuccessUrl=URLDecoder.decode(SuccessUrl);
		                		intent.putExtra("WebViewURL", SuccessUrl);
		        				intent.setClass(mContext, WebViewActivity.class);
		        				mContext.startActivity(intent);
		        				((Activity) mContext).finish();
		                    } else {
		                        // 判断resultStatus 为非"9000"则代表可能支付失败
		                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
		                        if (TextUtils.equals(resultStatus, "8000")) {
		                            // The Activity stays open and neither URL is opened.
		                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
		                        } else {
		                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
		                        	Intent intent=new Intent();
		                    		FalseUrl=URLDecoder.decode(FalseUrl);
		                    		intent.putExtra("WebViewURL", FalseUrl);
		            				intent.setClass(mContext, WebViewActivity.class);
		            				mContext.startActivity(intent);
		            				((Activity) mContext).finish();
		                        }
		                    }
		                    break;
		                }
		                default:
		                    break;
		            }
		        };
		    };
			
		    /**
		     * Applies brightness changes on the thread that built this object, because bridge
		     * commands arrive on another thread. what 0 sets the window to obj/255, so 255 gives
		     * 1.0; what 1 restores from nowLight.
		     */
		    private Handler lightHandler=new Handler(){
		    	@Override
		    	public void handleMessage(Message msg) {
		    		if(msg.what==0){//调高亮度
				    	int nowInt=(Integer)msg.obj;
				    	// Values of 0 or less become 1: for example, 0 gives 1/255 (about 0.004)
				    	// instead of 0.
				    	nowInt=nowInt<=0?1:nowInt;
				    	Window window = ((Activity) mContext).getWindow();
		                WindowManager.LayoutParams layoutParams = window.getAttributes();
		                float f = nowInt / 255.0F;
		                layoutParams.screenBrightness = f;
		                window.setAttributes(layoutParams);
		    		}else if(msg.what==1){//恢复低亮度
		    			int nowInt=(Integer)msg.obj;
		    			Window window = ((Activity) mContext).getWindow();
		                WindowManager.LayoutParams layoutParams = window.getAttributes();
		                // -1 means LightHigh never read a level, so the current system brightness
		                // is read instead. If that setting is missing too, nowInt stays -1 and is
		                // then clamped to 1.
		                if(nowInt==-1){
		                	try {
								nowInt=Settings.System.getInt(mContext.getContentResolver(), 
								        Settings.System.SCREEN_BRIGHTNESS);
							} catch (Settings.SettingNotFoundException e) {
								e.printStackTrace();
							}
		                }
		    			nowInt=nowInt<=0?1:nowInt;
		    			float f = nowInt / 255.0F;
		                layoutParams.screenBrightness = f;
		                window.setAttributes(layoutParams);
		                // This second write sets BRIGHTNESS_OVERRIDE_NONE, so the window ends up
		                // following the system brightness, not the value just set.
		                layoutParams.screenBrightness=WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		                window.setAttributes(layoutParams);
		    		}
		    	}
		    };
		    
		    /**
		     * Only Paywxali fills SuccessUrl and FalseUrl, which mHandler opens. PayOrder uses
		     * local variables with the same names.
		     */
		    private String SuccessUrl;
		    private String FalseUrl;
		    private String noticeUrl;
			/**
			 * Filled from the pay-config response. apikey ends the strings signed by WXSingMaker
			 * and genAppSign; str_AlipayPrivateKey signs the Alipay order string.
			 */
			private String appid;
			private String apikey;
			private String partner;
			private String seller_id;
			private String str_AlipayPrivateKey;
			/**
			 * Copied by Paywxali from the query. PayType 1 or 2 picks the payment path in
			 * GetPayConfig, and OrderType picks the order subject.
			 */
			private String OrderNum,PayMoney,PayType,OrderType;



			/**
			 * Shared by page navigation and the TalkTo lookup. Each show replaces the reference,
			 * so only the latest dialog can be dismissed through it.
			 */
			private CommonLoadingProgressDialog dialog;
			/**
			 * Created and registered in GetPayConfig before the thread that posts to handler is
			 * started.
			 */
			private IWXAPI WxApi;
			
			//关闭本地数据库
			public void closeDb(){
				// Closes only the handle stored last by getKeyFromDb or a LocalStorage call; a
				// null field means none was opened.
				if(database!=null)
					database.close();
			}
			
			/**
			 * 判断是否需要打开服务器地址
			 * @param filter
			 * @param url
			 * @return true表示需要打开服务器地址
			 */
			private boolean isInFilert(String filter,String url) {
				// Compares the URL's last path segment, with the query removed, against each
				// comma-separated entry. It returns false on the first exact match and true when
				// none match. Example: filter index.html,cart.html and url
				// .../files/cart.html?id=3 give segment cart.html, so false; .../files/detail.html
				// gives true.
				String[] filterList=filter.split(",");
				for(int i=0;i<filterList.length;i++){
					if(url.indexOf("?")!=-1){
						String relUrl=url.split("\\?")[0];
						if(relUrl.split("/")[relUrl.split("/").length-1].equals(filterList[i])){
							return false;
						}
					}else{
						if(url.split("/")[url.split("/").length-1].equals(filterList[i])){
							return false;
						}
					}
				}
				return true;
			}
			/**
			 * 判断是否本地文件或本站链接，只有这些页面可以调用App接口
			 */
			private boolean IsOwnPage(String url) {
				// Accepts any file: URL and the host shop.example or any subdomain of it.
				// m.shop.example passes endsWith(".shop.example"), but notshop.example fails
				// because the dot is required. A URL without a host, such as an empty PageUrl,
				// gives false.
				Uri uri=Uri.parse(url);
				String host=uri.getHost();
				return "file".equals(uri.getScheme())||(host!=null&&(host.equals("shop.example")||host.endsWith(".shop.example")));
			}
			//刷新webview
			public void reload(){
		    	thisWebView.reload();
		    }
			
			
			/**
			 * webview与js交互接口
			 * @param context
			 * @param thiswebview
			 * @param isLoadFinished
			 */
			public void DoJsAppFunction(Context context,WebView thiswebview,boolean isLoadFinished){
				// Only for own pages, calls the page's AppFunction with two single-quoted strings,
				// e.g. javascript:AppFunction('GMZX,<key>,<token>,android,1','{"a":"1"}'). The
				// first string joins name, key, the LoginUtil token, device and the finished flag;
				// the second is getKeyFromDb's output.
				if(!thiswebview.equals(null)&&!context.equals(null)&&IsOwnPage(PageUrl)){//外部页面不传入token和本地存储
					String token= LoginUtil.GetToken(context);
					//AppFunction( Name,Key,Token, Device,isLoadFinished, LocalStorage) 
					String appFunction="'"+"GMZX"
							+","+"12345678"
							+","+token
							+","+"android"
							+","+(isLoadFinished?1:0)
							+"'";
						Log.e("shopapp", "[APPFUNCTION]"+appFunction);
						try {
							// An exception while reading the store or loading the script is only
							// logged, and the page then gets no AppFunction call.
							String database=getKeyFromDb();Log.e("shopapp", "[APPFUNCTION database]"+database);
							thiswebview.loadUrl("javascript:AppFunction("+appFunction+","+database+")");
						} catch (Exception e) {
							e.printStackTrace();
						} 
				}
			}
			
			
			//将本地存储的数据拼接成json字符串
			private String getKeyFromDb() {
				// Returns '' (an empty JS string) when the table is empty or reading fails.
				// Otherwise it returns all rows as one JSON object inside a single-quoted JS
				// string, reading _id and value by column name.
				String string="''";
				StringBuffer json=new StringBuffer();
				localStorageDBHelper = LocalStorage.getInstance(mContext);
				database =localStorageDBHelper.getReadableDatabase();
				try {
				Cursor c= database.rawQuery("SELECT * FROM local_storage_table",null);
				if(c!=null){
					if(c.getCount()>0){
						json.append("{");
						while (c.moveToNext()) {
							String id=c.getString(c.getColumnIndex("_id"));
							String value=c.getString(c.getColumnIndex("value"));
							// isLast keeps the comma off the final pair: rows (a,1),(b,2) give
							// {"a":"1","b":"2"}.
							if(c.isLast()){
								json.append(JSONObject.quote(id)+":"+JSONObject.quote(value));
							}
							else{
								json.append(JSONObject.quote(id)+":"+JSONObject.quote(value)+",");
							}
							Log.v("info","id是 "+id+"value "+value);
						}						
						
						String newString=json.toString().substring(0, json.length()-2);
						json.append("}");
						// 作为JS字符串传入：转义反斜杠、单引号和%（javascript:网址会解码%）
						string="'"+json.toString().replace("\\","\\\\").replace("'","\\'").replace("%","\\u0025")+"'";
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return string;
			}

			/**
			 * Calls the page's UploadPicOk with url as a single-quoted JS string; the url is
			 * inserted as is.
			 */
			public void DoJsUploadPicOk(WebView thiswebview, String url){
				if(!thiswebview.equals(null)&&!mContext.equals(null)){
					String appFunction="'"+url+"'";
						thiswebview.loadUrl("javascript:UploadPicOk("+appFunction+")");
				}
			}
			
			/**
			 * Key/value store for page script, backed by local_storage_table (_id as the key,
			 * value as the text) through the LocalStorage helper. Each method does nothing, or
			 * returns null, unless IsOwnPage accepts PageUrl. Each call that touches the table
			 * reassigns the outer database field.
			 */
			public class LocalStorageJavaScriptInterface {
				  private Context mContext;
				  
				  private LocalStorage localStorageDBHelper;
				  LocalStorageJavaScriptInterface(Context c){
					  mContext = c;
					  localStorageDBHelper = LocalStorage.getInstance(mContext);
				  }

				  @JavascriptInterface
				  public String getItem(String itemId) {
					  String value = null;
					  if(!IsOwnPage(PageUrl))
						  return null;
					  if (itemId != null) {
					    database = localStorageDBHelper.getReadableDatabase();
					    Cursor cursor = database.query(
					        "local_storage_table",   // The table to query
					        null,                    // The columns to return
					        "_id = ?",               // The columns for the WHERE clause
					        new String[] { itemId }, // The values for the WHERE clause
					        null,                    // don't group the rows
					        null,                    // don't filter by row groups
					        null                     // The sort order
					    );
					    if (cursor.moveToFirst()) {
					      // Index 1 is the second column of the full row, while getKeyFromDb reads
					      // the same data by the name value, so value must stay the table's second
					      // column.
					      value = cursor.getString(1);
					    }
					    cursor.close();
					  }
					  return value;
				  }

				  @JavascriptInterface
				  public void setItem(String itemId, String value) {
					  // Blank keys or values are ignored, so an empty string cannot be stored;
					  // removeItem is the way to drop a key.
					  if(StringUtils.isBlank(itemId)||StringUtils.isBlank(value)||!IsOwnPage(PageUrl))
						  return;
					  Log.e("SetItem","key:"+value);
					  // getItem decides between update and insert, keeping one row per key; it
					  // also repeats the IsOwnPage check.
					  String localValue = getItem(itemId);
					  database = localStorageDBHelper.getWritableDatabase();
					  ContentValues values = new ContentValues();
					  values.put("_id", itemId);
					  values.put("value", value);
					
					  if (localValue != null) {
					    database.update(
					        "local_storage_table",
					        values,
					        "_id = ?",
					        new String[] { itemId }
					    );
					  } else {
					    database.insert(
						"local_storage_table", 
						null, 
						values
					    );
					  }
				  }

				  @JavascriptInterface
				  public void removeItem(String itemId) {
					  // A null key or a foreign page does nothing, and a key that is not stored
					  // deletes no rows.
					  if (itemId != null && IsOwnPage(PageUrl)) {
					    database = localStorageDBHelper.getWritableDatabase();
					    database.delete(
					        "local_storage_table",
					        "_id = ?",
					        new String[] { itemId }
					    );
					  }
				  }

				  @JavascriptInterface
				  public void clear() {
					  // Deletes every row in the table.
					  if(!IsOwnPage(PageUrl))
						  return;
					  database = localStorageDBHelper.getWritableDatabase();
					  database.delete(
					      "local_storage_table",
					      null,
					      null
					  );
				  }
			}
			
			
			
			/**
			 * Js与客户端交互接口
			 */
			public class WebAppInterface {
				
			    /**
			     * The same Context as the outer mContext, passed in by the constructor; the
			     * commands use this copy.
			     */
			    Context mContext;

			    /** Instantiate the interface and set the context */
			    WebAppInterface(Context c) {
			        mContext = c;
			    }
			    
				/**
				 * Single entry point for page commands. Act is read from the query string and
				 * compared case-sensitively with each command name in turn. The names are
				 * distinct, so only the matching branch runs.
				 */
				@JavascriptInterface
			    public void GoBack(String QueryString){
			    	if(!IsOwnPage(PageUrl))//外部页面不可以调用App接口
			    		return;
			    	/**
			    	 * 获取App调用指令
			    	 */
			    	//App调用Act
			    	String Act= CheckQueryString.GetValWithPara("Act", QueryString);
			    	Log.e("act","act:"+Act);

					// Ignored until the current page finishes loading, because loaded stays false
					// between a link and onPageFinished.
					if(Act.equals("Login")){ //跳转到登录页面
			    		if (loaded) { //如果页面已经加载完成了，就马上跳转。
			    			Activity NowAct=(Activity) mContext;
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							NowAct.startActivity(intent);

						}
					}
			    	// Clears the stored token and returns to the home screen: through the gohome
			    	// preference and a fresh HomeActivity, or by showing the home fragment when
			    	// already there. In both cases it then opens LoginActivity on top.
			    	if(Act.equals("LoginOut")){//退出登陆
			    		DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "token", "");
			    		Activity NowAct=(Activity) mContext;
			    		// Exact class comparison, so a subclass of HomeActivity counts as another
			    		// Activity.
			    		if(NowAct.getClass()!=HomeActivity.class){
			    			DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gohome", "1");
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, HomeActivity.class);
			    			NowAct.startActivity(intent);
			    			NowAct.finish();
			    		}else{
			    			//在HomeActivity
			    			if(NowAct!=null){
			    				HomeActivity homeActivity=((HomeActivity)NowAct);
			    				if(homeActivity.fragmentManager!=null)
			    					homeActivity.showFragment(homeActivity.f_home, homeActivity.fragmentNameArray[0]);
			    			}
			    		}
			    		{//退出登入，就调到登入窗口
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    			NowAct.startActivity(intent);
			    		}
			    	}
			    	if(Act.equals("GoBack")){//关闭当前页面
			    		Activity NowAct=(Activity) mContext;
			    		NowAct.finish();
			    	}
			    	// Same pattern as GoMy, GoCart and GoSort. Outside HomeActivity, a preference
			    	// flag is written, HomeActivity is started and this Activity finishes. Inside
			    	// it, the fragment is shown directly, provided fragmentManager exists.
			    	if(Act.equals("GoHome")){//跳转到首页
			    		Activity NowAct=(Activity) mContext;
			    		if(NowAct.getClass()!=HomeActivity.class){
			    			DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gohome", "1");
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, HomeActivity.class);
			    			NowAct.startActivity(intent);
			    			NowAct.finish();
			    		}else{
			    			if(NowAct!=null&&((HomeActivity)NowAct).fragmentManager!=null){
			    				((HomeActivity)NowAct).showFragment(((HomeActivity)NowAct).f_home, 
			    						((HomeActivity)NowAct).fragmentNameArray[0]);
			    			}
			    		}
			    	}
			    	// Writes gomy 5, or shows f_my under fragmentNameArray[4].
			    	if(Act.equals("GoMy")){//激活到我的个人中心页面
			    		Activity NowAct=(Activity) mContext;
			    		if(NowAct.getClass()!=HomeActivity.class){
			    			DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gomy", "5");
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, HomeActivity.class);
			    			NowAct.startActivity(intent);
			    			NowAct.finish();
			    		}else{
			    			if(NowAct!=null&&((HomeActivity)NowAct).fragmentManager!=null){
			    				((HomeActivity)NowAct).showFragment(((HomeActivity)NowAct).f_my, 
			    						((HomeActivity)NowAct).fragmentNameArray[4]);
			    			}
			    		}
			    	}
			    	// Writes gocart 4, or shows f_shoppingCart under fragmentNameArray[3].
			    	if(Act.equals("GoCart")){//激活到购物车页面
			    		Activity NowAct=(Activity) mContext;
			    		if(NowAct.getClass()!=HomeActivity.class){
			    			DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gocart", "4");
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, HomeActivity.class);
			    			NowAct.startActivity(intent);
			    			NowAct.finish();
			    		}else{
			    			if(NowAct!=null&&((HomeActivity)NowAct).fragmentManager!=null){
			    				((HomeActivity)NowAct).showFragment(((HomeActivity)NowAct).f_shoppingCart, 
			    						((HomeActivity)NowAct).fragmentNameArray[3]);
			    			}
			    		}
			    	}
			    	// Writes gotype 2, or shows f_type under fragmentNameArray[1].
			    	if(Act.equals("GoSort")){//跳转到商品分类页面
			    		Activity NowAct=(Activity) mContext;
			    		if(NowAct.getClass()!=HomeActivity.class){
			    			DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gotype", "2");
			    			Intent intent=new Intent();
			    			intent.setClass(mContext, HomeActivity.class);
			    			NowAct.startActivity(intent);
			    			NowAct.finish();
			    		}else{
			    			if(NowAct!=null&&((HomeActivity)NowAct).fragmentManager!=null){
			    				((HomeActivity)NowAct).showFragment(((HomeActivity)NowAct).f_type, 
			    						((HomeActivity)NowAct).fragmentNameArray[1]);
			    			}
			    		}
			    	}
			    	if(Act.equals("GetMessage")){//获取新信息指令
			    		Activity NowAct=(Activity) mContext;
			    		Intent intent=new Intent();
			    		intent.setClass(mContext, MessageTypeActivity.class);
			    		NowAct.startActivity(intent);
			    	}
			    	// imgUrl is passed on without URL-decoding, unlike the Share values.
			    	if(Act.equals("ImgShare")){//查看分享图片
			    		String imgUrl=CheckQueryString.GetValWithPara("imgUrl", QueryString);
			    		Activity NowAct=(Activity) mContext;
			    		Intent intent=new Intent();
			    		intent.putExtra("imgUrl", imgUrl);
			    		intent.setClass(mContext, ShareImgZoomAct.class);
			    		NowAct.startActivity(intent);
			    	}
			    	// The result goes to the hosting Activity's onActivityResult under request
			    	// code 200.
			    	if(Act.equals("UploadPic")){//上传图片
			    		String uploadType=CheckQueryString.GetValWithPara("uploadType", QueryString);
			    		Activity NowAct=(Activity) mContext;
			    		Intent intent=new Intent();
			    		intent.putExtra("type", uploadType);
			    		intent.setClass(mContext, WebViewUploadPicActivity.class);
			    		NowAct.startActivityForResult(intent, 200);
			    	}
			    	// Replaces all four share fields. The share button bound in onPageFinished
			    	// then uses the new title, text and image but still shares the page's own URL.
			    	// Click=1 opens the share sheet at once with the cleaned ShareUrl.
			    	if(Act.equals("Share")){//设置分享内容
			    		Activity NowAct=(Activity) mContext;
			    		/**
			    		 * Title
			    		 * URL
			    		 * shareTxt
			    		 * Img
			    		 * Click
			    		 */
			    		ShareTitle=CheckQueryString.GetValWithPara("Title", QueryString);
			    		// Each value is URL-decoded after lookup, so the page must send them
			    		// encoded.
			    		ShareTitle=URLDecoder.decode(ShareTitle);
			    		ShareUrl=CheckQueryString.GetValWithPara("URL", QueryString);
			    		ShareUrl=URLDecoder.decode(ShareUrl);
			    		ShareContent=CheckQueryString.GetValWithPara("shareTxt", QueryString);
			    		ShareContent=URLDecoder.decode(ShareContent);
			    		ShareImg=CheckQueryString.GetValWithPara("Img", QueryString);
			    		ShareImg=URLDecoder.decode(ShareImg);
			    		String Click=CheckQueryString.GetValWithPara("Click", QueryString);
			    		if(StringManage.IsNotNullAndEmty(Click)&&Click.equals("1")){
			    			MyShareSDK ShareSDK=new MyShareSDK(new ShareResult() {
			    				
			    				@Override
			    				public void onShareSuccess() {
			    					
			    				}
			    				
			    				@Override
			    				public void onShareFial() {
			    					
			    				}
			    			});
			    			ShareSDK.showShare(mContext,
			    					ShareTitle,
			    					ShareContent,
			    					RemoveParaFromShareUrl(ShareUrl),
			    					ShareImg);
			    		}
			    	}
			    	
			    	if(Act.equals("PayOrder")){//支付订单
				    		/**
			    		 * OrderNum
			    		 * SuccessUrl
			    		 * FalseUrl
			    		 */
			    		String OrderNum=CheckQueryString.GetValWithPara("OrderNum", QueryString);
			    		String SuccessUrl=CheckQueryString.GetValWithPara("SuccessUrl", QueryString);
			    		String FalseUrl=CheckQueryString.GetValWithPara("FalseUrl", QueryString);
			    		Log.e("shopapp", "支付成功URL:"+URLDecoder.decode(SuccessUrl)
			    				+"支付失败URL:"+URLDecoder.decode(FalseUrl));
			    		
			    		String filesDir = mContext.getFilesDir().getAbsolutePath();
			    		
			    		//判断支付成功URL
			    		if(StringManage.IsNotNullAndEmty(SuccessUrl)){//有定义跳转成功URL，本地存在就使用本地文件，否则跳转到服务器
			    			String DecodeSuccess=URLDecoder.decode(SuccessUrl);
			    			// A web URL is passed on still encoded, as received.
			    			if(StringManage.IsWeb(DecodeSuccess)){//是原生态网站，所以不需要判断加载
			    				
			    			}else{
			    				String localSucceUrl=DecodeSuccess;
			    				if(DecodeSuccess.indexOf("?")!=-1) localSucceUrl= DecodeSuccess.split("\\?")[0];
			    				File LocalSuccUrl=new File(filesDir+"/"+localSucceUrl);
			    				if(LocalSuccUrl.exists()){//本地有文件，所以可以直接读取该文件
			    					SuccessUrl="file://"+
					    						filesDir+"/"+URLDecoder.decode(SuccessUrl);
			    				}else{
			    					SuccessUrl="http://m.shop.example/"+URLDecoder.decode(SuccessUrl);
			    				}
			    				// Re-encoded so both branches hand OrderPayActivity an encoded
			    				// URL, like the web case.
			    				SuccessUrl=URLEncoder.encode(SuccessUrl);
			    			}
			    		}
			    		
			    		//判断支付失败URL,和上面同理
			    		if(StringManage.IsNotNullAndEmty(FalseUrl)){//有定义跳转失败URL，本地存在就使用本地文件，否则跳转到服务器
			    			String DecodeFalse=URLDecoder.decode(FalseUrl);
			    			if(StringManage.IsWeb(DecodeFalse)){//是原生态网站，所以不需要判断加载
			    				
			    			}else{
			    				String localFalseURL=DecodeFalse;
			    				if(DecodeFalse.indexOf("?")!=-1) localFalseURL= DecodeFalse.split("\\?")[0];
			    				File LocalFalseApi=new File(filesDir+"/"+localFalseURL);
			    				if(LocalFalseApi.exists()){//本地有文件，所以可以直接读取该文件
			    					FalseUrl="file://"+
					    						filesDir+"/"+URLDecoder.decode(FalseUrl);
			    				}else{
			    					FalseUrl="http://m.shop.example/"+URLDecoder.decode(FalseUrl);
			    				}
			    				FalseUrl=URLEncoder.encode(FalseUrl);
			    			}
			    		}
			    		Intent intent=new Intent(mContext,OrderPayActivity.class);
			    		intent.putExtra("orderNum", OrderNum);
						intent.putExtra("SuccessUrl", SuccessUrl);
				    	intent.putExtra("FalseUrl", FalseUrl);
						mContext.startActivity(intent);
				    }
					// Stores the order values in fields; GetPayConfig then continues
					// asynchronously, and the outcome arrives later through handler, mHandler or a
					// toast.
					if(Act.equals("Paywxali")){//微信或支付宝支付
						OrderNum= CheckQueryString.GetValWithPara("OrderNum", QueryString);
						SuccessUrl=CheckQueryString.GetValWithPara("SuccessUrl", QueryString);
			    		FalseUrl=CheckQueryString.GetValWithPara("FalseUrl", QueryString);
			    		PayMoney=CheckQueryString.GetValWithPara("PayMoney", QueryString);
			    		PayType=CheckQueryString.GetValWithPara("PayType", QueryString);
			    		OrderType=CheckQueryString.GetValWithPara("OrderType", QueryString);

			    		GetPayConfig();
					}
					if(Act.equals("OpenQR")){
						
						openQR();
					}
					if(Act.equals("Shake")){
			    		Intent intent=new Intent();
			    		intent.setClass(mContext, FindShakeActivity.class);
			    		mContext.startActivity(intent);
			    	}
					// SuccessType names a page function that receives the position. The location
					// callback builds a single-quoted JSON string and posts the javascript: call
					// to the WebView, so loadUrl runs on the view's thread.
					if (Act.equals("GetLocation")) {
						final String Function= CheckQueryString.GetValWithPara("SuccessType", QueryString);
						MyApplication.getInstance().StartLoacation(new MyApplication.LocationCallBack() {
							
							@Override
							public void getPoistion(BDLocation location) {
								double longtitude=location.getLongitude();//經度
								double latitude=location.getLatitude();//緯度
								String address=location.getAddrStr();//地址
								// Example: lat 31.2, lng 121.4 and address A give
								// '{"lat":"31.2","lng":"121.4","address":"A"}', with the numbers
								// sent as strings.
								final String json="'"+"{\"lat\":\""+latitude+"\""
										+","+"\"lng\":\""+longtitude+"\""
										+","+"\"address\":\""+address+"\""+"}"+"'";
								Log.e("GetLocation","LOCATION json :"+json);

								thisWebView.post(new Runnable(){
									    @Override
									    public void run() {
									    thisWebView.loadUrl("javascript:"+Function+"("+json+")");                
									    }
								});
							}
						});
					}
					// Saves the system brightness in nowLight for LightLow, then asks lightHandler
					// for full brightness (255). If the setting is missing, nowLight keeps its
					// earlier value.
					if(Act.equals("LightHigh")){
						try {
							nowLight=Settings.System.getInt(mContext.getContentResolver(), 
							        Settings.System.SCREEN_BRIGHTNESS);
						} catch (Settings.SettingNotFoundException e) {
							e.printStackTrace();
						}
						Message msg=new Message();
						msg.what=0;
						msg.obj=255;
						lightHandler.sendMessage(msg);
					}
					// Restores through lightHandler using nowLight, which is still -1 if LightHigh
					// never read a level.
					if(Act.equals("LightLow")){
						Message msg=new Message();
						msg.what=1;
						msg.obj=nowLight;
						lightHandler.sendMessage(msg);
					}
					// lat, lng and shopname are passed on as raw strings.
					if(Act.equals("OpenMap")){
						String lat= CheckQueryString.GetValWithPara("lat", QueryString);
						String lng= CheckQueryString.GetValWithPara("lng", QueryString);
						String shopname= CheckQueryString.GetValWithPara("shopname", QueryString);
			    		
			    		Activity NowAct=(Activity) mContext;
			    		Intent intent=new Intent();
			    		intent.putExtra("lat", lat);
			    		intent.putExtra("lng", lng);
			    		intent.putExtra("shopname", shopname);
			    		intent.setClass(mContext, ShopMapLocation.class);
			    		NowAct.startActivity(intent);
					}
					if(Act.equals("PostDynamic")){
						Intent intent = new Intent();
						intent.putExtra("PostDynamic", "1");
						System.out.println("--666--");
						intent.setClass(mContext, Find_UserDynamicActivity.class);
						mContext.startActivity(intent);
					}
					// Looks up the user by UserId with the saved token and opens ChatActivity on
					// status 200. Other statuses show the server's message, and a missing response
					// shows a generic error.
					if(Act.equals("TalkTo")){
						final  String UserId= CheckQueryString.GetValWithPara("UserId", QueryString);
			    		
			    		/**
						 * 获取用户信息
						 */
						 dialog=CommonLoadingProgressDialog.show(mContext, "", true, null);
						 String token= DataHelper.GetStringWithKey(mContext, "GMZX", "token");
							GetUserInfoRequest httpGetUserInfoRequestData = new GetUserInfoRequest();
							httpGetUserInfoRequestData.name  =  ApiUrlManage.getName();
							httpGetUserInfoRequestData.key = ApiUrlManage.getKey();
							httpGetUserInfoRequestData.token = token;
							httpGetUserInfoRequestData.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
							httpGetUserInfoRequestData.UserId=UserId;
							httpGetUserInfoRequestData.apiUrl = ApiUrlManage.GetUserInfoUrl(httpGetUserInfoRequestData);	  
							SimpleListener simpleListener = new SimpleListener() {
								@Override
								public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
									dialog.dismiss();
									if (httpContextEntity != null) {
										GetUserInfoResponse httpGetUserInfoResponseData = (GetUserInfoResponse) httpContextEntity.responseEntity;
										if (httpGetUserInfoResponseData != null) {
											String status = httpGetUserInfoResponseData.getStatus();
											String message = httpGetUserInfoResponseData.getMessage();
											if ("200".equals(status)) {
												 String url=httpGetUserInfoResponseData.getUserImg();
												 String nichen=httpGetUserInfoResponseData.getNiChen();
												 String HxCount=httpGetUserInfoResponseData.getUsername();
												 String friendId=httpGetUserInfoResponseData.getUserId();
												 Intent intent = new Intent();
												 intent.putExtra("friendName", nichen);
												 // The chat account is the response's username with
												 // hx_ in front, so abc becomes hx_abc.
												 intent.putExtra("friendHxCount", "hx_"+HxCount);
												 intent.putExtra("friendHeadImg", url);
												 intent.putExtra("friendId", friendId);
												 intent.setClass(mContext, ChatActivity.class);
												 mContext.startActivity(intent);
											} else {
												ToastUtils.showToast(mContext, message);
											}
										} else {
											ToastUtils.showToast(mContext, "服务器异常");
										}
									}else{
										ToastUtils.showToast(mContext, "服务器异常");
									}
								}

								@Override
								public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
									
								}
								
							};
							
							HttpUtil.getInstance().doPostSimple(mContext, httpGetUserInfoRequestData, GetUserInfoResponse.class, simpleListener);
					}
			    } 
			}
			
			/**
			 * 获取支付配置并调起微信或支付宝支付
			 */
			private void GetPayConfig() {
		 
				// Fetches the payment configuration, stores it in the fields, creates and
				// registers WxApi, then follows the path that PayType chooses. 1 fetches a prepay
				// order for handler; 2 signs an Alipay order for mHandler; any other value stops
				// after the configuration. A status other than 200 only shows the server message.
				RequstClient.payConfig(new CustomResponseHandler(mContext, false) {
					@Override
					public void onRefreshData(String content) {
						super.onRefreshData(content);
						try {
							JSONObject obj = new JSONObject(content);
							String  status = obj.getString("Status");
					        String  message = obj.getString("Message");
							if ("200".equals(status)) {
								  appid = obj.getString("appid");
								  apikey = obj.getString("apikey");
								  MyApplication.getInstance().appid = appid;
								  noticeUrl = obj.getString("returnUrl");
								  partner = obj.getString("partner");
								  seller_id = obj.getString("seller_id");
								  str_AlipayPrivateKey = obj.getString("AlipayPrivateKey");
								  // Done for every successful response, whichever PayType follows.
								  WxApi = WXAPIFactory.createWXAPI(mContext, null);
								  WxApi.registerApp(appid);
								  
								  // The prepay request runs on a new thread because Android does
								  // not allow network calls on the main thread. A JSON without
								  // retcode goes to handler; one with retcode shows retmsg.
								  if(PayType.equals("1")){
									  new Thread(new Runnable() {
								            @Override
								            public void run() {
								            	try {
								            		byte[] data = SimcpuxUtil.httpGet("https://api.shop.example/api/wx_pay.ashx?Name=GMZX&Key=12345678&OrderNum="+OrderNum);
								            		String result = new String(data);
								            		JSONObject json = new JSONObject(result);
								            		if(!json.has("retcode")){
								            			Message msg = new Message();
								            			msg.obj = json;
										            	handler.sendMessage(msg);
								            		}else{
								            			final String retmsg=json.getString("retmsg");
								            			Log.d("PAY_GET", "返回错误"+retmsg);
								            			// Toast必须在主线程显示
								            			((Activity) mContext).runOnUiThread(new Runnable() {
								            				@Override
								            				public void run() {
								            					Toast.makeText(mContext, "返回错误"+retmsg, Toast.LENGTH_SHORT).show();
								            				}
								            			});
								            		}
								            	} catch (JSONException e) {
								            		e.printStackTrace();
								            	}
								            }
								        }).start();
								  }else if(PayType.equals("2")){
										// OrderType 1 or 17 gets one subject text, and every other
										// value gets the other; the subject is also reused in the
										// order body.
										String subName="";
										if(OrderType.equals("1")||OrderType.equals("17"))
											subName="订单支付";
										else
											subName="订单充值";
			    					  final String payInfo = AplipayRequestParam(
				     						 OrderNum, subName,"" + PayMoney
				     					    );
			    					  // PayTask.pay blocks until the Alipay flow ends, so it runs
			    					  // on its own thread and posts the result string to mHandler
			    					  // with what set to SDK_PAY_FLAG.
			    					  Runnable payRunnable = new Runnable() {
			    						  @Override
			    						  public void run() {
			    							  PayTask alipay = new PayTask((Activity) mContext);
			    							  String result = alipay.pay(payInfo);
			    							  Log.d("shopapp", "[支付宝调起支付]结果："+result);
			    							  Message msg = new Message();
			    							  msg.what = SDK_PAY_FLAG;
			    							  msg.obj = result;
			    							  mHandler.sendMessage(msg);
			    						  }
			    					  };
			    					  // 必须异步调用
			    					  Thread payThread = new Thread(payRunnable);
			    					  payThread.start();
								  }
							} else {
								Tip.showToast(mContext, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
			}
			
			
			
			/**
			 * Builds the Alipay order string as key="value" pairs joined by &, e.g.
			 * &total_fee="12.50" for money 12.50. Service, payment type, charset and the 30m time
			 * limit are fixed values. The signature covers exactly the text before &sign.
			 */
			private String AplipayRequestParam(String orderId, String subject,
					String money) {
				StringBuilder sb = new StringBuilder();

				sb.append("partner=" + "\"" + partner + "\"");
				sb.append("&seller_id=" + "\"" + seller_id + "\"");
				sb.append("&out_trade_no=" + "\"" + orderId + "\"");
				sb.append("&subject=" + "\"" + subject + "\"");
				sb.append("&body=" + "\"" + subject + "，订单号：" + orderId + "\"");
				sb.append("&total_fee=" + "\"" + money + "\"");
				sb.append("&notify_url=" + "\"" + noticeUrl + "\"");

				sb.append("&service=\"mobile.securitypay.pay\"");
				sb.append("&payment_type=\"1\"");
				sb.append("&_input_charset=\"utf-8\"");
				sb.append("&it_b_pay=\"30m\"");

				String orderInfo = new String(sb);

				// SignUtils signs the unsigned text with the configured private key; sign_type RSA
				// is appended only after signing.
				String sign = SignUtils.sign(orderInfo, str_AlipayPrivateKey, false);
				try {
					// The signature is URL-encoded as UTF-8; if encoding fails, the raw signature
					// is kept.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.append("&sign=\"" + sign + "\"").append("&sign_type=\"RSA\"");

				String result = new String(sb);
				Log.d("shopapp", "[支付宝请求参数]"+result);
				return result;
			}
			
		    
		    

		    /**
		     * Builds the shared URL: a local /files/ path moves to the server root, keeping what
		     * follows /files/. Then the app_para, from, openNewWindow and hideNav query keys are
		     * removed with CheckQueryString.
		     */
		    public String RemoveParaFromShareUrl(String ShareUrl) {
		    	//截取分享URL
		    	 if(ShareUrl.indexOf("/files/")!=-1)
		    		 ShareUrl="http://m.shop.example/"
		    				 +ShareUrl.split("/files/")[1];
		    	 ShareUrl=CheckQueryString.RemoveKeyAndVal("app_para", ShareUrl);
				 ShareUrl=CheckQueryString.RemoveKeyAndVal("from", ShareUrl);
				 ShareUrl=CheckQueryString.RemoveKeyAndVal("openNewWindow", ShareUrl);
		    	 ShareUrl=CheckQueryString.RemoveKeyAndVal("hideNav", ShareUrl);
				 return ShareUrl;
			}
		    
		    public void openQR() {
		    	Intent intent = new Intent();
				intent.setClass(mContext, CaptureActivity.class);
				mContext.startActivity(intent);
		    }
		    
			/**
			 * Web URLs get from=android, and every URL, local or web, gets app_para from
			 * GetKeyAndTokenStr, so the login token travels in the query string.
			 */
			public String UrlQueryStringMaker(String url){
				if(Debug){
					Log.e("shopapp", "[BaseWebView]更改参数前的URL:"+url);
				}
				if(StringManage.IsWeb(url)){
			    	 url=CheckQueryString.SetKeyAndVal(url, "from", "android");
				}
				url=CheckQueryString.SetKeyAndVal(url, "app_para", GetKeyAndTokenStr());
				if(Debug){
					Log.e("shopapp", "[BaseWebView]更改参数后的URL:"+url);
				}
				 return url;
			}
			
			/**
			 * Returns name, key, current token, device and a hideNav flag that is 0 when GoBack is
			 * true and 1 otherwise, e.g. GMZX,<key>,<token>,android,1. The first four fields match
			 * the AppFunction string, but there the last field is the load flag.
			 */
			public String GetKeyAndTokenStr(){
				int hideNav=GoBack?0:1;
				String NowToken=LoginUtil.GetToken(mContext);
				return "GMZX,12345678,"+NowToken+",android,"+hideNav;
			}
			
			
			/**
			 * false为不启用新窗口加载
			 * @param Url
			 * @return
			 */
			public  boolean OpenNewWindow (String Url,String loadedUrl){
				// For local or shop-host links, stores.html stays in place. When the current page
				// is not all.html and the link contains openNewWindow=, only openNewWindow=1 opens
				// a new window. All other such links open a new window. Other links open a new
				// window only with openNewWindow=1. Example from home.html: detail.html opens a
				// new window and detail.html?openNewWindow=0 stays; from all.html the latter opens
				// a new window.
				boolean bool=true;
				
				if(Debug){
					Log.e("shopapp","[BaseWebView]===>准备加载的页面："+Url+"当前页面："+loadedUrl);
				}
				//判断是否外部链接或者本地文件的打开
				if(Url.indexOf("file://")!=-1||
						Url.indexOf("http://api.shop.example")!=-1||
						Url.indexOf("shop.example")!=-1){//本地文件或本站链接
					//判断是否存在openNewWindow参数,存在就解析，依次决定；
					if(Url.indexOf("/stores.html")!=-1)
						bool=false;
					else{
						if(loadedUrl.indexOf("/all.html")==-1&&Url.indexOf("openNewWindow=")!=-1){
							if(Url.indexOf("openNewWindow=1")==-1)
								bool=false;
						}else{
							//为列表页面跳转
						}
					}
				}else{//外部链接，只有带openNewWindow=1时才用新窗口打开
					if(Url.indexOf("openNewWindow=")==-1||Url.indexOf("openNewWindow=1")==-1)
						bool=false;
				}
				// A link equal to the loaded URL never opens a new window, whatever the rules
				// above decided.
				return Url.equals(loadedUrl)?false:bool;
			}
			
			/**
			 * Lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters. Neither
			 * exception can occur on a standard Java runtime, which must provide both MD5 and
			 * UTF-8.
			 */
			public static String md5(String string) {
			    byte[] hash;
			    try {
			        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			    } catch (NoSuchAlgorithmException e) {
			        throw new RuntimeException("Huh, MD5 should be supported?", e);
			    } catch (UnsupportedEncodingException e) {
			        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
			    }

			    StringBuilder hex = new StringBuilder(hash.length * 2);
			    for (byte b : hash) {
			        // Pads bytes below 0x10: 0x0A gives 0a rather than a, so each byte takes two
			        // characters.
			        if ((b & 0xFF) < 0x10) hex.append("0");
			        hex.append(Integer.toHexString(b & 0xFF));
			    }
			    return hex.toString();
			}
			
			 /**
			  * Joins appid, noncestr, partnerid, prepayid, package and timestamp in that order,
			  * appends &key= and apikey, and returns the uppercase MD5. Example text:
			  * appid=A&noncestr=N&partnerid=P&prepayid=Y&package=Sign=WXPay&timestamp=T&key=K.
			  */
			 public String WXSingMaker(String appid,String noncestr,String packageValue,String partnerid,String prepayid,String timestamp){
					   String stringA="appid="+appid;
					   stringA+="&noncestr="+noncestr;
					   stringA+="&partnerid="+partnerid;
					   stringA+="&prepayid="+prepayid;
					   stringA+="&package="+packageValue;
					   stringA+="&timestamp="+timestamp;
					   String SignKey="&key="+apikey;
					   stringA+=SignKey;
					   return md5(stringA).toUpperCase();
			   }
			   
			   /**
			    * Joins the pairs as name=value& in list order, then appends key= and apikey, and
			    * hashes the bytes with MD5.getMessageDigest. The list order set in handler
			    * therefore fixes the signed text.
			    */
			   private String genAppSign(List<NameValuePair> params) {
					StringBuilder sb = new StringBuilder();
					
					for (int i = 0; i < params.size(); i++) {
						sb.append(params.get(i).getName());
						sb.append('=');
						sb.append(params.get(i).getValue());
						sb.append('&');
					}
					sb.append("key=");
					sb.append(apikey);
				
					String appSign  = MD5.getMessageDigest(sb.toString().getBytes());
					Log.e("PaySign", "----"+appSign);
					return appSign;
				}
}
