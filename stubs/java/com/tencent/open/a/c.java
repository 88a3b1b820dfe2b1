// Stand-in for the Tencent Open SDK's log settings (class c), as com/tencent/open/a/f.java reads
// them for its log file.
package com.tencent.open.a;

public class c {
    /** Levels (1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 header) f sends to the file. */
    public static int b = 62;
    /** Log file name prefix. */
    public static String c = "openSDK";
    /** Log folder, under external storage or the app's files folder. */
    public static String d = "tencent/openSDK_LOG";
    /** Log file extension. */
    public static String e = ".log";
    /** Free bytes external storage needs before the log goes there. */
    public static long f = 8L * 1024 * 1024;
    /** Characters buffered before the file is written; 0 writes each entry at once. */
    public static int g = 0;
    /** Date pattern in file names: one file per hour. */
    public static String h = "yy.MM.dd.HH";
    /** Longest time (ms) an entry waits in the buffer. */
    public static long i = 10000L;
    /** Levels the file writer accepts. */
    public static int m = 63;
    /** Age (ms) after which old log files are deleted. */
    public static long n = 7L * 24 * 60 * 60 * 1000;
}
