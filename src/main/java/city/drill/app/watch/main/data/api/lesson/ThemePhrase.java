package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.util.ClassNames;
import city.drill.app.watch.learning.type.util.LearningProgramUtils;

/**
 * A phrase that is also a level item. Both string caches are transient, so they are left out of
 * serialization and rebuilt lazily on first use.
 */
public class ThemePhrase extends TranslatedPhrase<PhraseFragment> implements Phrase, LevelItem {
    private transient String mToStringCache;
    private transient String mToShortStringCache;

    protected ThemePhrase(Builder builder) {
        super(builder);
    }

    // Creates a copy that carries only the theme and phrase ids
    public static ThemePhrase copyOf(ThemePhrase that) {
        if (that == null) {
            return null;
        }
        return new Builder()
                .setThemeId(that.themeId)
                .setPhraseId(that.phraseId)
                .build();
    }

    @Override
    public String getText() {
        // Built once per instance. If the ids change later, the cached text keeps the old values.
        if (mToShortStringCache == null) {
            mToShortStringCache = ClassNames.simpleName(
                    ThemePhrase.class) + "{" +
                            "themeId=" + themeId +
                            ", phraseId=" + phraseId +
                            "}";
        }
        return mToShortStringCache;
    }

    @Override
    public LevelItem asLevelItem() {
        // The level item is a stripped copy holding only the ids, not this instance.
        return copyOf(this);
    }

    @Override
    protected String appendFields() {
        return "" +
                super.appendFields();
    }

    @Override
    public PhraseFragment bindTheme(ContentType cs) {
        if (LearningProgramUtils.isNativeCheck(cs)) {
            return foreign;
        } else if (LearningProgramUtils.isForeignCheck(cs)) {
            return nativeFragment;
        } else {
            throw new IllegalArgumentException("Invalid content type specified " + cs);
        }
    }

    @Override
    public String getDisplayName() {
        return getText();
    }

    @Override
    public int getDuration() {
        return foreign.getDurationMs();
    }

    @Override
    public String toString() {
        // Cached on first call, so later changes to the fields inherited from the parent do not
        // show in the result.
        if (mToStringCache == null) {
            mToStringCache = super.toString();
        }
        return mToStringCache;
    }

    public static final class Builder extends PhraseBuilder<Builder, PhraseFragment, ThemePhrase, ThemePhrase> {
        public Builder() {
        }

        public Builder(ThemePhrase phrase) {
            super(phrase);
        }

        public ThemePhrase build() {
            return new ThemePhrase(this);
        }
    }
}
