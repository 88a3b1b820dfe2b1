// Stand-in for the Tencent Open SDK's log file settings and writer (class b): where the log files
// go, their names, and which entries and how much buffering they take; old files are deleted.
package com.tencent.open.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class b {
    final int levels;
    final int bufferSize;
    final long flushInterval;
    private final File dir;
    private final String datePattern;
    private final String prefix;
    private final String ext;

    public b(File dir, int levels, int bufferSize, String datePattern, String prefix, long flushInterval,
             int maxFiles, String ext, long keepTime) {
        this.dir = dir;
        this.levels = levels;
        this.bufferSize = bufferSize;
        this.datePattern = datePattern;
        this.prefix = prefix;
        this.flushInterval = flushInterval;
        this.ext = ext;
        File[] old = dir.listFiles();
        if (old != null) {
            Arrays.sort(old, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
            for (int k = 0; k < old.length; k++) {
                if (k >= maxFiles || System.currentTimeMillis() - old[k].lastModified() > keepTime) {
                    old[k].delete();
                }
            }
        }
    }

    /** Appends text to the current log file. */
    void write(String text) throws IOException {
        dir.mkdirs();
        String stamp = new SimpleDateFormat(datePattern, Locale.US).format(new Date());
        try (Writer w = new FileWriter(new File(dir, prefix + "." + stamp + ext), true)) {
            w.write(text);
        }
    }
}
