package city.drill.app.playback.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.action.model.MediaClip;

/**
 * Запрос информации о медиа ресурсе фрагмента фразы
 *
 * @param <P> тип фразы
 * @param <MI> тип информации о возвращаемом ресурсе
 */
public class GetPhraseFragmentMediaInfoRequest<P extends Phrase, MI extends MediaClip> extends ActionRequest<MI> {

    public final P phrase;
    public final ContentType contentType;

    /**
     * The answer type MI is fixed by the caller through the generic parameter.
     */
    public GetPhraseFragmentMediaInfoRequest(P phrase, ContentType contentType) {
        this.phrase = phrase;
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Only the phrase text is printed, so phrase must not be null here or toString throws.
        return "GetPhraseFragmentMediaInfoRequest{" +
                "phrase=" + phrase.getText() +
                ", contentType=" + contentType +
                '}';
    }
}
