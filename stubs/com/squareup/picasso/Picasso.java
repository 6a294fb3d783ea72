// Stand-in for com.squareup.picasso.Picasso (Picasso, not served here): loads local images (files, assets, content and resource URIs) into image views; the network gives nothing.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Picasso {
    private static final String ASSET_PREFIX = "/android_asset/";

    static volatile Picasso singleton;

    final Context context;
    final Listener listener;

    Picasso(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void setSingletonInstance(Picasso picasso) {
        if (picasso == null) {
            throw new IllegalArgumentException("Picasso must not be null.");
        }
        synchronized (Picasso.class) {
            if (singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            singleton = picasso;
        }
    }

    /** The instance set with setSingletonInstance. */
    public static Picasso get() {
        // Picasso builds a default instance here when none was set, but this stub throws instead.
        if (singleton == null) {
            throw new IllegalStateException("No Picasso instance has been set.");
        }
        return singleton;
    }

    public RequestCreator load(String path) {
        // Picasso rejects an empty or blank path with IllegalArgumentException, but here it
        // becomes a URI whose load later fails through the listener.
        return new RequestCreator(this, path == null ? null : Uri.parse(path));
    }

    /** Decodes the image at uri; http(s) and unknown schemes fail, as there is no network here. */
    Bitmap decode(Uri uri) throws IOException {
        // Decoding runs on the calling thread with no cache, whereas Picasso loads in the
        // background and caches.
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith(ASSET_PREFIX)) {
                in = context.getAssets().open(path.substring(ASSET_PREFIX.length()));
            } else {
                in = new FileInputStream(path);
            }
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            in = context.getContentResolver().openInputStream(uri);
        } else {
            throw new IOException("No network here: " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    void failed(Uri uri, Exception e) {
        if (listener != null) {
            listener.onImageLoadFailed(this, uri, e);
        }
    }

    /** Picasso.Listener. */
    public interface Listener {
        void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception);
    }

    /** Picasso.Builder. */
    public static class Builder {
        private final Context context;
        private Listener listener;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Picasso build() {
            return new Picasso(context, listener);
        }
    }
}
