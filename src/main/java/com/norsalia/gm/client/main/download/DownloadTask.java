/*
 * Downloads one file inside a batch of tasks that share static counters. A failure in any task
 * ends the batch for every task still running.
 */
package com.norsalia.gm.client.main.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 内容摘要：下载一个文件到 targetDir/fileName（目录不存在时创建）。
 * 调用者在执行一批任务前设置 taskCount = totalTaskCount = 任务数；每完成一个发 what=2
 * （obj 为已完成数），全部完成发 what=3；有一个失败就发一次 what=1，这批任务结束，之后的结果不再通知。
 */
public class DownloadTask implements Runnable {

	public static final int DOWNLOAD_FAIL = 1;
	public static final int UPDATE_PROGRESS = 2;
	public static final int DOWNLOAD_SUCCESS = 3;

	/**
	 * 本批尚未完成的任务数
	 */
	public static int taskCount = 0;
	/**
	 * 本批任务总数
	 */
	public static int totalTaskCount = 0;

	private static final Object LOCK = new Object();

	private Handler handler;
	private String url;
	private File targetDir;
	private String fileName;

	public DownloadTask(Handler handler, String url, File targetDir, String fileName) {
		this.handler = handler;
		this.url = url;
		this.targetDir = targetDir;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		boolean ok = save();
		// The counter updates and the messages they trigger happen under one shared lock. Without
		// it, two tasks finishing together could report the same progress number or send the
		// success message twice.
		synchronized (LOCK) {
			if (taskCount <= 0) {
				return;
			}
			if (!ok) {
				taskCount = 0;
				handler.sendEmptyMessage(DOWNLOAD_FAIL);
				return;
			}
			// Example: with a total of 3, the first task to finish leaves 2 remaining and reports
			// 1, and the last one reports 3 and then sends the success message.
			taskCount--;
			handler.sendMessage(Message.obtain(handler, UPDATE_PROGRESS, totalTaskCount - taskCount));
			if (taskCount == 0) {
				handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
			}
		}
	}

	/**
	 * 先写临时文件，完整下载后再替换目标文件；同批任务可能同时创建目录，所以 mkdirs 失败后再看目录是否已在
	 */
	private boolean save() {
		File tmp = new File(targetDir, fileName + ".tmp");
		try {
			if (!targetDir.mkdirs() && !targetDir.isDirectory()) {
				return false;
			}
			FileOutputStream fos = new FileOutputStream(tmp);
			try {
				FileDownloader.download(url, fos);
			} finally {
				fos.close();
			}
			File target = new File(targetDir, fileName);
			// An existing target is deleted before the rename, because File.renameTo is not
			// guaranteed to replace an existing file; the target changes only after a complete
			// download.
			return (!target.exists() || target.delete()) && tmp.renameTo(target);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed or partial download has its temporary file removed, so it is never mistaken
			// for a finished file.
			tmp.delete();
			return false;
		}
	}
}
