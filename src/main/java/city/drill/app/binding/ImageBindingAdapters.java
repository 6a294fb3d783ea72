package city.drill.app.binding;

import android.widget.ImageView;

/**
 * Images of list rows.
 */
public class ImageBindingAdapters {

    /** Shows the placeholder, then the image at the url once loaded (none when the url is empty). */
    public static void bindListIcon(ImageView imageView, String url, int placeholderId) {
        HintBindingAdapters.setImageUri2(imageView, url, placeholderId);
    }
}
