/*
 * Three data levels, each acting as both marker and level item for itself.
 */
package city.drill.app.k0.l.c.b.level;

public enum DataLevel implements DataLevelMarker, LevelItem {
    GLOBAL,
    PHRASE,
    THEME;

    @Override
    public LevelItem asLevelItem() {
        return this;
    }

    @Override
    public String getDisplayName() {
        return LevelItemUtils.toDebugString(this);
    }
}
