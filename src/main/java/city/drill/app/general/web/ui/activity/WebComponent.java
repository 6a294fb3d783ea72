/*
 * Activity-scoped component for WebActivity. It extends WebFragmentCallback and the message dialog
 * injector, so it can attach a WebFragment and inject message dialogs. Call setModule on its
 * builder, then build.
 */
package city.drill.app.general.web.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.injection.component.ActivityComponent;

@ActivityScope
public interface WebComponent extends ActivityComponent<WebActivity>, WebFragment.WebFragmentCallback, MessageDialogFragment.MessageDialogInjector {
    interface WebComponentBuilder {
        WebComponentBuilder setModule(WebActivityModule module);

        WebComponent build();
    }
}
