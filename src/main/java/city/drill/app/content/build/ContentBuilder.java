/*
 * Turns a media markup into a lesson session task. Audio chunks are copied with a new theme id and
 * sorted by it. Each markup chapter's phrases are grouped with settings that record the time of
 * all earlier chapters. The media settings get a length equal to the summed duration of every
 * chapter.
 */
package city.drill.app.content.build;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookLessonSet;
import city.drill.app.books.main.data.api.content.BookLessonSettings;
import city.drill.app.books.main.data.api.content.BookMediaMarkup;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.MarkupChapter;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentBuilder {

    public static LessonSessionTask buildPage(BookMediaMarkup mediaMarkup){
        List<BookAudioChunk> chunks = new ArrayList<>();
        for(BookAudioChunk chunk : mediaMarkup.audioChunks){
            BookAudioChunk.Builder builder = new BookAudioChunk.Builder(chunk);
            // chunks of another episode are numbered after the chapters of the current one
            builder.setThemeId(chunk.episodeNumber == mediaMarkup.mediaSettings.episodeNumber ? chunk.chapterNumber : mediaMarkup.markup.size() + chunk.chapterNumber);
            chunks.add(builder.build());
        }

        // Sorts in ascending theme id. Collections.sort is stable, so chunks with equal ids keep
        // their input order. For example, with 3 chapters in the markup, another episode's chunk
        // with chapter 2 gets id 5 and sorts after every current-episode chunk numbered up to 3.
        Collections.sort(chunks, (lhs, rhs) -> (lhs.themeId < rhs.themeId) ? -1 : (lhs.themeId == rhs.themeId) ? 0 : 1);

        List<BookLessonSettings> phraseSettings = new ArrayList<>();
        // Running offset in markup order. Chapters lasting 10, 20 and 30 get previous lengths 0,
        // 10 and 30, and the media length becomes 60.
        long totalChapterLength = 0;
        List<BookTheme> chapterPhrases;
        for (MarkupChapter chapter : mediaMarkup.markup) {
            chapterPhrases = new ArrayList<>();
            long duration = 0;
            for(BookTheme phrase : chapter.phrases){
                BookTheme.Builder builder = new BookTheme.Builder(phrase);
                builder.setThemeId(chapter.chapterNumber);
                chapterPhrases.add(builder.build());
                // Sums the durations of the incoming phrases, not of the rebuilt copies.
                duration += phrase.getDuration();
            }
            BookLessonSet settings = new BookLessonSet.Builder()
                    .setChapterNumber(chapter.chapterNumber)
                    .setPreviousChaptersLength(totalChapterLength)
                    .setAbsolutePhraseTimings(false)
                    .setChapterLength(duration)
                    .build();
            BookLessonSettings.Builder builder = new BookLessonSettings.Builder();
            builder.setSettings(settings);
            builder.addPhrases(chapterPhrases);
            phraseSettings.add(builder.build());
            // The offset is increased only after this chapter's settings are built, so a chapter's
            // previous length never includes its own duration.
            totalChapterLength += duration;
        }

        MediaRequest mediaSettings = new MediaRequest.MediaRequestBuilder()
                .setEpisodeNumber(mediaMarkup.mediaSettings.episodeNumber)
                .setMediaLength(totalChapterLength)
                .build();

        // The content request is built with no fields set.
        ContentRequest contentRequest = new ContentRequest.ContentRequestBuilder().build();

        return new LessonSessionTask(null, 0,
                phraseSettings,
                chunks,
                mediaSettings, contentRequest);
    }
}
