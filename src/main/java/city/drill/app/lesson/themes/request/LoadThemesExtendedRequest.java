/*
 * Extends the theme-loading request with a list of PhraseSelectionRequest sections. describeFields
 * puts the sections before the parent's fields, so the text reads sections=... followed by
 * whatever the parent describes. requestName returns a fixed name for this type.
 */
package city.drill.app.lesson.themes.request;

import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;

import java.util.List;

public class LoadThemesExtendedRequest<THEME extends MediaItem> extends LoadThemesRequest<THEME> {

    public final List<PhraseSelectionRequest> sections;

    public LoadThemesExtendedRequest(String id, List<THEME> themes, List<PhraseSelectionRequest> sections, boolean removeMetadata, boolean profile) {
        super(id, themes, removeMetadata, profile);
        this.sections = sections;
    }

    @Override
    protected String describeFields() {
        return "sections=" + sections + ", " + super.describeFields();
    }

    @Override
    protected String requestName() {
        return "LoadThemesExtendedRequest";
    }
}
