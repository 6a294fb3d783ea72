/*
 * Immutable record of elapsed, remaining and total durations, assembled through Builder and
 * printed by toString.
 */
package city.drill.app.recognition.result;

public class ProgramTimings {
    public final long elapsedDuration;
    public final long remainingDuration;
    public final long totalDuration;

    @Override
    public String toString() {
        return "ProgramTimings{" +
                "elapsedDuration=" + elapsedDuration +
                ", remainingDuration=" + remainingDuration +
                ", totalDuration=" + totalDuration +
                '}';
    }

    /**
     * Values are copied out of the builder, so changing the builder afterwards does not affect an
     * already built instance.
     */
    private ProgramTimings(Builder builder) {
        elapsedDuration = builder.elapsedDuration;
        remainingDuration = builder.remainingDuration;
        totalDuration = builder.totalDuration;
    }

    /**
     * Each build creates a new ProgramTimings, so one builder can be reused. Unset durations
     * default to 0, and nothing enforces that elapsed plus remaining equals total.
     */
    public static final class Builder {
        private long elapsedDuration;
        private long remainingDuration;
        private long totalDuration;

        public Builder() {
        }

        public ProgramTimings build() {
            return new ProgramTimings(this);
        }

        public Builder setElapsedDuration(long val) {
            elapsedDuration = val;
            return this;
        }

        public Builder setRemainingDuration(long val) {
            remainingDuration = val;
            return this;
        }

        public Builder setTotalDuration(long val) {
            totalDuration = val;
            return this;
        }
    }
}
