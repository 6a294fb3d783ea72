/*
 * An enum with no constants, so this FlagType offers no values.
 */
package city.drill.app.lesson.option;

import city.drill.app.k0.l.c.b.y.flag.FlagType;

public enum NoValueEnum implements FlagType {}
