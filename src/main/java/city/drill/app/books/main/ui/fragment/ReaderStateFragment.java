/*
 * Retained state fragment for the reader that owns a lazily built ReaderStateComponent and the
 * presenter that component injects. The first getComponent call builds the component from the
 * application component, injects this fragment, registers a bus handler and attaches the
 * presenter's event bus to this fragment's bus; later calls return the same component. onDestroy
 * shuts the presenter down. The bus handler answers learning-unit picks unless selection is
 * disabled.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.bus.ActionMethod;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.learning.main.ui.fragment.BaseStateFragment;
import city.drill.app.listen.fragment.ListenFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.Optional;

import io.reactivex.Single;
import io.reactivex.Maybe;

public class ReaderStateFragment extends BaseStateFragment {
    @StandaloneActivity
    boolean standalone;
    g.a<ListenFragment> presenterProvider;
    boolean selectionDisabled;
    private ReaderStateComponent component;

    public static ReaderStateFragment newInstance(CommonFragmentActivity activity) {
        return FragmentUtils.getOrAddFragment(ReaderStateFragment.class, activity.getSupportFragmentManager());
    }

    @Override
    public ListenFragment getMainRouter() {
        return presenterProvider.get();
    }

    @Override
    public void onDestroy() {
        // Requires getComponent to have run before, because presenterProvider is set only by the
        // injection done there.
        getMainRouter().shutdown();
        super.onDestroy();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
    }

    @Override
    protected MessageType getLearningSettings() {
        // A standalone reader uses the listen invitation prompt, and any other uses the shell
        // invitation prompt.
        return standalone ? PromptId.ACTION_LISTEN_USER_INVITATION_TEXT :
                PromptId.ACTION_SHELL_USER_INVITATION_TEXT;
    }

    public ReaderStateComponent getComponent(ApplicationComponent appComponent) {
        // The component is built only on the first call, and the appComponent argument is ignored
        // after that.
        if (component == null) {
            ReaderStateComponent.ReaderStateComponentBuilder builder = appComponent.getReaderStateBuilder();
            builder.setModule(new ReaderStateModule(this));
            component = builder.build();
            // Injection must follow build, so that presenterProvider and the flags are set before
            // the handler and the presenter lookup below use them.
            component.inject(this);

            getEventBus().register(new ReaderStateEventHandler());
            // The presenter is fetched on an Rx scheduler and its bus is attached on the main
            // thread.
            bindSingle(Single.fromCallable(this::getMainRouter)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                    presenter -> getEventBus().attach(presenter.getEventBus()));
        }
        return component;
    }

    public interface ReaderStateFragmentInjector {
        void inject(ReaderStateFragment fragment);
    }

    class ReaderStateEventHandler {

        @ActionMethod
        public Maybe<Optional<BookItem>> handle(PickLearningUnitRequest<BookItem> request) {
            // Returns an empty Maybe when selectionDisabled is set; otherwise fetchLearningUnit
            // runs with the book selection address prompt for BookItem.
            return selectionDisabled ? Maybe.empty() :
                    fetchLearningUnit(PromptId.SETTINGS_BOOKS_LEARNING_UNIT_SELECTION_ADDRESS, BookItem.class);
        }
    }
}
