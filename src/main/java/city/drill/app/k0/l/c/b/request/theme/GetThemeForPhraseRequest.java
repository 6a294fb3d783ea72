/*
 * Bus request carrying a phrase, answered with a media item of type T; toString shows only the
 * phrase text.
 */
package city.drill.app.k0.l.c.b.request.theme;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;
import city.drill.app.data.api.model.MediaItem;

public class GetThemeForPhraseRequest<P extends Phrase, T extends MediaItem> extends ActionRequest<T> {

    public final P phrase;

    public GetThemeForPhraseRequest(P phrase) {
        this.phrase = phrase;
    }

    @Override
    public String toString() {
        return "GetThemeForPhraseRequest{"
                + "phrase=" + phrase.getText()
                + "}";
    }
}
