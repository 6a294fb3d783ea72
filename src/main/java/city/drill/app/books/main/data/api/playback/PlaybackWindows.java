/*
 * Turns a chapter's source time range into a range on the lesson's own timeline. It finds the
 * lesson whose chapter number matches, then walks its phrases in order, adding their durations
 * until the chapter's range end. The lesson's previous-chapters length is then added to the
 * offsets.
 */
package city.drill.app.books.main.data.api.playback;

import city.drill.app.books.main.data.api.content.BookChapterData;
import city.drill.app.books.main.data.api.content.BookLessonSet;
import city.drill.app.books.main.data.api.content.BookLessonSettings;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.util.ObjectUtils;

import java.util.List;

public class PlaybackWindows {

    /**
     * Offsets are sums of the durations of earlier phrases, not phrase start times. For example,
     * phrases starting at 0, 2000 and 5000 last 2000, 3000 and 4000. The range is 2000–9000 and
     * last reached is 4000. That gives start 2000, lastReached 5000 and end 9000. With
     * previousChaptersLength 10000, the request becomes 12000, 19000 and 15000.
     */
    public static ContentRequest buildWindow(BookChapterData chapter, List<BookLessonSettings> lessons) {
        BookLessonSettings lessonSettings = null;

        // Takes the first match only, so duplicate chapter numbers resolve to the earliest lesson.
        for (BookLessonSettings item : lessons) {
            if (ObjectUtils.areEqual(((BookLessonSet) item.settings).chapterNumber, chapter.chapterNumber)) {
                lessonSettings = item;
                break;
            }
        }

        long lastReached = -1;
        long start = -1;
        long end = 0;

        for (BookTheme phrase : lessonSettings.phrases) {
            // Phrases must be ordered by start time, since the walk stops at the first phrase at
            // or past the range end.
            if (phrase.foreign.getStartMs() >= chapter.getContentRangeEndMillis()) {
                break;
            }

            if (lastReached == -1 && phrase.foreign.getStartMs() >= chapter.getLastReachedTimeMillis()) {
                lastReached = end;
            }

            if (start == -1 && phrase.foreign.getStartMs() >= chapter.getContentRangeStartMillis()) {
                start = end;
            }
            end += phrase.getDuration();
        }

        long previousChaptersLength = ((BookLessonSet) lessonSettings.settings).previousChaptersLength;
        // The start offset leaves out the previous chapters when unlimited previous content is allowed
        long chapterPreviousLength = chapter.allowUnlimitedPreviousContent ? 0L : previousChaptersLength;

        ContentRequest.ContentRequestBuilder builder = new ContentRequest.ContentRequestBuilder(chapter);
        // If no phrase reached the range start, start stays -1 and Math.max treats it as offset 0.
        return builder.setContentRangeStartMillis(chapterPreviousLength + Math.max(0L, start))
                    .setContentRangeEndMillis(previousChaptersLength + end)
                    .setLastReachedTimeMillis(previousChaptersLength + lastReached)
                    .build();
    }
}
