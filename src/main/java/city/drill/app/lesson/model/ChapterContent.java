package city.drill.app.lesson.model;

import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter payload holding its settings plus its phrases, kept in the order they were added.
 */
public abstract class ChapterContent<CHAPTER_SETTINGS extends ChapterData,
        PHRASE extends TranslatedPhrase> {
    public final CHAPTER_SETTINGS settings;
    public final List<PHRASE> phrases;

    protected ChapterContent(ChapterContentBuilder<CHAPTER_SETTINGS, PHRASE, ?, ?, ?> builder) {
        // No builder (a chapter read from JSON, whose fields are filled afterwards) leaves both null.
        this.settings = builder == null ? null : builder.settings;
        // Phrases go through ListUtils.immutableCopy rather than reusing the builder's list, which
        // keeps growing with later addPhrases calls.
        this.phrases = builder == null ? null : ListUtils.immutableCopy(builder.phrases);
    }

    /**
     * Creates new ChapterContentBuilder.
     * @param <CHAPTER_SETTINGS> the subtype of {@link ChapterData} to be hold by built {@link ChapterContent}.
     * @param <PHRASE> the subtype of {@link TranslatedPhrase} to be hold by built {@link ChapterContent}.
     * @param <B> the type of built {@link ChapterContentBuilder}.
     * @param <T> the type of built {@link ChapterContent}.
     * @param <T2> the subtype of built {@link ChapterContent}.
     */
    public static abstract class ChapterContentBuilder
        <CHAPTER_SETTINGS extends ChapterData,
            PHRASE extends TranslatedPhrase,
            B extends ChapterContentBuilder, T extends ChapterContent<CHAPTER_SETTINGS, PHRASE>,
            T2 extends ChapterContent<CHAPTER_SETTINGS, PHRASE>> {
        private CHAPTER_SETTINGS settings;
        private final List<PHRASE> phrases = new ArrayList<>();

        /**
         * Appends rather than replaces, so two calls keep both lists in order. A null list throws
         * NullPointerException from addAll.
         */
        public B addPhrases(List<PHRASE> phrases) {
            this.phrases.addAll(phrases);
            return onChanged();
        }
        public B setSettings(CHAPTER_SETTINGS settings) {
            this.settings = settings;
            return onChanged();
        }

        /**
         * Shared return point for the setters. The unchecked cast holds only when B is the
         * concrete builder's own type.
         */
        public B onChanged() {
            return (B) this;
        }

        public abstract T build();
    }

    protected String describeSettings() {
        return "settings=" + settings +
                ", phrases=" + phrases;
    }

    @Override
    public String toString() {
        String typeName = ClassNames.getName(getClass());
        return new StringBuilder().append(typeName).append('{')
            .append(describeSettings()).append('}').toString();
    }
}
