/*
 * A mutable record of one speech recognition run: start and end times, an error flag, a billing
 * session count, the recognized strings and the controller that ran it. RecognitionSessionBuilder
 * fills a single instance and build returns it.
 */
package city.drill.app.data.api.model;

import city.drill.app.data.model.util.moshi.DateAdapter;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;
import city.drill.app.util.speech.RecognizerController;

import java.util.Date;
import java.util.List;

public class RecognitionSession {
    public Date end;
    public boolean hasErrors;
    public int billingSessionCount;
    public List<String> recognitionData;
    public Date start;
    /**
     * transient leaves the controller out of serialized output; it appears only in toString.
     */
    public transient RecognizerController<?> recognizerController;

    /**
     * Each recognized string is wrapped in double quotes and joined with ", ", so [hi, yes] prints
     * as ["hi", "yes"]. Null dates print as null, and a null list prints as [].
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(ClassNames.simpleName(RecognitionSession.class)+ "{")
                .append("start="+ (start == null ? null: DateAdapter.format(start)))
                .append(", end="+ (end == null? null: DateAdapter.format(end)))
                .append(", hasErrors="+ hasErrors)
                .append(", billingSessionCount="+ billingSessionCount)
                .append(", recognizerController="+ recognizerController)
                .append(", recognitionData=["+
                       (recognitionData == null? "":
                              StringUtils.joinMapped(", ", recognitionData,
                                      (s) -> "\"" + s + "\""))
                                + ']')
                .append("}")
                .toString();
    }

    /**
     * build returns mItem itself, so setters called after build change the object already
     * returned.
     */
    public static class RecognitionSessionBuilder {
        RecognitionSession mItem;
        public RecognitionSessionBuilder( ) {
            mItem = new RecognitionSession();
        }
        public RecognitionSession build() {
            return mItem;
        }

        public RecognitionSessionBuilder setEnd(Date end) {
            mItem.end = end;
            return this;
        }
        public RecognitionSessionBuilder setHasErrors(boolean hasErrors) {
            mItem.hasErrors = hasErrors;
            return this;
        }

        public RecognitionSessionBuilder setRecognizerController(RecognizerController<?> recognizerController) {
            mItem.recognizerController = recognizerController;
            return this;
        }

        public RecognitionSessionBuilder setStart(Date start) {
            mItem.start = start;
            return this;
        }
    }
}
