/*
 * Asks over the bus for the MediaClip of a program message, selected only by its MessageType; the
 * ActionRequest type parameter fixes the reply to a MediaClip, and toString names that type.
 */
package city.drill.app.playback.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.action.model.MediaClip;
import city.drill.app.actions.MessageType;

/**
 * Запрос информации о аудио-файле по виду сообщения
 */
public class GetProgramMessageAudioInfoRequest extends ActionRequest<MediaClip> {

    public final MessageType programMessageType;

    public GetProgramMessageAudioInfoRequest(MessageType programMessageType) {
        this.programMessageType = programMessageType;
    }

    @Override
    public String toString() {
        return "GetProgramMessageAudioInfoRequest{" +
                "programMessageType=" + programMessageType +
                '}';
    }
}
