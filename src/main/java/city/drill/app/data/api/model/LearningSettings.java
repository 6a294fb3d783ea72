/*
 * Language-level settings built on NamedCode: a default flag, alternative codes, languages to
 * learn, three lists of learning units (courses, books, videos), registered device info and text
 * resources. LearningSettingsBuilder gathers the values, with the parent builder handling
 * NamedCode's own fields. build passes the builder to the private constructor, which exposes each
 * list as a read-only view. describeFields adds these fields to the parent's description.
 */
package city.drill.app.data.api.model;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.general.registration.setup.main.data.api.deviceinfo.RegisteredDeviceInfo;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LearningSettings extends NamedCode {
    /**
     * Read from and written to the JSON key "default", which cannot be a Java field name.
     */
    @Json(name = "default")
    public final boolean isDefault;
    public final List<LanguageCodeExtraInfo> alternativeCodes;
    public final List<String> languagesToLearn;

    public final List<LearningUnit> courses;
    public final List<LearningUnit> books;
    public final List<LearningUnit> videos;

    public final RegisteredDeviceInfo registeredDeviceInfo;


    public final LessonContent textResources;

    /**
     * Ends with the parent's describeFields output after a comma. The three unit lists print as
     * bracketed, comma-joined items, and a null one prints as [].
     */
    @Override
    protected String describeFields() {
        return new StringBuilder()
                .append("isDefault=")
                .append(isDefault)
                .append(", alternativeCodes=")
                .append(alternativeCodes)
                .append(", languagesToLearn=")
                .append(languagesToLearn)
                .append(", registeredDeviceInfo=")
                .append(registeredDeviceInfo)
                .append(", textResources=")
                .append(textResources)
                .append(", courses=")
                .append("["
                        +     (courses == null? "":
                                StringUtils.join(",", courses))
                        + "]")
                .append(", books=")
                .append("["
                        +     (books == null? "":
                        StringUtils.join(",", books))
                        + "]")
                .append(", videos=")
                .append("["
                        +     (videos == null? "":
                        StringUtils.join(",", videos))
                        + "]")
                .append(", " + super.describeFields())
                .toString();
    }

    private LearningSettings(LearningSettingsBuilder builder) {
        super(builder);
        isDefault = builder.isDefault;
        textResources = builder.textResources;
        // unmodifiableList wraps the builder's own list rather than copying it. A list setter
        // called on the builder after build therefore changes what this object shows, and several
        // builds from one builder share the same lists.
        alternativeCodes = Collections.unmodifiableList(builder.alternativeCodes);
        languagesToLearn = Collections.unmodifiableList(builder.languagesToLearn);
        courses = Collections.unmodifiableList(builder.courses);
        books = Collections.unmodifiableList(builder.books);
        videos = Collections.unmodifiableList(builder.videos);
        registeredDeviceInfo = builder.registeredDeviceInfo;

    }

    /**
     * The two type arguments give the parent builder this builder's type and its product type.
     */
    public static final class LearningSettingsBuilder
            extends NamedCode.NamedCodeBuilder<LearningSettings.LearningSettingsBuilder, LearningSettings> {
        private boolean isDefault;
        private LessonContent textResources;
        private final List<LanguageCodeExtraInfo> alternativeCodes = new ArrayList<>();
        private final List<String> languagesToLearn = new ArrayList<>();
        private final List<LearningUnit> courses = new ArrayList<>();
        private final List<LearningUnit> books = new ArrayList<>();
        private final List<LearningUnit> videos = new ArrayList<>();
        private RegisteredDeviceInfo registeredDeviceInfo;

        public LearningSettingsBuilder() {
        }

        /**
         * Each list setter replaces rather than appends: it clears the held list, then copies the
         * given elements, and null leaves it empty. setBooks([a, b]) followed by setBooks(null)
         * ends with no books.
         */
        public LearningSettingsBuilder setAlternativeCodes(List<LanguageCodeExtraInfo> alternativeCodes) {
            this.alternativeCodes.clear();
            if (alternativeCodes != null) {
                this.alternativeCodes.addAll(alternativeCodes);
            }
            return this;
        }


        public LearningSettingsBuilder setBooks(List<LearningUnit> books) {
            this.books.clear();
            if (books != null) {
                this.books.addAll(books);
            }
            return this;
        }

        public LearningSettings build() {
            return new LearningSettings(this);
        }

        public LearningSettingsBuilder setCourses(List<LearningUnit> courses) {
            this.courses.clear();

            if (courses != null) {
                this.courses.addAll(courses);
            }
            return this;
        }

        public LearningSettingsBuilder setLanguagesToLearn(List<String> languagesToLearn) {
            this.languagesToLearn.clear();
            if (languagesToLearn != null) {
                this.languagesToLearn.addAll(languagesToLearn);
            }
            return this;
        }

        public LearningSettingsBuilder setRegisteredDeviceInfo(RegisteredDeviceInfo registeredDeviceInfo) {
            this.registeredDeviceInfo = registeredDeviceInfo;
            return this;
        }

        public LearningSettingsBuilder setTextResources(LessonContent textResources) {
            this.textResources = textResources;
            return this;
        }

        public LearningSettingsBuilder setVideos(List<LearningUnit> videos) {
            this.videos.clear();
            if (videos != null) {
                this.videos.addAll(videos);
            }
            return this;
        }

        /**
         * super(original) copies the NamedCode fields. The list setters copy the original's
         * elements into this builder's own lists, so editing the new builder does not alter the
         * original, though the elements themselves are shared.
         */
        public LearningSettingsBuilder(LearningSettings original) {
            super(original);
            this.isDefault = original.isDefault;
            this.textResources = original.textResources;
            setAlternativeCodes(original.alternativeCodes);
            setLanguagesToLearn(original.languagesToLearn);
            setCourses(original.courses);
            setBooks(original.books);
            setVideos(original.videos);
            this.registeredDeviceInfo = original.registeredDeviceInfo;
        }
    }

}
