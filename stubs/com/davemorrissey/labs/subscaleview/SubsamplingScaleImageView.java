// Stand-in for com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView (not served here): a plain image view that shows the whole decoded image.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SubsamplingScaleImageView extends ImageView {
    private static final String TAG = "SubsamplingScaleImageView";

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the image from a file or content URI; an unreadable image leaves the view empty. */
    public final void setImage(ImageSource source) {
        setImageDrawable(null);
        try (InputStream in = "file".equals(source.uri.getScheme())
                ? new FileInputStream(source.uri.getPath())
                : getContext().getContentResolver().openInputStream(source.uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source.uri);
            }
            setImageBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Failed to load " + source.uri, e);
        }
    }
}
