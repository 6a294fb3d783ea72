/*
 * Adds an episode number to a media item. Its builder is generic in its own type, so chained
 * setters keep returning the concrete builder.
 */
package city.drill.app.data.api.model;

public class Episode extends MediaItem {
    public final int episodeNumber;

    //<editor-fold desc="Constructor">
    protected Episode(EpisodeBuilder<?, ?, ?> builder) {
        // MediaItem reads the shared fields from the same builder before the episode number is
        // taken.
        super(builder);

        episodeNumber = builder.episodeNumber;
    }
    //</editor-fold>

    @Override
    protected String describeFields() {
        return ", episodeNumber=" + episodeNumber
                + ", " + super.describeFields();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Episode episode = (Episode) o;

        // MediaItem's fields are already known to be equal here, so the number alone decides.
        return episodeNumber == episode.episodeNumber;
    }

    public abstract static class EpisodeBuilder<B extends EpisodeBuilder, T extends Episode, T2 extends Episode> extends MediaItemBuilder<B, T, T2> {
        int episodeNumber;

        public EpisodeBuilder() {
        }

        public EpisodeBuilder(T2 episode) {
            super(episode);
            episodeNumber = episode.episodeNumber;
        }
    }
}
