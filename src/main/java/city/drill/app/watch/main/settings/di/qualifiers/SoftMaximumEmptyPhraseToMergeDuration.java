/*
 * Marker annotation with no members, retained at run time so reflection sees it.
 */
package city.drill.app.watch.main.settings.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SoftMaximumEmptyPhraseToMergeDuration {}
