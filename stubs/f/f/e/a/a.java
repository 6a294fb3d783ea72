// Stand-in for the log-recorder library the app's build names f.f.e.a.a (unidentified, in the com.jakewharton
// block): it keeps the recent log lines through a Timber tree (g()) and saves them to a file on request (f()).
package f.f.e.a;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

import city.drill.app.util.Pair;

public class a {
    private static final int MAX_LINES = 1000;
    private static volatile a instance;

    private final File file;
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private volatile boolean recording;

    public a(Context context) {
        file = new File(context.getCacheDir(), "log/crash_log.txt");
        instance = this;
    }

    /** The recorder last created, or null. */
    public static a a() {
        return instance;
    }

    /** Starts recording; a log saved by an earlier run is dropped. */
    public void e() {
        recording = true;
        file.delete();
    }

    /** Saves the recorded lines; emits (percent done, file): (100, file) once they are written. */
    public rx.Observable<Pair<Integer, File>> f() {
        return rx.Observable.fromCallable(this::save);
    }

    private Pair<Integer, File> save() throws IOException {
        String[] copy;
        synchronized (lines) {
            copy = lines.toArray(new String[0]);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        try (Writer writer = new FileWriter(file)) {
            for (String line : copy) writer.write(line + "\n");
        }
        return Pair.of(100, file);
    }

    /** The tree that records every log line while recording. */
    public timber.log.Timber.Tree g() {
        return new timber.log.Timber.Tree() {
            private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (!recording) return;
                String line;
                synchronized (format) {
                    line = format.format(new Date()) + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - 2)))
                            + "/" + tag + ": " + message;
                }
                synchronized (lines) {
                    if (lines.size() == MAX_LINES) lines.removeFirst();
                    lines.addLast(line);
                }
            }
        };
    }
}
