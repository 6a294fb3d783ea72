/*
 * SectionConfig is an immutable settings object for one lesson section: its base and extra length,
 * repetition averages, shuffle flag, section type, exercise type and starting phrase index.
 * Instances are made only through a SectionConfigBuilder subclass, whose constructor copies every
 * builder field. The copy constructor lets an existing config be loaded into a builder, changed
 * and built again. Each setter calls onFieldChanged and returns the builder typed as B, so chained
 * calls keep the subclass type. equals and hashCode compare by value and require the exact same
 * class.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.recognition.result.ExerciseType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;

public class SectionConfig {
    public final IntroductionPhraseSettings sectionSettingsExtra;
    /**
     * Added on top of sectionLength by getTotalLength.
     */
    public final long sectionLengthExtra;
    /**
     * Serialized under the name sectionLengthSeconds.
     */
    @Json(name = "sectionLengthSeconds")
    public final long sectionLength;
    public final float averageRepetitionsCount;
    public final float averagePhraseRepetitionTime;
    public final Boolean shufflePhrases;
    public final SectionType sectionType;
    public final ExerciseType learningProgramType;
    public final Integer startingPhraseIndex;

    /**
     * Adds the extra length to the base length, so 300 plus 60 gives 360.
     */
    public long getTotalLength() {
        return sectionLength + sectionLengthExtra;
    }

    protected SectionConfig(SectionConfigBuilder builder) {
        sectionSettingsExtra = builder.sectionSettingsExtra;
        sectionLengthExtra = builder.sectionLengthExtra;
        sectionLength = builder.sectionLength;
        averageRepetitionsCount = builder.averageRepetitionsCount;
        averagePhraseRepetitionTime = builder.averagePhraseRepetitionTime;
        shufflePhrases = builder.shufflePhrases;
        sectionType = builder.sectionType;
        learningProgramType = builder.learningProgramType;
        startingPhraseIndex = builder.startingPhraseIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // SectionConfig.
        if (o == null || getClass() != o.getClass()) return false;

        final SectionConfig that = (SectionConfig) o;

        if (sectionLengthExtra != that.sectionLengthExtra) return false;
        if (sectionLength != that.sectionLength) return false;
        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, which matches the
        // floatToIntBits values used in hashCode.
        if (Float.compare(that.averageRepetitionsCount, averageRepetitionsCount) != 0) return false;
        if (Float.compare(that.averagePhraseRepetitionTime, averagePhraseRepetitionTime) != 0)
            return false;
        if (!ObjectUtils.areEqual(sectionSettingsExtra, that.sectionSettingsExtra)) return false;
        if (!ObjectUtils.areEqual(shufflePhrases, that.shufflePhrases)) return false;
        if (sectionType != that.sectionType) return false;
        if (learningProgramType != that.learningProgramType) return false;
        return ObjectUtils.areEqual(startingPhraseIndex, that.startingPhraseIndex);

    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XOR-ing its high and low 32 bits, and each further
        // field is mixed in with a factor of 31. sectionSettingsExtra is compared in equals but
        // not hashed, and equal objects still get equal hashes.
        int result = (int) (sectionLengthExtra ^ (sectionLengthExtra >>> 32));
        result = 31 * result + (int) (sectionLength ^ (sectionLength >>> 32));
        result = 31 * result + Float.floatToIntBits(averageRepetitionsCount);
        result = 31 * result + Float.floatToIntBits(averagePhraseRepetitionTime);
        result = 31 * result + (shufflePhrases != null ? shufflePhrases.hashCode() : 0);
        result = 31 * result + (sectionType != null ? sectionType.hashCode() : 0);
        result = 31 * result + (learningProgramType != null ? learningProgramType.hashCode() : 0);
        result = 31 * result + (startingPhraseIndex != null ? startingPhraseIndex.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // sectionSettingsExtra is printed under the label "learningSettings".
        return ClassNames.nameOf(this) + "{" +
                "learningSettings=" + sectionSettingsExtra +
                ", sectionLengthExtra=" + sectionLengthExtra +
                ", sectionLength=" + sectionLength +
                ", averageRepetitionsCount=" + averageRepetitionsCount +
                ", averagePhraseRepetitionTime=" + averagePhraseRepetitionTime +
                ", shufflePhrases=" + shufflePhrases +
                ", sectionType=" + sectionType +
                ", learningProgramType=" + learningProgramType +
                ", startingPhraseIndex=" + startingPhraseIndex +
                '}';
    }

    /**
     * B is the concrete builder type that the setters return, and T is the type that the builder
     * builds. The two average fields are package-private, while the other fields are protected.
     */
    public abstract static class SectionConfigBuilder<B extends SectionConfigBuilder, T extends SectionConfig> extends AbstractBuilder<B, T> {
        protected IntroductionPhraseSettings sectionSettingsExtra;

        protected long sectionLengthExtra;
        protected long sectionLength;
        float averageRepetitionsCount;
        float averagePhraseRepetitionTime;
        protected Boolean shufflePhrases;
        protected SectionType sectionType;
        protected ExerciseType learningProgramType;
        protected Integer startingPhraseIndex;

        /**
         * Starts with every length at 0, every average at 0f, and every object field null.
         */
        public SectionConfigBuilder() {
        }

        public B setAveragePhraseRepetitionTime(float averagePhraseRepetitionTime) {
            this.averagePhraseRepetitionTime = averagePhraseRepetitionTime;
            onFieldChanged();
            // This unchecked cast holds only when the subclass declares itself as B, as
            // DefaultSectionConfigBuilder does.
            return (B) this;
        }

        public B setAverageRepetitionsCount(float averageRepetitionsCount) {
            this.averageRepetitionsCount = averageRepetitionsCount;
            onFieldChanged();
            return (B) this;
        }

        public ExerciseType getLearningProgramType() {
            return learningProgramType;
        }

        public SectionType getSectionType() {
            return sectionType;
        }

        public B setLearningProgramType(ExerciseType learningProgramType) {
            this.learningProgramType = learningProgramType;
            onFieldChanged();
            return (B) this;
        }

        public B setSectionSettingsExtra(IntroductionPhraseSettings sectionSettingsExtra) {
            this.sectionSettingsExtra = sectionSettingsExtra;
            onFieldChanged();
            return (B) this;
        }

        public B setSectionLength(long sectionLength) {
            this.sectionLength = sectionLength;
            onFieldChanged();
            return (B) this;
        }

        public B setSectionLengthExtra(long sectionLengthExtra) {
            this.sectionLengthExtra = sectionLengthExtra;
            onFieldChanged();
            return (B) this;
        }

        public B setSectionType(SectionType sectionType) {
            this.sectionType = sectionType;
            onFieldChanged();
            return (B) this;
        }

        public B setShufflePhrases(Boolean shufflePhrases) {
            this.shufflePhrases = shufflePhrases;
            onFieldChanged();
            return (B) this;
        }

        public B setStartingPhraseIndex(Integer startingPhraseIndex) {
            this.startingPhraseIndex = startingPhraseIndex;
            onFieldChanged();
            return (B) this;
        }

        /**
         * Copies every field of an existing config, sharing the referenced objects, so it can be
         * edited and rebuilt.
         */
        public SectionConfigBuilder(SectionConfig section) {
            sectionSettingsExtra = section.sectionSettingsExtra;
            sectionLengthExtra = section.sectionLengthExtra;
            sectionLength = section.sectionLength;
            averageRepetitionsCount = section.averageRepetitionsCount;
            averagePhraseRepetitionTime = section.averagePhraseRepetitionTime;
            shufflePhrases = section.shufflePhrases;
            sectionType = section.sectionType;
            learningProgramType = section.learningProgramType;
            startingPhraseIndex = section.startingPhraseIndex;
        }

    }

    /**
     * The concrete builder for plain SectionConfig instances. Both constructors simply pass
     * through to the generic builder.
     */
    public static class DefaultSectionConfigBuilder extends SectionConfigBuilder<DefaultSectionConfigBuilder, SectionConfig> {

        public DefaultSectionConfigBuilder() {
        }

        @Override
        public SectionConfig build() {
            return new SectionConfig(this);
        }

        public DefaultSectionConfigBuilder(SectionConfig section) {
            super(section);
        }
    }
}
