/*
 * Learning unit for a series, adding an episode count and the selected episode number, which Moshi
 * reads and writes under the JSON name selectedEpisode. Its abstract builder extends the raw base
 * builder, so inherited setters return through self, while typed gives the concrete builder type
 * B. Equality adds both numbers to the inherited comparison, and the hash stays the inherited
 * id-only one.
 */
package city.drill.app.lesson.model;

public class SeriesLearningUnit extends LearningUnit {

    public final int episodesCount;

    @com.squareup.moshi.Json(name = "selectedEpisode")
    public final int episodeNumber;

    public static abstract class SeriesLearningUnitBaseBuilder<B extends SeriesLearningUnitBaseBuilder,
            T extends SeriesLearningUnit,
            T2 extends SeriesLearningUnit>
            extends LearningUnit.LearningUnitBaseBuilder {

        /**
         * episodesCount has no setter here; only the copy constructor fills it.
         */
        private int episodesCount;
        private int episodeNumber;

        public SeriesLearningUnitBaseBuilder() {
        }

        public SeriesLearningUnitBaseBuilder(T2 learningUnit) {
            super(learningUnit);
            this.episodesCount = learningUnit.episodesCount;
            this.episodeNumber = learningUnit.episodeNumber;
        }

        public B setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
            typed();
            return (B) this;
        }

        public B typed() {return (B) this;}

        /**
         * Overridden so inherited setters such as setId return this builder. Its declared type is
         * the base builder, so a chain that continues after setId needs a cast to reach
         * setEpisodeNumber.
         */
        @Override
        public LearningUnitBaseBuilder self() {
            typed();
            return this;
        }

        public abstract T build();
    }

    @Override
    protected String describeFields() {
        return super.describeFields() +
                ", episodesCount=" + episodesCount +
                ", episodeNumber=" + episodeNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SeriesLearningUnit that = (SeriesLearningUnit) o;

        if (episodesCount != that.episodesCount) return false;
        if (episodeNumber != that.episodeNumber) return false;
        return true;
    }


    protected SeriesLearningUnit(SeriesLearningUnitBaseBuilder<? extends SeriesLearningUnitBaseBuilder,?,?> learningUnit) {
        super(learningUnit);
        this.episodesCount = learningUnit.episodesCount;
        this.episodeNumber = learningUnit.episodeNumber;
    }
}
