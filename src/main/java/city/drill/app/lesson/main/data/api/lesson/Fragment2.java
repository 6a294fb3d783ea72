/*
 * Timed text fragment that also carries recognition alternatives (bound from the JSON key
 * "alternatives"), a PhraseHintPair and two recognition counters; describeFields adds these to the
 * parent's description for debug output.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Json;

import java.util.List;

public class Fragment2 extends TimedText {

    @Json(name = "alternatives")
    public List<RecognitionResult> translationVariants;

    public PhraseHintPair relatedMessages;

    public Integer sequentialGoodRecognitions;

    public Integer totalBadRecognitions;

    @Override
    protected String describeFields() {
        StringBuilder sb = new StringBuilder(super.describeFields());
        sb.append(", relatedMessages=" + this.relatedMessages);
        sb.append(", sequentialGoodRecognitions=" + this.sequentialGoodRecognitions);
        sb.append(", totalBadRecognitions=" + this.totalBadRecognitions);
        // A null variant list prints as empty brackets, not as "null" like the fields above.
        sb.append(", translationVariants=[").append(this.translationVariants == null ? "" : StringUtils.join(",", this.translationVariants)).append(']');
        return sb.toString();
    }

    /** The fragment's play time in milliseconds; a recognition with more noise than this is no clean success. */
    public int getCode() {
        return getPlayTime();
    }

    protected Fragment2() {
        // Passes null to TimedText; the public fields start unset.
        super(null);
    }

}
