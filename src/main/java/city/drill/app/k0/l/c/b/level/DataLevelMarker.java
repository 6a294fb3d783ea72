/*
 * Empty interface that tags types usable as a data level.
 */
package city.drill.app.k0.l.c.b.level;

public interface DataLevelMarker {}
