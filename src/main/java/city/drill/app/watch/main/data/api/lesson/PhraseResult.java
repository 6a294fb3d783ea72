/*
 * Extends the shared phrase result with an episode number and is built through Builder.
 * describeFields adds the episode number to the base text, and getTypeName names the type
 * PhraseResultData.
 */
package city.drill.app.watch.main.data.api.lesson;

public class PhraseResult extends city.drill.app.lesson.model.PhraseResult {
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
        return "PhraseResultData";
    }

    public static final class Builder extends city.drill.app.lesson.model.PhraseResult.PhraseResultBuilder<Builder, PhraseResult> {
        /**
         * Stays 0 unless setEpisodeNumber is called before build.
         */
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
