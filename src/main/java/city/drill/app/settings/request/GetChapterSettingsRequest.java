/*
 * Bus request carrying a chapter of any type and expecting a ChapterData subtype as its reply.
 * toString describes the chapter through ClassNames.describe.
 */
package city.drill.app.settings.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.util.ClassNames;

public class GetChapterSettingsRequest<CHAPTER, SETTINGS extends ChapterData> extends ActionRequest<SETTINGS> {
    public final CHAPTER chapter;

    public GetChapterSettingsRequest(CHAPTER page) {
        this.chapter = page;
    }

    @Override
    public String toString() {
        return "GetChapterSettingsRequest{" +
                "chapter=" + ClassNames.describe(chapter) +
                '}';
    }
}
