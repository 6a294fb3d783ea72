package city.drill.app.core.program.model.action.requests.media;

import city.drill.app.action.model.MediaClip;
import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionRequest;

/**
 * Asks for the media clip of a program message; an unknown message yields an empty clip.
 */
public class GetProgramMessageClipRequest extends ActionRequest<MediaClip> {
    public final MessageType programMessageType;

    public GetProgramMessageClipRequest(MessageType programMessageType) {
        this.programMessageType = programMessageType;
    }

    @Override
    public String toString() {
        return "GetProgramMessageClipRequest{programMessageType=" + programMessageType + '}';
    }
}
