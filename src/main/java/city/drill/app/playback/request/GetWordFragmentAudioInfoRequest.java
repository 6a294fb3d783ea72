package city.drill.app.playback.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.action.model.MediaClip;

/**
 * Запрос на получении ссылки на медиа-фаил определенного фрагмента слова в фразе для воспроизведения
 *
 * @param <P> тип фразы
 * @param <W> тип слова
 * @param <C> тип контента
 */
public class GetWordFragmentAudioInfoRequest<P extends Phrase, W extends BilingualText, C extends ContentType>
        extends ActionRequest<MediaClip> {

    public final P phrase;
    public final W word;
    public final C contentType;

    /**
     * All three values are stored as given, with no checks.
     */
    public GetWordFragmentAudioInfoRequest(P phrase, W word, C contentType) {
        this.phrase = phrase;
        this.word = word;
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Reads phrase.getText(), so a null phrase makes toString throw; word and contentType may
        // be null.
        return "GetWordFragmentAudioInfoRequest{" +
                "phrase=" + phrase.getText() +
                ", word=" + word +
                ", contentType=" + contentType +
                '}';
    }
}
