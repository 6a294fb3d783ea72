/*
 * Immutable record of a finished lesson: per-phrase results, start date, lesson time, lesson
 * number, learning unit and the recorded files per phrase. Moshi names phraseResults "phraseStats"
 * and names the two derived lists "questions" and "phraseVoiceRecords". The transient learningUnit
 * and recordings fields stay out of the JSON. The constructor walks recordings once to build both
 * derived lists, and because the builder holds only the inputs, rebuilding a copy derives them
 * again. toString formats the start date with ZonedDateTimeAdapter's date format.
 */
package city.drill.app.lesson.model;

import android.text.TextUtils;

import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.builder.AbstractBuilder;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseSaveRequest;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LessonResult
        <LEARNING_UNIT extends LearningUnit,
                PHRASE_RESULT extends PhraseResult>
{
    @com.squareup.moshi.Json(name = "phraseStats")
    public final List<PHRASE_RESULT> phraseResults;
    public final org.threeten.bp.ZonedDateTime lessonStartDate;
    public final long lessonTime;
    public final long lessonNumber;
    public final transient LEARNING_UNIT learningUnit;
    @com.squareup.moshi.Json(name = "questions")
    final List<PhraseSaveRequest> questions;
    @com.squareup.moshi.Json(name = "phraseVoiceRecords")
    final List<QuestionContent> phraseRecordings;
    public final transient Map<? extends TranslatedPhrase, ? extends Map<ContentType, List<File>>> recordings;

    /**
     * The builder is dereferenced directly, so it must not be null.
     */
    protected LessonResult(LessonResultBuilder<LEARNING_UNIT, PHRASE_RESULT, ?, ?> builder) {
        this.lessonNumber = builder.lessonNumber;
        this.lessonTime = builder.lessonTime;
        this.phraseResults = ListUtils.immutableCopy(builder.phraseResults);
        this.lessonStartDate = builder.lessonStartDate;
        this.learningUnit = builder.learningUnit;
        // recordings is kept by reference, but questions and phraseRecordings are computed once
        // below, so later changes to that map don't reach them.
        this.recordings = builder.recordings;

        final List<PhraseSaveRequest> questions = new ArrayList<>();
        final List<QuestionContent> phraseRecords = new ArrayList<>();
        // With no recordings, both derived lists end up empty rather than null.
        if (recordings != null) {
            // Exactly one QuestionContent is built per phrase, carrying its phraseId and themeId.
            // If the phrase has no content types, no content is set on it.
            for (Map.Entry<? extends TranslatedPhrase, ? extends Map<ContentType,List<File>>> contentEntry : recordings.entrySet()) {
                TranslatedPhrase phrase = contentEntry.getKey();
                QuestionContent.QuestionContentBuilder phraseRecordBuilder = new QuestionContent.QuestionContentBuilder()
                        .setPhraseId(phrase.phraseId)
                        .setThemeId(phrase.themeId);
                // Only the first content type of a phrase is read.
                Iterator<Map.Entry<ContentType, List<File>>> typeContentEntryIterator = contentEntry.getValue().entrySet().iterator();
                // Which type counts as first follows the inner map's iteration order.
                if (typeContentEntryIterator.hasNext()) {
                    Map.Entry<ContentType, List<File>> typeContentEntry = typeContentEntryIterator.next();
                    ContentType type = typeContentEntry.getKey();
                    List<String> fileNames = new ArrayList<>();
                    // Every file name goes into the QuestionContent for this type. For example, a
                    // phrase whose QUESTION entry holds a.m4a and b.m4a yields one QuestionContent
                    // listing both names plus two PhraseSaveRequests.
                    for (File file : typeContentEntry.getValue()) {
                        fileNames.add(file.getName());
                        // The type is compared by identity with ContentKind.QUESTION. Only for
                        // that type does each file also become a PhraseSaveRequest, with phraseId,
                        // themeId, the file name and null as the fourth argument.
                        if (type == ContentKind.QUESTION) {
                            PhraseSaveRequest questionRecord = new PhraseSaveRequest(phrase.phraseId,
                                    phrase.themeId, file != null ? file.getName() : null, null);
                            questions.add(questionRecord);
                        }
                    }
                    phraseRecordBuilder.setContentForType(type, fileNames);
                }
                phraseRecords.add(phraseRecordBuilder.build());
            }
        }
        // Both lists are wrapped unmodifiable, so the serialised lists can't be changed through
        // these fields.
        this.questions = Collections.unmodifiableList(questions);
        this.phraseRecordings = Collections.unmodifiableList(phraseRecords);
    }

    /**
     * @param <LEARNING_UNIT> the subtype of {@link LearningUnit} to be hold by built {@link LessonResult}.
     * @param <PHRASE_RESULT> the subtype of {@link PhraseResult} to be hold by built per-phrase {@link LessonResult}.
     * @param <B> the type of built {@link LessonResultBuilder}.
     * @param <T> the type of built {@link LessonResult}.
     */
    public static abstract class LessonResultBuilder
            <LEARNING_UNIT extends LearningUnit, PHRASE_RESULT extends PhraseResult,
                    B extends LessonResultBuilder, T extends LessonResult<LEARNING_UNIT, PHRASE_RESULT>>
            extends AbstractBuilder<B, T>
    {
        /**
         * On a fresh builder, phraseResults, lessonStartDate, learningUnit and recordings start as
         * null and the longs as 0.
         */
        private List<PHRASE_RESULT> phraseResults;
        private long lessonNumber;
        private long lessonTime;
        private org.threeten.bp.ZonedDateTime lessonStartDate;
        private LEARNING_UNIT learningUnit;
        private Map<? extends TranslatedPhrase, ? extends Map<ContentType, List<File>>> recordings;

        /**
         * Creates builder and initializes it with values from Java Bean.
         */
        public LessonResultBuilder(LessonResult<LEARNING_UNIT, PHRASE_RESULT> src) {
            // Only inputs are copied; the constructor rebuilds questions and phraseRecordings from
            // recordings on build.
            this.lessonNumber = src.lessonNumber;
            this.phraseResults = src.phraseResults;
            this.lessonTime = src.lessonTime;
            this.lessonStartDate = src.lessonStartDate;
            this.learningUnit = src.learningUnit;
            this.recordings = src.recordings;
        }

        public LessonResultBuilder() { }

        /**
         * Sets the phraseResults attribute to value. 
         */
        public B setPhraseResults(List<PHRASE_RESULT> value) {
            // The list is held by reference here and copied only when the result is constructed.
            this.phraseResults = value;
            return self();
        }
        /**
         * Sets the lessonNumber attribute to value. 
         */
        public B setLessonNumber(long value) {
            this.lessonNumber = value;
            return self();
        }

        /**
         * Sets the lessonTime attribute to value. 
         */
        public B setLessonTime(long value) {
            this.lessonTime = value;
            return self();
        }
        /**
         * Sets the lessonStartDate attribute to value. 
         */
        public B setLessonStartDate(org.threeten.bp.ZonedDateTime value) {
            this.lessonStartDate = value;
            return self();
        }

        /**
         * Sets the recordings attribute to value. 
         */
        public B setRecordings(Map<? extends TranslatedPhrase, ? extends Map<ContentType, List<File>>> v) {
            this.recordings = v;
            return self();
        }
    }

    /**
     * A null start date prints as an empty string rather than "null".
     */
    protected String describeFields() {
        StringBuilder result = new StringBuilder()
                .append("learningUnit=").append(learningUnit)
                .append(", lessonNumber=").append(lessonNumber)
                .append(", lessonTime=").append(lessonTime)
                .append(", phraseResults=").append(phraseResults)
                .append(", lessonStartDate=").append(lessonStartDate == null ? "" :
                        ZonedDateTimeAdapter.getDateFormat().format(lessonStartDate));
        // The derived lists are joined with ", " inside brackets, so two questions print as
        // "questions=[q1, q2]", and an empty list prints "questions=[]".
        result.append(", questions=[")
                .append(questions == null ? "" : TextUtils.join(", ", questions))
                .append(']');
        result.append(", phraseRecordings=[")
                .append(phraseRecordings != null ? TextUtils.join(", ", phraseRecordings) : "")
                .append(']');
        return result.toString();
    }

    /**
     * Uses the runtime class, so a subclass prints its own name.
     */
    protected String getTypeName() {
        return ClassNames.getName(getClass());
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getTypeName()).append('{')
                .append(describeFields()).append('}').toString();
    }
}
