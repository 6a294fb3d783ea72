package city.drill.app.core.lesson.content.domain.language;

import city.drill.app.k0.l.c.b.content.ContentKind;

/**
 * The language sides the callers name here, as the ContentKind constants they are.
 */
public final class LanguageKind {

    public static final ContentKind FOREIGN = ContentKind.FOREIGN;
    public static final ContentKind NATIVE = ContentKind.NATIVE;

    private LanguageKind() {
    }
}
