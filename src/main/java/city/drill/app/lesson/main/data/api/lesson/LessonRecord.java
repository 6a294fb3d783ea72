/*
 * LessonRecord is the request payload for one finished lesson, sent as an ActionRequest<Boolean>.
 * Moshi serializes the @Json-named fields and skips the transient ones. The constructor builds the
 * serialized parts from its inputs. It copies the caller's per-phrase QuestionSet entries and
 * merges recognition alternatives into them. It also turns the transient recordings map into
 * question save requests and Questions records and merges those into the same entries.
 * setRecognitionAlternatives fills wordsRecognitionAlternativesInfo, and getPersistentItemIds
 * reads its id lists back. The two count methods tally result items of chosen section types from
 * sectionResults.
 */
package city.drill.app.lesson.main.data.api.lesson;

import android.text.TextUtils;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.api.model.PhraseSet;
import city.drill.app.data.api.model.Questions;
import city.drill.app.data.api.model.RecognitionResult2;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.data.model.util.moshi.DateAdapter;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Json;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LESSON_EXTRAS only sets the type of lastLessonExtras, which is stored and printed but never
 * inspected here.
 */
public class LessonRecord<LESSON_EXTRAS> extends ActionRequest<Boolean> {
    public String courseId;
    public long lessonNumber;
    public Date lessonStartDate;
    @Json(name = "sections")
    public final List<SectionResult> sectionResults;
    /**
     * Keyed first by phrase and theme, then by content type. It is not serialized; the constructor
     * derives questions and phraseRecordings from it.
     */
    public transient HashMap<PhraseTheme, HashMap<ContentType, List<File>>> recordings;

    @Json(name = "questions")
    List<PhraseSaveRequest> questions;

    /**
     * Created up front so that getPersistentItemIds and setRecognitionAlternatives can read and
     * write its fields without a null check on the object itself.
     */
    @Json(name = "recognitionAlternativesDictionary")
    PhraseSet wordsRecognitionAlternativesInfo = new PhraseSet();

    @Json(name = "phraseVoiceRecords")
    List<Questions> phraseRecordings;

    @Json(name = "phraseAdditionalData")
    List<QuestionSet> phraseAdditionalData;

    public transient final LessonSettings lastLessonSettings;
    public transient final LESSON_EXTRAS lastLessonExtras;

    public transient Course course;

