/*
 * Base model for a course unit: id, name, description, the two language codes, two dictionary
 * dates and a teacher flag, all final and set once from a builder. LearningUnitBaseBuilder carries
 * the same fields, starting empty or copied from an existing unit, and LearningUnitBuilder
 * produces plain instances; subclasses add their own builders on the same generic pattern.
 * Equality compares every field but requires the exact same class, while the hash uses only the
 * id.
 */
package city.drill.app.lesson.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;
import org.threeten.bp.ZonedDateTime;

/**
 * Defines core fields commonly shared between course description models.
 *
 */
public class LearningUnit {

    public static final String NO_ID = "NO_ID";
    /**
     * Unique identifier of the unit.
     */
    public final String id;

    /** Name of the unit. */
    public final String name;

    /** Description of the unit. */
    public final String description;

    /**
     * Code of the foreign language.
     */
    public final String foreignLanguage;

    /**
     * Code of the native language.
     */
    public final String nativeLanguage;
    public final ZonedDateTime foreignInitialFormsDictionaryDate;
    public final ZonedDateTime nativeInitialFormsDictionaryDate;
    public final boolean hasTeacher;

    /**
     * Null-safe short form with only id and name: a unit with id a1 and name Basics gives
     * LearningUnit{id='a1', name='Basics'}, and null input gives null.
     */
    public static String shortDescription(LearningUnit unit) {
        return unit == null ? null : "LearningUnit" + "{" + "id='" + unit.id + "', name='" + unit.name + "'}";
    }

    /** Whether the unit needs a purchase; plain units are free, subclasses that carry a paid id say so. */
    public boolean isPremium() {
        return false;
    }

    /**
     * B is the concrete builder type returned by setters, T the type built and T2 the type a copy
     * is taken from. Only the id has a setter here, so the other fields come from the copy
     * constructor or from subclasses.
     */
    public abstract static class LearningUnitBaseBuilder<B extends LearningUnitBaseBuilder, T extends LearningUnit, T2 extends LearningUnit> {
        private String id;
        private String name;
        private String description;
        private String foreignLanguage;
        private String nativeLanguage;
        private ZonedDateTime foreignInitialFormsDictionaryDate;
        private ZonedDateTime nativeInitialFormsDictionaryDate;
        private boolean hasTeacher;
        public LearningUnitBaseBuilder() {
        }

        public LearningUnitBaseBuilder(T2 learningUnit) {
            this.id = learningUnit.id;
            this.name = learningUnit.name;
            this.description = learningUnit.description;
            this.foreignLanguage = learningUnit.foreignLanguage;
            this.nativeLanguage = learningUnit.nativeLanguage;
            this.foreignInitialFormsDictionaryDate = learningUnit.foreignInitialFormsDictionaryDate;
            this.nativeInitialFormsDictionaryDate = learningUnit.nativeInitialFormsDictionaryDate;
            this.hasTeacher = learningUnit.hasTeacher;
        }

        public B setId(String id) {
            this.id = id;
            return self();
        }

        /**
         * Unchecked cast that lets setId return the subclass builder type; subclasses may override
         * it, and setId returns whatever this method returns.
         */
        public B self() {
            return (B) this;
        }
    }

    public static class LearningUnitBuilder
            extends LearningUnitBaseBuilder<LearningUnitBuilder,LearningUnit,LearningUnit>{
        public LearningUnit build() {
            return new LearningUnit(this);
        }
    }

    protected String describeFields() {
        return "id='" + id + "'" + ", name='" + name + "'" + ", description='" + description + "'" +
                ", foreignLanguage='" + foreignLanguage + "'" +
                ", nativeLanguage='" + nativeLanguage + "'" +
                ", foreignInitialFormsDictionaryDate='" +
                foreignInitialFormsDictionaryDate + "'" +
                ", nativeInitialFormsDictionaryDate='" + nativeInitialFormsDictionaryDate + "'" +
                ", hasTeacher=" + hasTeacher;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a LearningUnit never equals an
        // instance of a subclass, even when the fields are identical.
        if (o == null || getClass() != o.getClass()) return false;

        final LearningUnit that = (LearningUnit) o;

        if (!ObjectUtils.areEqual(id, that.id)) return false;
        if (!ObjectUtils.areEqual(name, that.name)) return false;
        if (!ObjectUtils.areEqual(description, that.description)) return false;
        if (!ObjectUtils.areEqual(foreignLanguage, that.foreignLanguage)) return false;
        if (!ObjectUtils.areEqual(nativeLanguage, that.nativeLanguage)) return false;
        if (!ObjectUtils.areEqual(foreignInitialFormsDictionaryDate,
                that.foreignInitialFormsDictionaryDate)) return false;
        if (!ObjectUtils.areEqual(nativeInitialFormsDictionaryDate,
                that.nativeInitialFormsDictionaryDate)) return false;
        if (hasTeacher != that.hasTeacher) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash; this stays consistent with equals because equal units share
        // the id, while units that differ only in other fields just share a bucket.
        return ObjectUtils.hashAll(id);
    }

    @Override
    public String toString() {
        // Uses the runtime class, so subclasses print their own name around their extended
        // describeFields.
        return ClassNames.nameOf(getClass()) + "{" + describeFields() + "}";
    }

    public boolean isCustom() {
        return false;
    }

    /**
     * Copies every field straight from the builder without checks, so any field left unset stays
     * null or false.
     */
    protected LearningUnit(LearningUnitBaseBuilder<? extends LearningUnitBaseBuilder,
            ? extends LearningUnit,
            ? extends LearningUnit> learningUnit) {
        id = learningUnit.id;
        name = learningUnit.name;
        description = learningUnit.description;
        foreignLanguage = learningUnit.foreignLanguage;
        nativeLanguage = learningUnit.nativeLanguage;
        foreignInitialFormsDictionaryDate = learningUnit.foreignInitialFormsDictionaryDate;
        nativeInitialFormsDictionaryDate = learningUnit.nativeInitialFormsDictionaryDate;
        hasTeacher = learningUnit.hasTeacher;
    }
}
