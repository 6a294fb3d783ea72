/*
 * Request for a phrase's theme restricted to one content type; ThemeProvider matches on both
 * fields. toString prints both under the name GetThemeForPhraseAndContentTypeRequest.
 */
package city.drill.app.theme.request;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.request.theme.GetThemeForPhraseRequest;

public class ThemeForPhraseRequest extends GetThemeForPhraseRequest<BookTheme, BookAudioChunk> {

    public final ContentType contentType;

    public ThemeForPhraseRequest(BookTheme phrase, ContentType contentType) {
        super(phrase);
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "GetThemeForPhraseAndContentTypeRequest{" +
                "contentType=" + contentType +
                ", phrase=" + phrase +
                '}';
    }
}
