/*
 * Immutable pairing of a content type with a language and a content type name, assembled through
 * the nested Builder. Each builder setter returns the builder, so calls can be chained. Fields
 * left unset on the builder stay null in the built object.
 */
package city.drill.app.k0.l.c.b.content;

public class LanguageAndContentType {
    public final ContentType contentType;
    public final String language;
    public final String contentTypeName;

    /**
     * Copies the builder's values, so later changes to the builder do not affect this instance.
     */
    private LanguageAndContentType(Builder builder) {
        contentType = builder.contentType;
        language = builder.language;
        ContentType fallbackContentType = builder.fallbackContentType;
        contentTypeName = builder.contentTypeName;
    }


    public static final class Builder {
        private ContentType contentType;
        private String language;
        private ContentType fallbackContentType;
        private String contentTypeName;

        public LanguageAndContentType build() {
            return new LanguageAndContentType(this);
        }

        public Builder setContentType(ContentType val) {
            contentType = val;
            return this;
        }

        public Builder setLanguage(String val) {
            language = val;
            return this;
        }

        public Builder setFallbackContentType(ContentType val) {
            fallbackContentType = val;
            return this;
        }

        public Builder setContentTypeName(String val) { contentTypeName = val; return this; }
    }
}
