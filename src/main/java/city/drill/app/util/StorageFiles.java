/*
 * Picks cache and files directories, preferring mounted external storage and falling back to
 * internal storage. Each directory is cached in a static field after the first lookup, so later
 * calls ignore their context. FileInfo describes an asset, external or raw file for
 * DataUris.getUriForFileInfo. The class also offers recursive deletion, MIME type lookup and a
 * deferred write of a string to a file.
 */
package city.drill.app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import hu.akarnokd.rxjava2.functions.Supplier;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

import rx.Observable;

import timber.log.Timber;

public class StorageFiles {

    /**
     * Filled lazily by the getters below and kept for the rest of the process.
     */
    static File externalCacheDir;
    static File cacheDir;
    static File filesDir;

    public enum FileType {
        ASSET,
        EXTERNAL,
        RAW,
    }

    public static class FileInfo {

        public final FileType fileType;
        public final String path;
        public final int resourceId;

        public FileInfo(FileType fileType, String path) {
            this.fileType = fileType;
            this.path = path;
            // The only constructor sets resourceId to -1.
            this.resourceId = -1;
        }

        @Override
        public String toString() {
            return "FileInfo{" +
                    "fileType=" + fileType +
                    ", path='" + path + '\'' +
                    ", resourceId=" + resourceId +
                    '}';
        }
    }

    /**
     * Children are deleted first, because a directory must be empty before File.delete can remove
     * it. The result reflects only the top-level delete, and failures on children are not
     * reported.
     */
    public static boolean deleteRecursive(File file) {
        Timber.d("deleteRecursive: %1$s. Thread %2$s", file, Thread.currentThread().getName());
        if (file.isDirectory()) {
            // Entries named "." or ".." are left alone and reported as deleted.
            if ((ArrayUtils.contains(file.getName(), new String[]{".", ".."})))
                return true;
            for (File child : file.listFiles())
                deleteRecursive(child);
        }
        return file.delete();
    }


    /**
     * Passing false still uses the primary external cache directory when shared storage is
     * mounted. Only otherwise is the internal cache used.
     */
    public static File getCacheDirectory(Context context) {
        if (cacheDir == null) {
            cacheDir = resolveCacheDirectory(context, false);
        }
        return cacheDir;
    }

    private static File resolveCacheDirectory(Context context, boolean preferExternalSdCard) {
        return pickDirectory(
                preferExternalSdCard,
                () -> context.getExternalCacheDirs(),
                () -> context.getExternalCacheDir(),
                () -> context.getCacheDir()
        );
    }

    /**
     * Passing true, on API 21 and up, scans every external cache directory and prefers a mounted
     * removable one such as an SD card.
     */
    public static File getExternalCacheDirectory(Context context) {
        if (externalCacheDir == null) {
            externalCacheDir = resolveCacheDirectory(context, true);
        }
        return externalCacheDir;
    }

    public static File getFilesDirectory2(Context context) {
        if (filesDir == null) {
            filesDir = resolveFilesDirectory(context, false);
        }
        return filesDir;
    }

    private static File resolveFilesDirectory(Context context, boolean preferExternalSdCard) {
        return pickDirectory(
                preferExternalSdCard,
                () -> context.getExternalFilesDirs(null),
                () -> context.getExternalFilesDir(null),
                () -> context.getFilesDir()
        );
    }

    private static File pickDirectory(boolean preferExternalSdCard, Supplier<File[]> getExternalDirectories, Supplier<File> getExternalDirectory, Supplier<File> getInternalDirectory) {
        Timber.d("getFilesDirectory() called with: preferExternalSdCard = %b", preferExternalSdCard);
        File dir = null;
        // A mounted removable directory is taken immediately. A mounted non-removable one is
        // remembered while the scan goes on, so the last such one wins when nothing removable is
        // found.
        if (preferExternalSdCard && Build.VERSION.SDK_INT >= 21) {
            for (File d : getExternalDirectories.call()) {
                if (d != null) {
                    Timber.d("getFilesDirectory() processing %s", d);
                    String mounted = Environment.getExternalStorageState(d);
                    if ((Environment.MEDIA_MOUNTED.equals(mounted))) {
                        Timber.d("getFilesDirectory() is mounted");
                        if (Environment.isExternalStorageRemovable(d)) {
                            Timber.d("getFilesDirectory() is removable");
                            dir = d;
                            break;
                        } else {
                            dir = d;
                        }
                    }
                }
            }
        } else {
            // The mount check here is for the primary shared storage, not for d itself. A null d
            // still falls through to internal storage below.
            File d = getExternalDirectory.call();
            String mounted = Environment.getExternalStorageState();
            if ((Environment.MEDIA_MOUNTED.equals(mounted))) {
                dir = d;
            }
        }
        if (dir == null)
            dir = getInternalDirectory.call();
        return dir;
    }

    /**
     * "photo.jpg" gives "image/jpeg". An unknown or missing extension gives
     * application/octet-stream.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }


    public static Observable<File> saveStringToDisk(String contents, File file) {
        // Nothing is written until subscription. The file is overwritten with the UTF-8 text, and
        // failures arrive as onError through Exceptions.propagate.
        return Observable.fromCallable(() -> {
            Timber.d("saveToDisk: Thread name %1$s; File: %2$s", Thread.currentThread().getName(), file);
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeUtf8(contents);
                return file;
            } catch (Exception e) {
                throw rx.exceptions.Exceptions.propagate(e);
            }
        });
    }
}
