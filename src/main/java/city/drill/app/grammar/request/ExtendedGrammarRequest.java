/*
 * Extends the theme-loading request with lesson extras. The other five arguments go unchanged to
 * the parent, and the extras are added to the text that describes the request.
 */
package city.drill.app.grammar.request;

import city.drill.app.data.api.model.MediaItem;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;

import java.util.List;

public class ExtendedGrammarRequest <THEME extends MediaItem> extends LoadThemesExtendedRequest<THEME> {

    public final LessonExtras extras;

    public ExtendedGrammarRequest(String filter, List<THEME> themes,
                                  List<PhraseSelectionRequest> phraseSelectionRequests,
                                  LessonExtras extras,
                                  boolean useNativeTexts,
                                  boolean keepRecordings) {
        super(filter, themes, phraseSelectionRequests, useNativeTexts, keepRecordings);
        this.extras = extras;
    }

    @Override
    protected String requestName() {
        // Overrides the parent's name so that logged requests of this type can be told apart from
        // plain theme loads.
        return "LoadThemesExtendedGrammarRequest";
    }

    @Override
    protected String describeFields() {
        // Extras come first, then the parent's own field list after a comma, so the output reads
        // "extras=…, <parent fields>".
        String fields = "extras=" + extras;
        return fields + ", " + super.describeFields();
    }
}
