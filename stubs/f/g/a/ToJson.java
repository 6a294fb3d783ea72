// Stand-in for com.squareup.moshi.ToJson (Moshi) under the name f.g.a.ToJson (half-restored) the app uses. Annotations cannot share a type with
// the real one: f.g.a.y.a (the Moshi.Builder stand-in) reads this one itself.
package f.g.a;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface ToJson {
}
