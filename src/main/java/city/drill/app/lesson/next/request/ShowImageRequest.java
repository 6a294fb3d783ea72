/*
 * ActionRequest with a Boolean answer that carries the Uri of an image; toString prints that Uri.
 */
package city.drill.app.lesson.next.request;

import android.net.Uri;

import city.drill.app.bus.ActionRequest;

public class ShowImageRequest extends ActionRequest<Boolean> {
    public final Uri imageUri;

    public ShowImageRequest(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public String toString() {
        return "ShowImageRequest{" +
                "imageUri=" + imageUri +
                '}';
    }
}
