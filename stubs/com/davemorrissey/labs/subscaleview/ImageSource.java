// Stand-in for com.davemorrissey.labs.subscaleview.ImageSource (Subsampling Scale Image View, not served here).
package com.davemorrissey.labs.subscaleview;

import android.net.Uri;

public final class ImageSource {
    final Uri uri;
    boolean tile = true;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri);
    }

    /** Decode the whole image at once instead of in tiles. */
    public ImageSource tilingDisabled() {
        tile = false;
        return this;
    }
}
