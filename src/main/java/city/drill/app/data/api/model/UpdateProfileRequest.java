/*
 * A profile change holding a name and a language to learn; its fields cannot change, it is created
 * only through UpdateProfileRequestBuilder and compared by value over both fields.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ObjectUtils;

public class UpdateProfileRequest {
    public final String name;
    public final String languageToLearn;

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checks for the exact class, so a subclass instance never compares equal.
        if (o == null || UpdateProfileRequest.class != o.getClass()) return false;

        UpdateProfileRequest request = (UpdateProfileRequest) o;

        if (!ObjectUtils.areEqual(name, request.name)) return false;
        if (!ObjectUtils.areEqual(languageToLearn, request.languageToLearn)) return false;

        return true;
    }

    @Override
    public String toString() {
        return "UpdateProfileRequest{" +
                "name='" + name + '\'' +
                ", languageToLearn='" + languageToLearn + '\'' +
                '}';
    }

    /**
     * Reads the builder's values once, so setting them again later changes only requests built
     * afterwards.
     */
    private UpdateProfileRequest(UpdateProfileRequestBuilder builder) {
        name = builder.name;
        languageToLearn = builder.languageToLearn;
    }

    /**
     * Each setter returns the builder for chaining, and a field that is never set builds as null.
     */
    public static final class UpdateProfileRequestBuilder {
        private String name;
        private String languageToLearn;

        public UpdateProfileRequest build() {
            return new UpdateProfileRequest(this);
        }

        public UpdateProfileRequestBuilder setLanguageToLearn(String languageToLearn) {
            this.languageToLearn = languageToLearn;
            return this;
        }

        public UpdateProfileRequestBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
