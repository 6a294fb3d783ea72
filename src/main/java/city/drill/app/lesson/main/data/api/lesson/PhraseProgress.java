/*
 * Snapshot of one phrase's outcome, taken from a PhraseResult and serialized with Moshi. Ids and
 * course come from the result's phrase, so that phrase must not be null. lastRepetitionTime is
 * written under the JSON name repetitionTime.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

/**
 * Progress of a single phrase.
 */
public class PhraseProgress {

    public int phraseId;

    public long themeId;

    String courseId;

    @Json(name = "repetitionTime")
    org.threeten.bp.ZonedDateTime lastRepetitionTime;

    public final Integer resultCode;

    public final boolean isExcluded;

    public PhraseProgress(PhraseResult result) {
        final PhraseTheme phrase = result.phrase;
        phraseId = phrase.phraseId;
        themeId = phrase.themeId;
        courseId = phrase.courseId;
        lastRepetitionTime = result.getLastRepetitionTime();
        // resultCode is an Integer so that an absent result code stays null instead of becoming 0;
        // otherwise it holds the code's getValue.
        resultCode = result.getResultCode() == null ? null : result.getResultCode().getValue();
        isExcluded = result.isExcluded();
    }

    @Override public String toString() {
        String result = ClassNames.getName(PhraseProgress.class) + "{";
        result += "phraseId=" + phraseId;
        result += ", themeId=" + themeId;
        result += ", courseId=" + courseId;
        result += ", lastRepetitionTime=" + lastRepetitionTime;
        result += ", resultCode=" + resultCode;
        result += ", isExcluded=" + isExcluded;
        result += "}";
        return result;
    }
}
