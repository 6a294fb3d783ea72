/*
 * Supplies DefaultTranslationViewModel instances; get() delegates to newInstance, which builds a
 * new one on every call.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import g.c.c;

public final class DefaultTranslationViewModelFactory implements c<DefaultTranslationViewModel> {
    @Override
    public DefaultTranslationViewModel get() {
        return newInstance();
    }

    public static DefaultTranslationViewModel newInstance() {
        return new DefaultTranslationViewModel();
    }
}
