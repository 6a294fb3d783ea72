/*
 * Memberless annotation retained at runtime, so it stays visible to reflection.
 */
package city.drill.app.connectioncheck.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LastConnectionCheck {

}