    /**
     * lastLessonSettings, phraseAdditionalData and recognitionAlternatives are dereferenced
     * unconditionally, so each must be non-null. course and recordings may be null.
     */
    public LessonRecord(
            Course course,
            Date lessonStartDate,
            List<SectionResult> sectionResults,
            List<QuestionSet> phraseAdditionalData,
            HashMap<PhraseTheme, RecognitionResults> recognitionAlternatives,
            HashMap<PhraseTheme, HashMap<ContentType, List<File>>> recordings,
            LessonSettings lastLessonSettings,
            LESSON_EXTRAS lastLessonExtras
    ) {
        // A null course leaves courseId null and is printed through LearningUnit.shortDescription
        // in toString.
        this.courseId = course == null ? null : course.id;
        // Read from lastLessonSettings here, although that field itself is only assigned at the
        // end of the constructor.
        this.lessonNumber = lastLessonSettings.lessonNumber;
        this.lessonStartDate = lessonStartDate;
        this.course = course;
        this.sectionResults = sectionResults;
        // Copied so that the upserts below change this record's list and never the caller's.
        this.phraseAdditionalData = new ArrayList<>(phraseAdditionalData);
        // The map keys are ignored, because each RecognitionResults value identifies its own
        // phrase and theme for the upsert. A null foreign or native side leaves that fragment of
        // the entry unchanged.
        for (RecognitionResults alternatives : recognitionAlternatives.values()) {
            upsertPhraseInfo(this.phraseAdditionalData, alternatives, builder -> {
                if (alternatives.foreign != null)
                    builder.updateFragment(
                            ContentKind.FOREIGN,
                            details -> details.setNewAlternatives(alternatives.foreign));
                if (alternatives.nativeFragment != null)
                    builder.updateFragment(
                            ContentKind.NATIVE,
                            details -> details.setNewAlternatives(alternatives.nativeFragment));
            });
        }
        this.recordings = recordings;
        // When recordings is null, questions and phraseRecordings stay null, and toString prints
        // them as empty brackets.
        if (recordings != null) {
            questions = new ArrayList<>();
            phraseRecordings = new ArrayList<>();
            for (Map.Entry<PhraseTheme, HashMap<ContentType, List<File>>> entry : recordings.entrySet()) {
                PhraseTheme phraseTheme = entry.getKey();
                Questions.Builder builder = new Questions.Builder();
                builder.setPhraseId(phraseTheme.phraseId).setThemeId(phraseTheme.themeId);
                // This per-phrase list shadows the field. It is handed to setQuestions for this
                // phrase only, while this.questions collects the requests of every phrase.
                List<PhraseSaveRequest> questions = new ArrayList<>();
                // Stays true only when none of the phrase's content types is one of the three
                // kinds below. Such a phrase is skipped and gets no Questions record and no entry
                // update. A kept kind with an empty file list still counts as non-empty.
                boolean isEmpty = true;
                for (Map.Entry<ContentType, List<File>> entry1 : entry.getValue().entrySet()) {
                    ContentType contentType = entry1.getKey();
                    if (!ArrayUtils.contains(
                            contentType,
                            ContentKind.QUESTION,
                            FeedbackType.RECORDED_FOREIGN,
                            FeedbackType.RECORDED_NATIVE
                    ))
                        continue;
                    List<String> fileNames = new ArrayList<>();
                    for (File file : entry1.getValue()) {
                        fileNames.add(file.getName());
                        // Only QUESTION files become save requests. RECORDED_FOREIGN and
                        // RECORDED_NATIVE files contribute only their names to the Questions
                        // record.
                        if (contentType == ContentKind.QUESTION) {
                            this.questions.add(new PhraseSaveRequest(
                                    phraseTheme,
                                    file
                            ));
                            questions.add(new PhraseSaveRequest(
                                    phraseTheme,
                                    file
                            ));
                        }
                    }
                    // Only bare file names are stored, without the directory. For example,
                    // QUESTION [q1.wav, q2.wav] gives two save requests here and the names
                    // ["q1.wav", "q2.wav"] in the record.
                    builder.setContent(contentType, fileNames);
                    isEmpty = false;
                }
                if (isEmpty) {
                    continue;
                }
                Questions phraseRecord = builder.build();
                this.phraseRecordings.add(phraseRecord);
                // Sets the phrase's questions and copies the record's foreign and native voice
                // records into the matching fragments of the same entry that may already hold
                // recognition alternatives from the loop above.
                upsertPhraseInfo(this.phraseAdditionalData, phraseTheme, infoBuilder -> {
                    infoBuilder.setQuestions(questions);
                    if (phraseRecord.foreign != null)
                        infoBuilder.updateFragment(
                                ContentKind.FOREIGN,
                                details -> details.setVoiceRecords(phraseRecord.foreign));
                    if (phraseRecord.nativeFragment != null)
                        infoBuilder.updateFragment(
                                ContentKind.NATIVE,
                                details -> details.setVoiceRecords(phraseRecord.nativeFragment));
                });
            }
        }
        this.lastLessonSettings = lastLessonSettings;
        this.lastLessonExtras = lastLessonExtras;
    }

    // Applies the modifier to the entry of this phrase, appending a new entry when none exists yet
    private void upsertPhraseInfo(List<QuestionSet> phraseAdditionalData, TranslatedPhrase phraseTheme, PlainConsumer<QuestionSet.Builder> modifier) {
        QuestionSet.Builder builder;
        // Matches entries with TranslatedPhrase.HASHCODE_EQUALS_COMPARATOR. -1 means the phrase
        // has no entry yet.
        int i = ListUtils.indexOf(phraseTheme, phraseAdditionalData, TranslatedPhrase.HASHCODE_EQUALS_COMPARATOR);
        if (i == -1) {
            builder = new QuestionSet.Builder().setPhraseId(phraseTheme.phraseId).setThemeId(phraseTheme.themeId);
        } else {
            // An existing entry is rebuilt from a copy and later written back at the same index,
            // so the list keeps its order and holds one entry per phrase.
            builder = new QuestionSet.Builder(phraseAdditionalData.get(i));
        }
        modifier.accept(builder);
        if (i == -1) {
            phraseAdditionalData.add(builder.build());
        } else {
            phraseAdditionalData.set(i, builder.build());
        }

    }

