/*
 * An immutable report tied to a place in lesson content: which app part, learning unit, theme,
 * phrase and lesson it concerns, a free-text description and a required content kind. It can only
 * be made through ErrorReportBuilder, whose build runs the private constructor. A builder can also
 * start from an existing report to derive a changed copy.
 */
package city.drill.app.data.api.model;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

public class ErrorReport extends Object {
    public final long themeId;
    public final long lessonNumber;
    public final int phraseId;

    public final String learningUnitId;
    public final String courseId;
    public final String learningUnitName;

    public final AppPart applicationId;
    public final String description;

    /**
     * transient keeps the learning unit object out of JSON output and Java serialization; the
     * separate id and name fields are what get written.
     */
    public final transient LearningUnit learningUnit;


    /**
     * Written under the JSON key "type"; the constructor guarantees it is never null.
     */
    @Json(name = "type")
    public final ContentKind errorReportType;

    /**
     * Leaves out courseId and the learning unit object.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(ClassNames.simpleName(ErrorReport.class))
                .append("{")
                .append("applicationId="
                        + applicationId)
                .append(", learningUnitId="
                        + learningUnitId)
                .append(", learningUnitName="
                        + learningUnitName)
                .append(", themeId="
                        + themeId)
                .append(", phraseId="
                        + phraseId)
                .append(", lessonNumber="
                        + lessonNumber)
                .append(", description=" + description)
                .append(", errorReportType=" + errorReportType)
                .append("}")
                .toString();
    }

    /**
     * Only errorReportType is checked, so every other field may stay null or zero. The check comes
     * after the assignments, but the throw still aborts construction, so no partly built report
     * escapes.
     */
    private ErrorReport(ErrorReportBuilder builder) {
        applicationId = builder.applicationId;
        learningUnitId = builder.learningUnitId;
        // The course id is taken from the learning unit id.
        courseId = builder.learningUnitId;
        learningUnitName = builder.learningUnitName;
        learningUnit = builder.learningUnit;
        themeId = builder.themeId;
        phraseId = builder.phraseId;
        description = builder.description;
        lessonNumber = builder.lessonNumber;
        if (builder.errorReportType == null) {
            throw new IllegalArgumentException
                    ("errorReportType can not be null");
        }
        errorReportType = builder.errorReportType;
    }


    /**
     * Mutable and reusable: each build makes a new, independent report from the current values, so
     * later setter calls do not affect reports already built.
     */
    public static final class ErrorReportBuilder {
        private AppPart applicationId;

        private String learningUnitId;
        private String learningUnitName;

        private LearningUnit learningUnit;


        private long themeId;
        private int phraseId;
        private String description;
        private long lessonNumber;

        private ContentKind errorReportType;


        public ErrorReportBuilder setApplicationId(AppPart applicationId) {
            this.applicationId = applicationId;
            return this;
        }


        /**
         * Throws IllegalArgumentException when no non-null type was set.
         */
        public ErrorReport build() {
            return new ErrorReport(this);
        }


        public ErrorReportBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ErrorReportBuilder setErrorReportType(ContentKind errorReportType) {
            this.errorReportType = errorReportType;
            return this;
        }

        public ErrorReportBuilder setLearningUnit(LearningUnit learningUnit) {
            this.learningUnit = learningUnit;
            return this;
        }


        public ErrorReportBuilder() {
        }

        public ErrorReportBuilder setLearningUnitId(String learningUnitId) {
            this.learningUnitId = learningUnitId;
            return this;
        }

        public ErrorReportBuilder setLearningUnitName(String courseNameInEnglish) {
            this.learningUnitName = courseNameInEnglish;
            return this;
        }


        public ErrorReportBuilder setLessonNumber(long lessonNumber) {
            this.lessonNumber = lessonNumber;
            return this;
        }

        public ErrorReportBuilder setPhraseId(int phraseId) {
            this.phraseId = phraseId;
            return this;
        }

        public ErrorReportBuilder setThemeId(long themeId) {
            this.themeId = themeId;
            return this;
        }

        /**
         * There is no courseId field to copy; build sets it again from whatever learningUnitId
         * holds at that time. The learning unit object is shared, not duplicated.
         */
        public ErrorReportBuilder(ErrorReport original) {
            applicationId = original.applicationId;
            learningUnitId = original.learningUnitId;
            learningUnitName = original.learningUnitName;
            learningUnit = original.learningUnit;
            themeId = original.themeId;
            phraseId = original.phraseId;
            description = original.description;
            lessonNumber = original.lessonNumber;
            errorReportType = original.errorReportType;
        }
    }
}
