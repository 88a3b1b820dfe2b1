// Stand-in for the Tencent Open SDK's file tracer (class a): formats entries, buffers them and
// writes them to the log file b describes; a() writes the buffer out, b() closes the tracer.
package com.tencent.open.a;

import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a {
    private final b file;
    private final StringBuilder buffer = new StringBuilder();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private long lastFlush = System.currentTimeMillis();
    private boolean closed;

    public a(b file) {
        this.file = file;
    }

    public synchronized void b(int level, Thread thread, long when, String tag, String msg, Throwable t) {
        if (closed || !d.a.a(file.levels, level)) {
            return;
        }
        buffer.append(time.format(new Date(when))).append(' ').append(level).append('/').append(tag)
                .append(" [").append(thread.getName()).append("] ").append(msg).append('\n');
        if (t != null) {
            buffer.append(Log.getStackTraceString(t)).append('\n');
        }
        if (buffer.length() >= file.bufferSize || when - lastFlush >= file.flushInterval) {
            a();
        }
    }

    public synchronized void a() {
        if (buffer.length() == 0) {
            return;
        }
        try {
            file.write(buffer.toString());
        } catch (IOException e) {
            Log.w("openSDK_LOG", "log file not written", e);
        }
        buffer.setLength(0);
        lastFlush = System.currentTimeMillis();
    }

    public synchronized void b() {
        closed = true;
    }
}
