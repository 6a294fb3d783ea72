/*
 * Holds an immutable usage counter for one id read from JSON; incrementUsage copies it through
 * AlternativeStatsBuilder and returns a new instance with the count raised by one.
 */
package city.drill.app.data.api.model;

import com.squareup.moshi.Json;

public class AlternativeStats {
    /**
     * The JSON key is "_id", so a server document's identifier lands in this field.
     */
    @Json(name = "_id")
    public final String id;
    public final int usedTimes;

    /**
     * Leaves this object unchanged: for usedTimes 3 it returns a new instance with the same id and
     * usedTimes 4.
     */
    public AlternativeStats incrementUsage() {
        final AlternativeStatsBuilder builder = new AlternativeStatsBuilder(this);
        builder.setUsedTimes(usedTimes + 1);
        return builder.build();
    }

    @Override
    public String toString() {
        return "AlternativeStats{" +
                "id='" + id + '\'' +
                ", usedTimes=" + usedTimes +
                '}';
    }

    private AlternativeStats(AlternativeStatsBuilder builder) {
        id = builder.id;
        usedTimes = builder.usedTimes;
    }

    public static final class AlternativeStatsBuilder {
        private String id;
        private Integer usedTimes;

        public AlternativeStatsBuilder() {
        }

        public AlternativeStats build() {
            return new AlternativeStats(this);
        }

        public AlternativeStatsBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public AlternativeStatsBuilder setUsedTimes(int usedTimes) {
            this.usedTimes = usedTimes;
            return this;
        }

        /**
         * Copies both fields, so a caller can change one and build a modified copy while the
         * source stays as it was.
         */
        public AlternativeStatsBuilder(AlternativeStats stats) {
            id = stats.id;
            usedTimes = stats.usedTimes;
        }
    }
}
