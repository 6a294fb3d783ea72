/*
 * ActionRequest with a Boolean answer that carries a video Uri and a Completable.
 */
package city.drill.app.lesson.next.request;

import android.net.Uri;

import city.drill.app.bus.ActionRequest;

public class PlayVideoRequest extends ActionRequest<Boolean> {
    public final Uri videoUri;
    public final io.reactivex.Completable playbackState;

    public PlayVideoRequest(Uri videoUri, io.reactivex.Completable playbackState) {
        this.videoUri = videoUri;
        this.playbackState = playbackState;
    }

    @Override
    public String toString() {
        // Only the Uri is printed; the Completable is left out of the text.
        return "PlayVideoRequest{" +
                "videoUri=" + videoUri +
                '}';
    }
}
