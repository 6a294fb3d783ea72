/*
 * Adds watch-specific player options to the shared PlayerSettings: control auto-hide and
 * auto-show, the fast-program character limit and the soft-subtitle line limit. The constructor
 * copies the values once from a BaseBuilder, and they never change afterward. BaseBuilder is
 * generic over its own type, so subclass builders such as GlobalSettings.Builder can chain these
 * setters. Its copy constructor turns an existing instance into an editable builder.
 */
package city.drill.app.watch.main.data.api.lesson;

public class PlayerSettings extends city.drill.app.lesson.model.PlayerSettings {
    public final boolean controlsAutoHideEnabled;
    /**
     * Used together with controlsAutoHideEnabled; GlobalSettings.DEFAULT sets it to 5 with the
     * flag off.
     */
    public final long controlsAutoHideValue;
    public final boolean controlsAutoShowEnabled;
    public final int fastLearningProgramCharactersCountLimit;
    public final int softSubtitlesLinesCountLimit;

    /**
     * Takes the raw BaseBuilder type, so any subclass builder can be passed in; the base class
     * constructor runs first and reads its own fields from the same builder.
     */
    protected PlayerSettings(BaseBuilder builder) {
        super(builder);
        this.fastLearningProgramCharactersCountLimit = builder.fastLearningProgramCharactersCountLimit;
        this.controlsAutoHideEnabled = builder.controlsAutoHideEnabled;
        this.controlsAutoHideValue = builder.controlsAutoHideValue;
        this.controlsAutoShowEnabled = builder.controlsAutoShowEnabled;
        this.softSubtitlesLinesCountLimit = builder.softSubtitlesLinesCountLimit;
    }

    @Override
    protected String describeFields() {
        return "" +
                ", controlsAutoHideEnabled=" + controlsAutoHideEnabled +
                ", controlsAutoHideValue=" + controlsAutoHideValue +
                ", controlsAutoShowEnabled=" + controlsAutoShowEnabled +
                ", fastLearningProgramCharactersCountLimit=" + fastLearningProgramCharactersCountLimit +
                ", softSubtitlesLinesCountLimit=" + softSubtitlesLinesCountLimit +
                ", " + super.describeFields();
    }

    /**
     * Each setter stores its value, calls onPropertyChanged and returns this cast to B. Fields
     * that are never set keep Java defaults: false and 0.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder, T extends PlayerSettings, T2 extends PlayerSettings> extends city.drill.app.lesson.model.PlayerSettings.PlayerSettingsBaseBuilder<B, T, T2> {
        boolean controlsAutoHideEnabled;
        long controlsAutoHideValue;
        boolean controlsAutoShowEnabled;
        int fastLearningProgramCharactersCountLimit;
        int softSubtitlesLinesCountLimit;

        public B setControlsAutoHideEnabled(boolean controlsAutoHideEnabled) {
            this.controlsAutoHideEnabled = controlsAutoHideEnabled;
            onPropertyChanged();
            return (B) this;
        }

        public B setControlsAutoHideValue(long controlsAutoHideValue) {
            this.controlsAutoHideValue = controlsAutoHideValue;
            onPropertyChanged();
            return (B) this;
        }

        public B setControlsAutoShowEnabled(boolean controlsAutoShowEnabled) {
            this.controlsAutoShowEnabled = controlsAutoShowEnabled;
            onPropertyChanged();
            return (B) this;
        }

        public B setFastLearningProgramCharactersCountLimit(int fastLearningProgramCharactersCountLimit) {
            this.fastLearningProgramCharactersCountLimit = fastLearningProgramCharactersCountLimit;
            onPropertyChanged();
            return (B) this;
        }

        public B setSoftSubtitlesLinesCountLimit(int softSubtitlesLinesCountLimit) {
            this.softSubtitlesLinesCountLimit = softSubtitlesLinesCountLimit;
            onPropertyChanged();
            return (B) this;
        }

        public BaseBuilder() {
        }

        /**
         * The base fields come from super(source); then the five fields here are copied from
         * source.
         */
        public BaseBuilder(T2 source) {
            super(source);
            this.controlsAutoHideEnabled = source.controlsAutoHideEnabled;
            this.controlsAutoHideValue = source.controlsAutoHideValue;
            this.controlsAutoShowEnabled = source.controlsAutoShowEnabled;
            this.fastLearningProgramCharactersCountLimit = source.fastLearningProgramCharactersCountLimit;
            this.softSubtitlesLinesCountLimit = source.softSubtitlesLinesCountLimit;
        }
    }
}
