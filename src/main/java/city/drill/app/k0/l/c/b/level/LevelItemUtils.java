/*
 * Builds a level item's debug text by calling its toString directly.
 */
package city.drill.app.k0.l.c.b.level;

public final class LevelItemUtils {
    public static String toDebugString(LevelItem levelItem) {
        return levelItem.toString();
    }
}
