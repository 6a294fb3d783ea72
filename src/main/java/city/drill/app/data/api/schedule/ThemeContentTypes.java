/*
 * Chooses which content types a lesson theme and its help use, depending on whether the lesson is
 * bilingual.
 */
package city.drill.app.data.api.schedule;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ThemeContentTypes {
    /**
     * Bilingual themes use the single NONE kind, and other themes use both FOREIGN and NATIVE;
     * both lists are unmodifiable.
     */
    public static final List<ContentType> BILINGUAL_THEME_CONTENT_TYPES = Collections.unmodifiableList(Arrays.asList(
                    ContentKind.NONE
            )
    );
    public static final List<ContentType> NON_BILINGUAL_THEME_CONTENT_TYPES = Collections.unmodifiableList(Arrays.asList(
                    ContentKind.FOREIGN
                    , ContentKind.NATIVE
            )
    );

    /**
     * The help lists are the same instances as the theme lists.
     */
    public static final List<ContentType> BILINGUAL_THEME_HELP_CONTENT_TYPES = BILINGUAL_THEME_CONTENT_TYPES;
    public static final List<ContentType> NON_BILINGUAL_THEME_HELP_CONTENT_TYPES = NON_BILINGUAL_THEME_CONTENT_TYPES;

    public static List<ContentType> themeContentTypes(BilingualLesson lesson) {
        return lesson.isBilingual
                ? BILINGUAL_THEME_CONTENT_TYPES
                : NON_BILINGUAL_THEME_CONTENT_TYPES;
    }

    public static List<ContentType> helpContentTypes(BilingualLesson lesson, Collection<ContentType> selectedThemeContentKinds) {
        // An empty selection gives an empty list whatever the lesson, and bilingual help gives the
        // fixed NONE list. Otherwise the result is an unmodifiable copy of the selection in its
        // iteration order, so later changes to the caller's collection do not show.
        return ListUtils.isEmpty(selectedThemeContentKinds)
                ? Collections.emptyList()
                : lesson.isBilingualHelp
                ? BILINGUAL_THEME_HELP_CONTENT_TYPES
                : Collections.unmodifiableList(new ArrayList<>(selectedThemeContentKinds));
    }
}
