package city.drill.app.lesson.main.data.api.learning;

/**
 * How much material a lesson holds; a part of the user's learning mode settings.
 */
public enum LearningVolume {
    MINIMUM, STANDARD, MAXIMUM
}
