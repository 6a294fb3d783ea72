/*
 * Holds audio chunks as themes and answers ThemeForPhraseRequest on the bus. The answer is the
 * first chunk whose theme id equals the phrase's and whose content type is the requested one. Both
 * constructors register the handler through init.
 */
package city.drill.app.theme;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.themes.ThemedState;
import city.drill.app.theme.request.ThemeForPhraseRequest;

import io.reactivex.Maybe;

import java.util.List;

public class ThemeProvider extends ThemedState<BookTheme, BookAudioChunk, ThemeProvider> {

    public ThemeProvider() {
        init();
    }

    private void init() {
        getBus().register(new ThemeHandler());
    }

    public ThemeProvider(List<BookAudioChunk> themes) {
        super(themes);
        init();
    }

    class ThemeHandler{
        @ActionMethod
        public Maybe<BookAudioChunk> handle(ThemeForPhraseRequest request){
            // The search runs only when the Maybe is subscribed. Returning null from fromCallable
            // makes the Maybe complete empty.
            return Maybe.fromCallable(() -> {
                for (BookAudioChunk theme : getThemes()) {
                    // Content types are compared by reference, and list order decides among
                    // duplicates.
                    if (theme.themeId == request.phrase.themeId && request.contentType == theme.contentType)
                        return theme;
                }
                return null;
            });
        }
    }
}