    /**
     * Returns 0 when sectionResults is null and skips sections whose result is null. It counts
     * items that are not excluded and have resultCode >= 0, and only in the three new-repetition
     * section types. For example, a new-repetition section with items (code 2), (code -1) and
     * (excluded) counts 1. The source is a plain iterable, so blockingGet returns at once, and the
     * Long count is narrowed to int.
     */
    public int countNewRepetitions() {
        return sectionResults == null ? 0 :
                (int) (long) io.reactivex.Flowable.fromIterable(sectionResults)
                        .filter(section ->
                                ArrayUtils.contains(
                                        section.sectionType,
                                        SectionType.ACTIVE_DICTIONARY_NEW_REPETITION,
                                        SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION,
                                        SectionType.PASSIVE_DICTIONARY_NEW_REPETITION
                                ))
                        .filter(section -> section.result != null)
                        .flatMap(section -> io.reactivex.Flowable.fromIterable(section.result))
                        .filter(item -> !item.isExcluded && item.resultCode >= 0)
                        .count().blockingGet();
    }

    /**
     * Like countNewRepetitions, but only for the two ordinary repetition types, and with no
     * resultCode check: every item that is not excluded is counted.
     */
    public int countRepetitions() {
        return sectionResults == null ? 0 :
                (int) (long) io.reactivex.Flowable.fromIterable(sectionResults)
                        .filter(section ->
                                ArrayUtils.contains(
                                        section.sectionType,
                                        SectionType.ACTIVE_DICTIONARY_REPETITION,
                                        SectionType.PASSIVE_DICTIONARY_REPETITION
                                ))
                        .filter(section -> section.result != null)
                        .flatMap(section -> io.reactivex.Flowable.fromIterable(section.result))
                        .filter(item -> !item.isExcluded)
                        .count().blockingGet();
    }

    /**
     * Returns a new list with native ids first and foreign ids after, and leaves out any side that
     * is still null.
     */
    public List<Long> getPersistentItemIds() {
        List<Long> foregroundPersistentItemIds = new ArrayList<>();
        if (wordsRecognitionAlternativesInfo.nativePersistentItemIds != null)
            foregroundPersistentItemIds.addAll(wordsRecognitionAlternativesInfo.nativePersistentItemIds);
        if (wordsRecognitionAlternativesInfo.foreignPersistentItemIds != null)
            foregroundPersistentItemIds.addAll(wordsRecognitionAlternativesInfo.foreignPersistentItemIds);
        return foregroundPersistentItemIds;
    }

    /**
     * Any content type other than ContentKind.FOREIGN goes to the native slot. Each call replaces
     * both the alternatives and the ids of that side instead of appending to them.
     */
    public void setRecognitionAlternatives(ContentType contentType, List<Long> recognitionPhraseContentIds, List<RecognitionResult2> recognitionAlternatives) {
        if (contentType == ContentKind.FOREIGN) {
            wordsRecognitionAlternativesInfo.foreign = recognitionAlternatives;
            wordsRecognitionAlternativesInfo.foreignPersistentItemIds = recognitionPhraseContentIds;
        } else {
            wordsRecognitionAlternativesInfo.nativeFragment = recognitionAlternatives;
            wordsRecognitionAlternativesInfo.nativePersistentItemIds = recognitionPhraseContentIds;
        }
    }

    @Override
    public String toString() {

        // Null lists and a null start date print as empty. The section results are joined with ","
        // and the other lists with ", ".
        return ClassNames.classNameOf(LessonRecord.class) + "{" +
                "course=" + LearningUnit.shortDescription(course) +
                ", lessonNumber=" + lessonNumber +
                ", lessonStartDate=" + ((this.lessonStartDate == null) ? "" : DateAdapter.format(this.lessonStartDate)) +
                ", phraseAdditionalData=[" + ((this.phraseAdditionalData == null) ? "" : TextUtils.join(", ", this.phraseAdditionalData)) + ']' +
                ", questions=[" + ((this.questions == null) ? "" : TextUtils.join(", ", this.questions)) + ']' +
                ", phraseRecordings=[" + ((this.phraseRecordings == null) ? "" : TextUtils.join(", ", this.phraseRecordings)) + ']' +
                ", sectionResults=[" + ((this.sectionResults == null) ? "" : TextUtils.join(",", this.sectionResults)) + ']' +
                ", wordsRecognitionAlternativesInfo=" + wordsRecognitionAlternativesInfo +
                ", lastLessonSettings=" + lastLessonSettings +
                ", lastLessonExtras=" + lastLessonExtras +
                '}';
    }
}
