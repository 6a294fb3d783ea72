/*
 * Asks over the bus for the PlayResourceInfo of one MediaClip; the ActionRequest type parameter
 * fixes the result type, and toString prints the clip through its own toString.
 */
package city.drill.app.playback.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.action.model.MediaClip;
import city.drill.app.util.player.PlayResourceInfo;

/**
 * Запрос информации о ресурсе для воспроизведения
 */
public class GetPlayResourceInfoRequest extends ActionRequest<PlayResourceInfo> {

    public final MediaClip audioInfo;

    public GetPlayResourceInfoRequest(MediaClip audioInfo) {
        this.audioInfo = audioInfo;
    }

    @Override
    public String toString() {
        return "GetPlayResourceInfoRequest{" +
                "audioInfo=" + audioInfo +
                '}';
    }
}
