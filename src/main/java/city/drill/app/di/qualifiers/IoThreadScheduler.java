/*
 * Member-free annotation kept in class files and visible through runtime reflection.
 */
package city.drill.app.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IoThreadScheduler {}
