/*
 * Body of the getPhrase call. The array-based and phrase-based constructors both chain into the
 * list constructor. Moshi writes learningProgramType, sectionType and alternatePhraseInfo under
 * program, sectionId and alternatives.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.recognition.result.ExerciseType;

import com.squareup.moshi.Json;

import java.util.Arrays;
import java.util.List;

public class PhraseRequest {

    public int phraseId;

    public long themeId;

    public String courseId;

    @Json(name = "program")
    public ExerciseType learningProgramType;

    @Json(name = "sectionId")
    public SectionType sectionType;

    @Json(name = "alternatives")
    List<RecognitionResults> alternatePhraseInfo;

    /**
     * Takes phraseId and themeId from the phrase, so phrase must not be null; courseId is passed
     * in separately.
     */
    public PhraseRequest(PhraseTheme phrase, String courseId, ExerciseType programType,
                         SectionType sectionType, RecognitionResults ... alternativePhraseInfo) {
        this(phrase.phraseId, phrase.themeId, courseId, programType, sectionType, alternativePhraseInfo);
    }

    /**
     * A null array gives a null list, but calling with no varargs passes an empty array and so an
     * empty list. Arrays.asList wraps the array, so the list is fixed-size and backed by it.
     */
    public PhraseRequest(int phraseId, long themeId, String courseId, ExerciseType programType,
                         SectionType sectionType, RecognitionResults ... alternativePhraseInfo) {
        this(phraseId, themeId, courseId, programType, sectionType,
                (alternativePhraseInfo == null) ? null : Arrays.asList(alternativePhraseInfo));
    }

    public PhraseRequest(int phraseId, long themeId, String courseId, ExerciseType programType, SectionType sectionType,
                         List<RecognitionResults> alternativePhraseInfo) {
        this.phraseId = phraseId;
        this.themeId = themeId;
        this.courseId = courseId;
        this.learningProgramType = programType;
        this.sectionType = sectionType;
        this.alternatePhraseInfo = alternativePhraseInfo;
    }

    @Override public String toString() {
        return "PhraseRequest{" +
            "phraseId=" + phraseId +
            ", themeId=" + themeId +
            ", courseId='" + courseId + '\'' +
            ", learningProgramType=" + learningProgramType +
            ", sectionType=" + sectionType +
            ", alternatePhraseInfo=" + alternatePhraseInfo +
            '}';
    }

}
