package city.drill.app.lesson.main.data.api.learning;

/**
 * How firmly learned material is repeated; a part of the user's learning mode settings.
 */
public enum MemoryStrength {
    FAST, OPTIMAL, STRONG
}
