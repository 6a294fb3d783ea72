// Stand-in for com.squareup.picasso.RequestCreator (Picasso, not served here).
package com.squareup.picasso;

import android.net.Uri;
import android.widget.ImageView;

public class RequestCreator {
    private final Picasso picasso;
    private final Uri uri;

    RequestCreator(Picasso picasso, Uri uri) {
        this.picasso = picasso;
        this.uri = uri;
    }

    /** noPlaceholder(): no placeholder is set here, so the view keeps what it shows until the image is there. */
    public RequestCreator c() {
        return this;
    }

    /** Loads the image into the view; on failure the view is left as it is and the listener told. */
    public void into(ImageView target) {
        if (uri == null) {
            return;
        }
        try {
            target.setImageBitmap(picasso.decode(uri));
        } catch (Exception e) {
            picasso.failed(uri, e);
        }
    }
}
