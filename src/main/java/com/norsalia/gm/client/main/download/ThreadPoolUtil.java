/*
 * Runs submitted tasks on one shared three-thread pool; getInstance lazily creates the single
 * instance under the class lock, and tasks beyond three running ones wait queued.
 */
package com.norsalia.gm.client.main.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 内容摘要：下载任务线程池
 */
public class ThreadPoolUtil {

	private static ThreadPoolUtil instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	private ThreadPoolUtil() {
	}

	public static synchronized ThreadPoolUtil getInstance() {
		if (instance == null) {
			instance = new ThreadPoolUtil();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
