/*
 * Installs itself as the process-wide default uncaught exception handler and remembers the handler
 * it replaces. On a crash it appends the time, the device model, the Android release and the stack
 * trace to "KeyErr" in "GMZX", keeps only the newest MAX_LENGTH characters, and then hands the
 * crash to the earlier handler. init must run first, since a null mContext skips saving.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 内容摘要：程序崩溃时把异常信息保存到 GMZX 的 "KeyErr"（启动页下次检查更新时上报并清空），再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final int MAX_LENGTH = 8000;
	private static CrashHandler instance = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Calling init again does not store this handler as its own predecessor, which would make
		// it call itself.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Throwable is caught so that a failure while saving still lets the earlier handler run.
		try {
			saveCrashInfo(ex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		if (mContext == null || ex == null) {
			return;
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		String info = TimeUtils.getCurrentTime() + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + "\n" + sw;
		String old = DataHelper.GetStringWithKey(mContext, "GMZX", "KeyErr");
		String all = (old == null || old.length() == 0) ? info : old + "\n" + info;
		// Keeps the tail: 7,000 old characters plus a newline and 2,000 new ones make 9,001, and
		// the oldest 1,001 are dropped.
		if (all.length() > MAX_LENGTH) {
			all = all.substring(all.length() - MAX_LENGTH);
		}
		DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "KeyErr", all);
	}
}
