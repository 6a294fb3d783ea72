/*
 * Declares the application-scoped component. It extends g.b over CustomApplication together with
 * the injector and dependency interfaces of several features. It also hands out builders or
 * factories for the web, lesson service, crash, install referrer, uncaught handler, media session,
 * crash report and login components. Its Builder is what CustomApplicationBase2.createComponent
 * fills before calling build().
 */
package city.drill.app;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.activity.common.CommonStyledFragmentActivity;
import city.drill.app.ui.fragment.common.CommonDialogFragment;
import city.drill.app.general.web.ui.activity.WebComponent;
import city.drill.app.lesson.main.service.LessonJobServiceComponent;
import city.drill.app.report.crash.ui.activity.CrashReportComponent;
import city.drill.app.report.crash.ui.activity.CrashActivityComponent;
import city.drill.app.general.installrererrer.ReferrerReceiverComponent;
import city.drill.app.util.uncaught.UncaughtHandlerComponent;
import city.drill.app.general.service.mediasession.MediaSessionComponent;
import city.drill.app.authorization.ui.activity.LoginActivityComponent;
import city.drill.app.navigation.AppComponent;
import city.drill.app.component.MainComponent;
import city.drill.app.grammar.GrammarUiHost;
import city.drill.app.listen.component.ListenComponent;
import city.drill.app.di.component.WatchComponents;
import city.drill.app.feature.navigation.ShellDependencies;

@ApplicationScope
public interface ApplicationComponent extends
        g.b<CustomApplication>, CommonFragmentActivity.Injector,
        CommonStyledFragmentActivity.StyledInjector,
        CommonDialogFragment.DialogFragmentComponent, AppComponent, MainComponent, GrammarUiHost,
        ListenComponent, WatchComponents, ShellDependencies {

    /**
     * These getters return builders or factories rather than built components, so each caller
     * supplies the subcomponent's own inputs before building it.
     */
    WebComponent.WebComponentBuilder getWebActivityComponent();

    LessonJobServiceComponent.Builder getLessonServiceComponent();

    CrashActivityComponent.Builder getCrashActivityComponent();

    ReferrerReceiverComponent.Factory getInstallReferrerComponent();

    UncaughtHandlerComponent.ComponentFactory getUncaughtComponent();

    MediaSessionComponent.Builder getMediaSessionComponent();

    CrashReportComponent.Factory getCrashReportComponent();

    LoginActivityComponent.Builder getAuthorizationComponent();

    /**
     * CustomApplicationBase2.createComponent sets both modules, each time a new instance, before
     * calling build().
     */
    interface Builder {
        ApplicationComponent build();

        Builder applicationModule(ApplicationModule applicationModule);

        Builder emptyModule(EmptyModule emptyModule);
    }

}
