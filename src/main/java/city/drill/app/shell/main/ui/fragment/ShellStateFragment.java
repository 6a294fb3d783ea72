/*
 * Holds the shell's LessonShellViewModel in a state fragment that newInstance finds or adds
 * through FragmentUtils. Only the first initComponent call builds the ShellStateComponent, using a
 * ShellStateModule bound to this fragment; it then injects presenterProvider and registers an
 * empty StateEventHandler. After that it fetches the view model on a computation thread and, on
 * the main thread, attaches the view model's event bus to this fragment's bus. Later calls return
 * the cached component, and onDestroy shuts the view model down.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.general.learning.main.ui.fragment.BaseStateFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;

import io.reactivex.Single;

public class ShellStateFragment extends BaseStateFragment {

    g.a<LessonShellViewModel> presenterProvider;

    private ShellStateComponent component;

    public static ShellStateFragment newInstance(CommonFragmentActivity activity) {
        return FragmentUtils.getOrAddFragment(ShellStateFragment.class, activity.getSupportFragmentManager());
    }

    @Override
    public LessonShellViewModel getMainRouter() {
        return presenterProvider.get();
    }

    @Override
    public void onDestroy() {
        getMainRouter().shutdown();

        super.onDestroy();
    }

    @Override
    protected MessageType getLearningSettings() {
        return PromptId.ACTION_SHELL_USER_INVITATION_TEXT;
    }

    /**
     * Empty because this fragment is injected by component.inject inside initComponent.
     */
    @Override
    protected void injectDependencies(ActivityComponent dependencyComponent) {

    }

    public ShellStateComponent initComponent(ApplicationComponent applicationComponent) {
        if (component == null) {
            ShellStateComponent.Builder builder = applicationComponent.shellStateComponentBuilder();
            builder.module(new ShellStateModule(this));
            component = builder.build();

            component.inject(this);

            getEventBus().register(new StateEventHandler());

            bindSingle(Single.fromCallable(this::getMainRouter).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                    activityRouter -> getEventBus().attach(activityRouter.getEventBus()));
        }

        return component;
    }

    public interface Injector {

        void inject(ShellStateFragment shellFragment);
    }

    class StateEventHandler {}
}
