/*
 * Bundles home-screen advertising settings, per-platform version strings with download addresses,
 * an HTML zip version and a filter switch into one record of strings. Most fields default to "",
 * HadAd defaults to the text "false", and AndroidAdArr alone has no initializer and starts null.
 * Flags such as HadAd and OpenHtmlFilter are strings, not booleans, so callers compare text, and
 * nothing here converts or validates them. Every field is public and mirrored by a getter and
 * setter over the same storage.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class UpdateHtmlResponse extends BaseResponseEntity{

	//是否有广告
	public String HadAd = "false";
	
	//展示广告的时间
	public String HomeAdStayTime = "";
	
	//苹果的广告图
	public String IOSHomeAdArr = "";
	
	//安卓广告图
	public String AndroidHomeAd = "";
	
	//广告链接
	public String HomeAdUrl = "";
	
	//局部刷新的广告图
	public String IOSAdArr = "";
	
	//局部刷新的广告图
	public String AndroidAdArr;
	
	//IOS 服务器版本号
	public String IosServerVersion = "";
	
	//安卓得到版本号的地址
	public String AndroidServerVersion = "";
	
	//IOS 存储苹果版本号
	public String IosVersionDecr = "";
	
	//安卓得到版本号
	public String AndroidVersionDecr = "";
	
	//IOS 存储苹果下载地址
	public String IosServerVersionDownloadUrl = "";
	
	//安卓下载的地址
	public String AndroidServerVersionDownloadUrl = "";
	
	//Html最新的Zip版本
	public String HtmlZipVersion = "";
	
	//是否开启js过滤
	public String OpenHtmlFilter = "";

	/**
	 * Returns the raw text. With nothing set this is "false", so a check written as
	 * equalsIgnoreCase("true") treats an unset response as having no ad.
	 */
	public String getHadAd() {
		return HadAd;
	}

	public void setHadAd(String hadAd) {
		HadAd = hadAd;
	}

	/**
	 * The stay time is kept as text, so a caller must parse it and decide how to treat the ""
	 * default.
	 */
	public String getHomeAdStayTime() {
		return HomeAdStayTime;
	}

	public void setHomeAdStayTime(String homeAdStayTime) {
		HomeAdStayTime = homeAdStayTime;
	}

	/**
	 * These accessor names keep the field's IOS capitalization, giving getIOSHomeAdArr and
	 * getIOSAdArr, while the version fields further down use Ios.
	 */
	public String getIOSHomeAdArr() {
		return IOSHomeAdArr;
	}

	public void setIOSHomeAdArr(String iOSHomeAdArr) {
		IOSHomeAdArr = iOSHomeAdArr;
	}

	public String getAndroidHomeAd() {
		return AndroidHomeAd;
	}

	public void setAndroidHomeAd(String androidHomeAd) {
		AndroidHomeAd = androidHomeAd;
	}

	public String getHomeAdUrl() {
		return HomeAdUrl;
	}

	public void setHomeAdUrl(String homeAdUrl) {
		HomeAdUrl = homeAdUrl;
	}

	public String getIOSAdArr() {
		return IOSAdArr;
	}

	public void setIOSAdArr(String iOSAdArr) {
		IOSAdArr = iOSAdArr;
	}

	/**
	 * Can return null even when no setter was called, because AndroidAdArr is the one field left
	 * uninitialized; check for null before calling methods on the result.
	 */
	public String getAndroidAdArr() {
		return AndroidAdArr;
	}

	public void setAndroidAdArr(String androidAdArr) {
		AndroidAdArr = androidAdArr;
	}

	public String getIosServerVersion() {
		return IosServerVersion;
	}

	public void setIosServerVersion(String iosServerVersion) {
		IosServerVersion = iosServerVersion;
	}

	public String getAndroidServerVersion() {
		return AndroidServerVersion;
	}

	public void setAndroidServerVersion(String androidServerVersion) {
		AndroidServerVersion = androidServerVersion;
	}

	public String getIosVersionDecr() {
		return IosVersionDecr;
	}

	public void setIosVersionDecr(String iosVersionDecr) {
		IosVersionDecr = iosVersionDecr;
	}

	public String getAndroidVersionDecr() {
		return AndroidVersionDecr;
	}

	public void setAndroidVersionDecr(String androidVersionDecr) {
		AndroidVersionDecr = androidVersionDecr;
	}

	public String getIosServerVersionDownloadUrl() {
		return IosServerVersionDownloadUrl;
	}

	public void setIosServerVersionDownloadUrl(String iosServerVersionDownloadUrl) {
		IosServerVersionDownloadUrl = iosServerVersionDownloadUrl;
	}

	public String getAndroidServerVersionDownloadUrl() {
		return AndroidServerVersionDownloadUrl;
	}

	public void setAndroidServerVersionDownloadUrl(
			String androidServerVersionDownloadUrl) {
		AndroidServerVersionDownloadUrl = androidServerVersionDownloadUrl;
	}

	public String getHtmlZipVersion() {
		return HtmlZipVersion;
	}

	public void setHtmlZipVersion(String htmlZipVersion) {
		HtmlZipVersion = htmlZipVersion;
	}

	public String getOpenHtmlFilter() {
		return OpenHtmlFilter;
	}

	public void setOpenHtmlFilter(String openHtmlFilter) {
		OpenHtmlFilter = openHtmlFilter;
	}
	
	
}
