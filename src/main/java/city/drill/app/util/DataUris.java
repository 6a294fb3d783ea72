/*
 * Builds Uris for external files, packaged assets and raw resources, and can memoize them in a map
 * the caller supplies. getUriForFileInfo picks the builder from a FileInfo's type. The cached
 * variants all go through getCachedDataUri, keyed by absolute path, asset path or resource id
 * string. So one map can hold all three kinds. isAssetUri and toAssetPath undo getAssetUri's
 * prefix.
 */
package city.drill.app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Map;

import rx.functions.Func1;

import timber.log.Timber;

public class DataUris {

    static final String TAG = ClassNames.getTag(DataUris.class);

    public static String toAssetPath(Uri uri) {
        String assetPath = uri.toString();
        return assetPath.substring(22);
    }

    public static Uri getUriForFileInfo(StorageFiles.FileInfo fileInfo, Map<String, Uri> uriCache, Context context) {
        String path = fileInfo.path;
        switch (fileInfo.fileType) {
            case EXTERNAL:
                return getCachedFileUri(new File(path), uriCache);
            case ASSET:
                return getCachedAssetUri(path, uriCache);
            case RAW:
                return getCachedResourceUri(fileInfo.resourceId, uriCache, context);
        }
        return null;
    }

    /**
     * The cache is optional: with a null map the loader runs on every call and nothing is stored.
     * A null result from the loader is stored but looks like a miss next time, so the loader runs
     * again.
     */
    public static Uri getCachedDataUri(String key, Map<String, Uri> uriCache, Func1<String, Uri> loader) {
        Timber.tag(TAG).d("getDataUri: called for path %1$s", key);
        Uri uri = null;
        if ( uriCache != null) {
            uri = uriCache.get(key);
        }
        if (uri == null) {
            Timber.tag(TAG).d("getDataUri: absent in cache");
            uri = loader.call(key);
            if ( uriCache != null) {
                uriCache.put(key, uri);
            }
        } else {
            Timber.tag(TAG).d("getDataUri: found in cache");
        }
        return uri;
    }

    public static boolean isAssetUri(Uri uri) {
        return uri.toString().startsWith("file:///android_asset/");
    }

    public static Uri getAssetUri(String assetPath) {
        Timber.tag(TAG).d("getDataUriForAssetPath: called for path %1$s", assetPath);
        return Uri.parse("file:///android_asset/" + assetPath);
    }

    public static Uri getCachedAssetUri(String assetPath, Map<String, Uri> uriCache) {
        // The loader ignores its key argument and captures assetPath, which is the same string
        // used as the key.
        return getCachedDataUri(assetPath, uriCache, key -> getAssetUri(assetPath));
    }

    private static Uri getFileUri(File file) {
        String absolutePath = file.getAbsolutePath();
        Timber.tag(TAG).d("getDataUriForFile: called for path %1$s", absolutePath);
        return Uri.fromFile(file);
    }

    public static Uri getCachedFileUri(File file, Map<String, Uri> uriCache) {
        String absolutePath = file.getAbsolutePath();
        // Keying on the absolute path makes relative and absolute File objects for the same
        // location share one entry.
        return getCachedDataUri(absolutePath, uriCache, key -> getFileUri(file));
    }

    public static Uri getResourceUri(int i, Context context) {
        Timber.tag(TAG).d("getDataUriForResourceId: called for resourceId %1$d", i);
        return Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + i);
    }

    public static Uri getCachedResourceUri(int i, Map<String, Uri> uriCache, Context context) {
        // The key is the decimal id string, which sits in the same map as path keys.
        String key = String.valueOf(i);
        return getCachedDataUri(key, uriCache, k -> getResourceUri(i, context));
    }
}
