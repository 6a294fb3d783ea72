/*
 * Marker annotation with no members, retained at runtime for reflection.
 */
package city.drill.app.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AwaitVoiceCommandTimeout {}
