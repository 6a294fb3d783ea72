/*
 * An ActionRequest whose answer is a VideoView. It carries no fields, so toString prints empty
 * braces.
 */
package city.drill.app.videoview.request;

import city.drill.app.bus.ActionRequest;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

/*
 * Request current active video view.
 */

public class GetVideoViewRequest extends ActionRequest<VideoView> {

    @Override
    public String toString() {
        return "GetVideoViewRequest{" +
                '}';
    }
}
