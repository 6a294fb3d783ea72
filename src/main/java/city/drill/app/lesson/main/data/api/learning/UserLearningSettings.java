/*
 * Immutable value holding the user's three learning-mode choices, built through the nested builder
 * and compared by value. Fields are copied from the builder once, so changing the builder after
 * build() leaves instances already built unchanged. A builder with no setter called yields all
 * three fields null, the unchosen state.
 */
package city.drill.app.lesson.main.data.api.learning;

import java.util.Objects;

/**
 * The user's learning mode: difficulty, memory strength and volume; each is null until chosen.
 */
public class UserLearningSettings {

    public final LearningDifficulty learningDifficulty;
    public final MemoryStrength memoryStrength;
    public final LearningVolume learningVolume;

    protected UserLearningSettings(UserLearningSettingsBuilder builder) {
        learningDifficulty = builder.learningDifficulty;
        memoryStrength = builder.memoryStrength;
        learningVolume = builder.learningVolume;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // one, even with the same three values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserLearningSettings that = (UserLearningSettings) o;
        // Comparing with == works because enum constants are singletons, and it also makes two
        // nulls equal.
        return learningDifficulty == that.learningDifficulty && memoryStrength == that.memoryStrength
                && learningVolume == that.learningVolume;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so an all-null instance hashes without error, and equal
        // instances hash alike.
        return Objects.hash(learningDifficulty, memoryStrength, learningVolume);
    }

    @Override
    public String toString() {
        // Unchosen values print as null.
        return "UserLearningSettings{learningDifficulty=" + learningDifficulty + ", memoryStrength=" + memoryStrength
                + ", learningVolume=" + learningVolume + '}';
    }

    public static class UserLearningSettingsBuilder {
        private LearningDifficulty learningDifficulty;
        private MemoryStrength memoryStrength;
        private LearningVolume learningVolume;

        public UserLearningSettingsBuilder() {
        }

        public UserLearningSettingsBuilder setLearningDifficulty(LearningDifficulty learningDifficulty) {
            this.learningDifficulty = learningDifficulty;
            return this;
        }

        public UserLearningSettingsBuilder setMemoryStrength(MemoryStrength memoryStrength) {
            this.memoryStrength = memoryStrength;
            return this;
        }

        public UserLearningSettingsBuilder setLearningVolume(LearningVolume learningVolume) {
            this.learningVolume = learningVolume;
            return this;
        }

        public UserLearningSettings build() {
            return new UserLearningSettings(this);
        }
    }
}
