package city.drill.app.lesson.main.data.api.learning;

/**
 * How fast new material is introduced; a part of the user's learning mode settings.
 */
public enum LearningDifficulty {
    EASY, OPTIMAL, FAST
}
