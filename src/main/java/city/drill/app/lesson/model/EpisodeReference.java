/*
 * Mutable reference to an episode, identified only by its number. Equality requires exactly this
 * class, never a subclass, and the hash is the number itself, so two references with the same
 * number match in hash collections.
 */
package city.drill.app.lesson.model;

import city.drill.app.util.ClassNames;

public class EpisodeReference {

    public int episodeNumber;

    protected String describeFields() {
        return "episodeNumber=" + episodeNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EpisodeReference.class != o.getClass()) return false;
        final EpisodeReference that = (EpisodeReference) o;

        if (episodeNumber != that.episodeNumber) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return episodeNumber;
    }

    @Override
    public String toString() {
        return ClassNames.nameOf(EpisodeReference.class) + "{" + describeFields() + "}";
    }
}
