/*
 * Asks over the bus to play one PlayResourceInfo, with a Boolean as the typed reply; toString
 * shows the resource through its own toString.
 */
package city.drill.app.playback.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.player.PlayResourceInfo;

/**
 * Запрос на проигрывание звука
 */
public class PlayAudioRequest extends ActionRequest<Boolean> {

    public final PlayResourceInfo playResourceInfo;

    public PlayAudioRequest(PlayResourceInfo playResourceInfo) {
        this.playResourceInfo = playResourceInfo;
    }

    @Override
    public String toString() {
        return "PlayAudioRequest{" +
                "playResourceInfo=" + playResourceInfo +
                '}';
    }
}
