package city.drill.app.report.error.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the injected file the error report's voice recording is written to.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RecordingFile {

}
