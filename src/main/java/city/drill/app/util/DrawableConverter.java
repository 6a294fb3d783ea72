/*
 * Renders a drawable scaled by iconScale into a new ARGB bitmap that is extraHeight pixels taller
 * than the scaled icon, and wraps it as a BitmapDrawable. The icon is drawn at the top, so the
 * extra rows stay transparent. For example, a 24x24 icon at scale 2 with extraHeight 10 gives a
 * 48x58 bitmap.
 */
package city.drill.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableConverter {
    public static BitmapDrawable toBitmapDrawable(Drawable icon, float iconScale, int extraHeight, Context context) {
        // The casts truncate. A non-positive intrinsic size, or a scale that rounds to 0, makes
        // createBitmap throw.
        int width = (int)(icon.getIntrinsicWidth() * iconScale);
        int height = (int)(icon.getIntrinsicHeight() * iconScale);
        Bitmap bmp = Bitmap.createBitmap(width, height + extraHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bmp);
    }
}
