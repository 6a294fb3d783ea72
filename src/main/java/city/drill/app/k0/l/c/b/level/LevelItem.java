/*
 * Contract for items that yield a level item and a display name.
 */
package city.drill.app.k0.l.c.b.level;

public interface LevelItem {
    LevelItem asLevelItem();

    String getDisplayName();
}
