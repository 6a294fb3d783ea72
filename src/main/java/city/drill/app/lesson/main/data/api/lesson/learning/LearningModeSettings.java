/*
 * Adds an on/off flag to the base learning settings. The Builder copies difficulty, memory
 * strength and volume from existing settings, and it keeps the flag only when the source already
 * is a LearningModeSettings. build hands the builder to the constructor. equals, hashCode and
 * toString each combine the base result with the flag.
 */
package city.drill.app.lesson.main.data.api.lesson.learning;

import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;

/**
 * The user's learning mode settings together with whether learning mode is turned on.
 */
public class LearningModeSettings extends UserLearningSettings {

    public final boolean enabled;

    protected LearningModeSettings(Builder builder) {
        super(builder);
        enabled = builder.enabled;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && enabled == ((LearningModeSettings) o).enabled;
    }

    @Override
    public int hashCode() {
        // A base hash of 7 gives 31 * 7 + 1 = 218 with the flag on, and 217 with it off.
        return 31 * super.hashCode() + (enabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LearningModeSettings{enabled=" + enabled + ", " + super.toString() + '}';
    }

    /** Starts from existing settings (may be null); learning mode is off until setEnabled. */
    public static class Builder extends UserLearningSettingsBuilder {
        private boolean enabled;

        public Builder(UserLearningSettings value) {
            if (value != null) {
                setLearningDifficulty(value.learningDifficulty);
                setMemoryStrength(value.memoryStrength);
                setLearningVolume(value.learningVolume);
                // A plain UserLearningSettings source leaves the flag false.
                enabled = value instanceof LearningModeSettings && ((LearningModeSettings) value).enabled;
            }
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public LearningModeSettings build() {
            return new LearningModeSettings(this);
        }
    }
}
