package city.drill.app.feature.learning.words.core.flag;

import city.drill.app.k0.l.c.b.y.flag.FlagType;

/**
 * Two session flag constants implementing FlagType, with no data or behaviour of their own.
 */
public enum SessionFlag implements FlagType {
    HAS_PLAYED_WORDS,
    FORCE_TRAINING
}
