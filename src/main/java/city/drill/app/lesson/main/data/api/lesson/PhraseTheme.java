/*
 * A phrase within a theme. Besides the ContentSelector slots, it holds four extra fragments for
 * slow and help playback in foreign and native form, plus a course id and a mandatory flag.
 * getContent and Builder.setContent share one mapping from feedback type to field, so content
 * stored by type is read back by the same type. itemsFor exposes the alternatives of that
 * fragment. As a LevelItem it hands out a reduced copy keyed by ids, and it caches its short and
 * full text after first use.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.data.api.model.ContentSelector;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.k0.l.c.b.level.LevelItemUtils;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

import java.util.List;

public class PhraseTheme extends ContentSelector<Fragment2> implements Phrase, LevelItem {

    /**
     * Caches for getText and toString, filled on first use; being transient, they are left out of
     * serialization.
     */
    private transient String mToShortStringCache;
    private transient String mToStringCache;

    public final String courseId;

    @Json(name = "helpForeign")
    public final Fragment2 foreignHelp;

    @Json(name = "helpNative")
    public final Fragment2 nativeHelp;

    public final Fragment2 foreignSlow;

    public final Fragment2 nativeSlow;

    private final boolean mandatory;

    /**
     * Builds a bare theme with only the ids set; note the argument order is phraseId, then
     * themeId.
     */
    public static PhraseTheme create(int phraseId, long themeId) {
        PhraseTheme.Builder builder = new PhraseTheme.Builder();
        builder.setThemeId(themeId);
        builder.setPhraseId(phraseId);
        return builder.build();
    }

    /**
     * Copies only the theme id, phrase id and mandatory flag; the course id and all fragments stay
     * unset, and null maps to null.
     */
    public static PhraseTheme copyOf(PhraseTheme value) {
        if (value == null) {
            return null;
        }
        PhraseTheme.Builder builder = new PhraseTheme.Builder();
        builder.setThemeId(value.themeId);
        builder.setPhraseId(value.phraseId);
        builder.setMandatory(value.mandatory);
        return builder.build();
    }

    public static String shortStringOf(PhraseTheme value) {
        return value == null ? null : value.getText();
    }

    @Override
    public String getText() {
        // Computed on first call and reused. For example, themeId 3 and phraseId 5 give
        // "{themeId=3, phraseId=5}" after the name from ClassNames.nameOf.
        if (this.mToShortStringCache == null) {
            this.mToShortStringCache = ClassNames.nameOf(PhraseTheme.class) + "{"
                    + "themeId=" + this.themeId
                    + ", phraseId=" + this.phraseId
                    + "}";
        }
        return this.mToShortStringCache;
    }

    @Override
    public LevelItem asLevelItem() {
        // Returns a trimmed copy holding only the ids and the mandatory flag, not this instance.
        return copyOf(this);
    }

    @Override
    protected String appendFields() {
        return "courseId='" + this.courseId + "', foreignHelp=" + this.foreignHelp + ", nativeHelp=" + this.nativeHelp
                + ", foreignSlow=" + this.foreignSlow + ", nativeSlow=" + this.nativeSlow
                + ", mandatory=" + this.mandatory + ", " + super.appendFields();
    }

    @Override
    public int getDuration() {
        // Sum of the native and foreign play times; both fragments must be non-null, or this
        // throws NullPointerException.
        return this.nativeFragment.getPlayTime() + this.foreign.getPlayTime();
    }

    @Override
    public List<RecognitionResult> itemsFor(ContentType type) {
        // Returns the alternatives of the fragment chosen by getContent, or null when the type has
        // no fragment.
        Fragment2 fragment = getContent(type);
        return fragment == null ? null : fragment.translationVariants;
    }

    @Override
    public Fragment2 getContent(ContentType type) {
        Fragment2 fragment;
        // Four feedback types map to the slow and help fields; any other feedback type and every
        // non-feedback type go to ContentSelector.
        if (type instanceof FeedbackType) {
            switch ((FeedbackType) type) {
                case SLOW_FOREIGN:
                    fragment = this.foreignSlow;
                    break;
                case SLOW_NATIVE:
                    fragment = this.nativeSlow;
                    break;
                case HELP_FOREIGN:
                    fragment = this.foreignHelp;
                    break;
                case HELP_NATIVE:
                    fragment = this.nativeHelp;
                    break;

                default:
                    fragment = super.getContent(type);
                    break;
            }
        } else {
            fragment = super.getContent(type);
        }
        return fragment;
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    @Override
    public String toString() {
        if (this.mToStringCache == null) {
            // Built on the first call and returned from then on.
            this.mToStringCache = super.toString();
        }
        return this.mToStringCache;
    }

    public PhraseTheme() {
        // Starts from an empty Builder, so this class's fragment fields are null and mandatory is
        // false.
        this(new Builder());
    }

    private PhraseTheme(Builder builder) {
        super(builder);
        this.courseId = builder.courseId;
        this.foreignHelp = builder.foreignHelp;
        this.nativeHelp = builder.nativeHelp;
        this.foreignSlow = builder.foreignSlow;
        this.nativeSlow = builder.nativeSlow;
        this.mandatory = builder.mandatory;
    }

    @Override
    public String getDisplayName() {
        return LevelItemUtils.toDebugString(this);
    }

    public static final class Builder extends ContentSelector.Builder<Builder, Fragment2, PhraseTheme> {
        private String courseId;
        private Fragment2 foreignHelp;
        private Fragment2 foreignSlow;
        private boolean mandatory;
        private Fragment2 nativeHelp;
        private Fragment2 nativeSlow;

        public PhraseTheme build() {
            return new PhraseTheme(this);
        }

        public Builder setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
            return this;
        }

        @Override
        public Builder setContent(ContentType type, Fragment2 value) {
            // Mirrors getContent: the same four feedback types fill this builder's fields and call
            // markChanged, and any other type is handed to the parent builder.
            if (type instanceof FeedbackType) {
                switch ((FeedbackType) type) {
                    case SLOW_FOREIGN:
                        this.foreignSlow = value;
                        break;
                    case SLOW_NATIVE:
                        this.nativeSlow = value;
                        break;
                    case HELP_FOREIGN:
                        this.foreignHelp = value;
                        break;
                    case HELP_NATIVE:
                        this.nativeHelp = value;
                        break;

                    default:
                        return super.setContent(type, value);
                }
                markChanged();
                return this;
            }
            return super.setContent(type, value);
        }

    }

}
