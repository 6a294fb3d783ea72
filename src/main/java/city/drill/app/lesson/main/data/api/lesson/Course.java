/*
 * Course is an immutable learning unit that adds three timestamps and two numbers to the fields it
 * inherits from LearningUnit. It can only be created through CourseBuilder: the builder collects
 * the values, and build() passes the builder to the private constructor, which copies them into
 * final fields. describeFields and equals first handle this class's fields and then hand over to
 * the parent, so a change to the fields must be made in the constructor, the builder,
 * describeFields and equals together.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.ObjectUtils;

import org.threeten.bp.ZonedDateTime;

public class Course extends LearningUnit {
    public final ZonedDateTime lastSoundActionDate;
    public final ZonedDateTime foreignRecognitionAlternativesDictionaryDate;
    public final ZonedDateTime nativeRecognitionAlternativesDictionaryDate;
    public final int themeNumber;
    public final int theoreticalLessonNumber;

    /**
     * Returns a fragment that starts with ", ", lists this class's five fields, and ends with the
     * parent's own fragment, so both levels appear in one description.
     */
    @Override
    protected String describeFields() {
        return ", lastSoundActionDate='" + lastSoundActionDate + "'" +
                ", foreignRecognitionAlternativesDictionaryDate='" + foreignRecognitionAlternativesDictionaryDate + "'" +
                ", nativeRecognitionAlternativesDictionaryDate='" + nativeRecognitionAlternativesDictionaryDate + "'" +
                ", theoreticalLessonNumber=" + theoreticalLessonNumber +
                ", themeNumber=" + themeNumber +
                ", " + super.describeFields()
                ;
    }

    /**
     * Checks identity first, then requires parent equality before casting. After that it compares
     * the three dates and hasTeacher with ObjectUtils.areEqual, and the two int numbers with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        // This cast is reached only after super.equals(o) has returned true.
        final Course that = (Course) o;

        if (!ObjectUtils.areEqual(lastSoundActionDate, that.lastSoundActionDate)) return false;
        if (!ObjectUtils.areEqual(
                foreignRecognitionAlternativesDictionaryDate,
                that.foreignRecognitionAlternativesDictionaryDate
        )) return false;
        if (!ObjectUtils.areEqual(
                nativeRecognitionAlternativesDictionaryDate,
                that.nativeRecognitionAlternativesDictionaryDate
        )) return false;
        if (!ObjectUtils.areEqual(hasTeacher, that.hasTeacher)) return false;
        if (theoreticalLessonNumber != that.theoreticalLessonNumber) return false;
        return themeNumber == that.themeNumber;

    }

    public static final String NO_COURSE_ID = "NO_ID";

    /**
     * The only caller is CourseBuilder.build(). Values are copied at build time, so changing the
     * builder afterwards does not change a Course that has already been built.
     */
    private Course(CourseBuilder builder) {
        super(builder);
        this.lastSoundActionDate = builder.lastSoundActionDate;
        this.foreignRecognitionAlternativesDictionaryDate = builder.foreignRecognitionAlternativesDictionaryDate;
        this.nativeRecognitionAlternativesDictionaryDate = builder.nativeRecognitionAlternativesDictionaryDate;
        this.theoreticalLessonNumber = builder.theoreticalLessonNumber;
        this.themeNumber = builder.themeNumber;
    }

    /**
     * The builder's setters return the builder itself, so calls can be chained and finished with
     * build().
     */
    public static class CourseBuilder extends LearningUnit.LearningUnitBaseBuilder<CourseBuilder, Course, Course> {
        private ZonedDateTime lastSoundActionDate;
        private ZonedDateTime foreignRecognitionAlternativesDictionaryDate;
        private ZonedDateTime nativeRecognitionAlternativesDictionaryDate;
        private int theoreticalLessonNumber;
        private int themeNumber;

        public Course build() {
            return new Course(this);
        }
        public CourseBuilder setThemeNumber(int themeNumber) {
            this.themeNumber = themeNumber;
            return this;

        }
        public CourseBuilder setTheoreticalLessonNumber(int theoreticalLessonNumber) {
            this.theoreticalLessonNumber = theoreticalLessonNumber;
            return this;
        }
    }
}
