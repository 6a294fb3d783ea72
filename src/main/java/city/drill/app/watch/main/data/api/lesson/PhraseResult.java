package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.core.lesson.data.api.model.PhraseResultBase;

/**
 * Phrase result that also records its episode number.
 */
public class PhraseResult extends PhraseResultBase {
    public final int episodeNumber;

    @Override
    protected String describeFields() {
        return "" +
                "episodeNumber=" + episodeNumber +
                ", " + super.describeFields();
    }

    private PhraseResult(Builder builder) {
        super(builder);
        this.episodeNumber = builder.episodeNumber;
    }

    @Override
    protected String getTypeName() {
        // The type name differs from the class name. Keep the string unchanged where it is matched
        // elsewhere.
        return "PhraseResultData";
    }

    public static final class Builder extends PhraseResultBase.PhraseResultBuilder<Builder, PhraseResult> {
        private int episodeNumber;

        public Builder setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }

        @Override
        public PhraseResult build() {
            return new PhraseResult(this);
        }
    }
}
