/*
 * A translated book phrase made of a foreign part and a native part, plus its display words. It
 * also serves as a LevelItem. bindTheme picks the part that matches a content type. getDuration
 * uses the foreign part. getText and toString build their strings once and keep them in transient
 * fields.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.feature.learning.words.core.content.util.ContentTypeUtils;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ListUtils;

import java.util.List;

/**
 * Book theme phrase. It can also be used as a level item
 */
public class BookTheme extends TranslatedPhrase<BookThemeBase> implements Phrase, LevelItem {

    /**
     * Words of the theme
     */
    @com.squareup.moshi.Json(name = "words")
    public final List<DisplayItem> words;
    /**
     * Cache field
     */
    private transient String mToShortStringCache;
    /**
     * Cache field
     */
    private transient String mToStringCache;

    protected BookTheme(final BookTheme.Builder builder) {
        super(builder);
        // The words list is passed through ListUtils.copyList instead of being kept as the
        // builder's reference.
        this.words = ListUtils.copyList(builder.words);
    }

    /**
     * Returns null for null input. Otherwise it carries over only themeId and phraseId; words and
     * both text parts are left as a fresh builder has them.
     */
    public static BookTheme copy(BookTheme another) {
        if (another == null) {
            return null;
        }

        final BookTheme.Builder builder = new BookTheme.Builder();
        builder.setThemeId(another.themeId);
        builder.setPhraseId(another.phraseId);

        return builder.build();
    }

    @Override
    public String getText() {
        // Built on the first call and reused after that. With themeId 7 and phraseId 3 it reads
        // "{themeId=7, phraseId=3}" after the simple class name.
        if (mToShortStringCache == null) {
            mToShortStringCache = ClassNames.simpleName(BookTheme.class) + "{" +
                    "themeId=" + themeId +
                    ", phraseId=" + phraseId +
                    "}";
        }

        return mToShortStringCache;
    }

    @Override
    public LevelItem asLevelItem() {
        // Level items get the reduced copy described at copy().
        return BookTheme.copy(this);
    }

    /**
     * Overridden to append {@link #words}
     *
     * @return extended fields description
     */
    @Override
    protected String appendFields() {
        StringBuilder builder = new StringBuilder();

        builder
                .append(super.appendFields())
                .append(", words=").append(words);

        return builder.toString();
    }

    @Override
    public BookThemeBase bindTheme(ContentType contentType) {
        // Foreign is checked first, so a type that counted as both would bind the foreign part.
        if (ContentTypeUtils.isForeignContent(contentType)) {
            return foreign;
        }

        if (ContentTypeUtils.isNativeContent(contentType)) {
            return nativeFragment;
        }

        // A content type that is neither foreign nor native is rejected, and nothing falls back to
        // a default.
        throw new IllegalArgumentException("Invalid content type specified " + contentType);
    }

    @Override
    public String getDisplayName() {
        return getText();
    }

    @Override
    public int getDuration() {
        // Only the foreign part's duration counts, in the unit getDurationMs() uses. The native
        // translation's length is ignored.
        return foreign.getDurationMs();
    }

    @Override
    public String toString() {
        if (mToStringCache == null) {
            // Computed once from super.toString(), which includes words through appendFields().
            mToStringCache = super.toString();
        }

        return mToStringCache;
    }

    public static final class Builder extends TranslatedPhrase.PhraseBuilder<BookTheme.Builder, BookThemeBase, BookTheme, BookTheme> {
        List<DisplayItem> words;

        public Builder() {
        }

        public Builder(BookTheme another) {
            super(another);
            // Shares the source's list reference, but the BookTheme constructor runs it through
            // copyList when built.
            this.words = another.words;
        }

        public BookTheme build() {
            return new BookTheme(this);
        }
    }
}
