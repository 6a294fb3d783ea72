/*
 * Pairs a language code with an autoConfirm flag, with no way to change them once built.
 * LanguageCodeExtraInfoBuilder builds it, starting empty or from an existing instance.
 */
package city.drill.app.data.api.model;

import city.drill.app.builder.AbstractBuilder;

public class LanguageCodeExtraInfo {
    public final String code;
    public final boolean autoConfirm;

    @Override
    public String toString() {
        return "LanguageCodeExtraInfo{" +
                "code='" + code + '\'' +
                ", autoSelect=" + autoConfirm +
                '}';
    }

    private LanguageCodeExtraInfo(LanguageCodeExtraInfoBuilder builder) {
        code = builder.code;
        // The builder's autoSelect flag becomes autoConfirm here, and the copy constructor maps it
        // back.
        autoConfirm = builder.autoSelect;
    }

    public static final class LanguageCodeExtraInfoBuilder extends AbstractBuilder<LanguageCodeExtraInfoBuilder, LanguageCodeExtraInfo> {
        private String code;
        private boolean autoSelect;

        public LanguageCodeExtraInfoBuilder() {
        }

        @Override
        public LanguageCodeExtraInfo build() {
            return new LanguageCodeExtraInfo(this);
        }

        public LanguageCodeExtraInfoBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        /**
         * Copying both values lets a caller change the code and build a new instance that keeps
         * the same flag.
         */
        public LanguageCodeExtraInfoBuilder(LanguageCodeExtraInfo extraInfo) {
            code = extraInfo.code;
            autoSelect = extraInfo.autoConfirm;
        }
    }
}
