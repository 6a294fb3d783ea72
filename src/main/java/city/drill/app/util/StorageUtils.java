package city.drill.app.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Storage locations and free space.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The app's directory for temporary files, created when missing. */
    public static File getTempDir(Context context) {
        File dir = new File(StorageFiles.getFilesDirectory2(context), "temp");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Bytes free for the app on the volume holding the file (or its nearest existing parent). */
    public static long availableBytes(File file) {
        File existing = file;
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        return existing == null ? 0 : new StatFs(existing.getAbsolutePath()).getAvailableBytes();
    }
}
