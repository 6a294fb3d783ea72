/*
 * Turns a media markup into a LessonMediaInfo: each video chunk becomes a theme with a derived id,
 * the themes are sorted by that id, and the leading themes of the current episode each become one
 * chapter of phrases. A single cursor walks the markup phrase list across all chapters, so the
 * phrases must come in start-time order. Chapter durations add up into absolute offsets, and their
 * sum becomes the media length.
 */
package city.drill.app.lesson.media.build;

import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.lesson.media2.LessonMediaInfo;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.MediaMarkupData;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.WatchLesson;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LessonMediaBuilder {
    public static LessonMediaInfo build(MediaMarkupData mediaMarkup) {
        List<AudioTrackSettings> themes = new ArrayList<>();
        for (AudioTrackSettings video : mediaMarkup.videoChunks) {
            AudioTrackSettings.Builder builder = new AudioTrackSettings.Builder(video);

            long themeId;

            // Chunks of the current episode keep their sort order as id; the others get an id
            // offset by the count of themes already built, e.g. an other-episode chunk with
            // sortOrder 0 built second (size 1) gets 1 + 0 + 1 = 2.
            if (video.episodeNumber == mediaMarkup.mediaSettings.episodeNumber) {
                themeId = video.sortOrder;
            } else {
                themeId = themes.size() + video.sortOrder + 1;
            }

            builder.setThemeId(themeId);

            themes.add(builder.build());
        }

        Collections.sort(themes, (o1, o2) -> o1.themeId < o2.themeId ? -1 : o1.themeId == o2.themeId ? 0 : 1);

        List<WatchLesson> lessons = new ArrayList<>();

        long currentTime = 0;
        int currentTimeStamp = 0;

        for (AudioTrackSettings theme : themes) {
            // Only the leading run of current-episode themes in sorted order becomes chapters; the
            // first theme of another episode ends the loop.
            if (theme.episodeNumber != mediaMarkup.mediaSettings.episodeNumber) {
                break;
            }

            long duration = theme.getDurationMillis();
            // endTime is absolute: with chapters of 10000 and 8000 ms, the second one ends at
            // 18000.
            long endTime = currentTime + duration;

            List<ThemePhrase> phrases = new ArrayList<>();

            // The index is not reset per theme, so each chapter resumes where the previous one
            // stopped.
            for (; currentTimeStamp < mediaMarkup.markup.size(); currentTimeStamp++) {
                ThemePhrase source = mediaMarkup.markup.get(currentTimeStamp);
                if (source.foreign.getStartMs() >= endTime) {
                    break;
                }

                ThemePhrase.Builder phrase = new ThemePhrase.Builder(source);

                phrase.setThemeId(theme.themeId);

                phrases.add(phrase.build());

                // A phrase running past the chapter end breaks the loop before the index advances,
                // so it is also the first phrase of the next chapter; e.g. a phrase at 9000–11000
                // ms lands in both chapters above.
                if (source.foreign.getStopMs() > endTime) {
                    break;
                }
            }

            WatchLesson.Builder lesson = new WatchLesson.Builder();

            WatchLessonState.Builder settings = new WatchLessonState.Builder()
                    .setPreviousChaptersLength(currentTime)
                    .setAbsolutePhraseTimings(true)
                    .setChapterLength(duration);
            lesson.setSettings(settings.build());

            lesson.addPhrases(phrases);

            lessons.add(lesson.build());

            currentTime += duration;
        }

        // After the loop, currentTime is the sum of all chapter durations and serves as the media
        // length.
        MediaRequest.MediaRequestBuilder episode = new MediaRequest.MediaRequestBuilder()
                .setEpisodeNumber(mediaMarkup.mediaSettings.episodeNumber)
                .setMediaLength(currentTime);

        ContentRequest.ContentRequestBuilder media = new ContentRequest.ContentRequestBuilder();

        return new LessonMediaInfo(null, 0, lessons, themes, episode.build(), media.build());
    }
}
