package city.drill.app.general.registration.setup.language.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.FragmentNativeLanguageSetupBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.action.model.ActionData;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.registration.language.state.LanguageStep;
import city.drill.app.registration.language.ui.LanguageSelectionAdapter;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewModel;
import city.drill.app.util.Pair;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;

import java.util.Collections;
import java.util.List;

import p.f_2;

/**
 * Native-language setup; a flipper switches between confirmation, selection, retry and loading
 * views by presenter state.
 */
public class NativeLanguageSetupFragment extends CommonFragmentWithViewModel<LanguageSetupPresenter> {
    LanguageSetupPresenter viewModel;
    public LanguageSelectionAdapter languageAdapter;
    FragmentNativeLanguageSetupBinding binding;

    public NativeLanguageSetupFragment() {
        // Auto-inflation is off because onCreateView inflates the binding itself.
        setAutoInflate(false);
    }

    /**
     * Close asks the presenter first; only if it does not handle the back press is the activity
     * finished.
     */
    class BackPressHandler {
        @RequestMethod
        public void handle(CloseClickedEvent evt) {
            // quit the activity
            if (!handleBackPress())
                y().finish();
        }
    }

    private void setupViews(View view, Bundle savedInstanceSate) {
        getEventBus().registerHandler(new BackPressHandler());

        binding.setViewModel(viewModel);

        // Created anew on every view setup, after the binding is in place.
        languageAdapter = new LanguageSelectionAdapter(viewModel.observeSelectedLanguageCode());

        LinearLayoutManager layoutManager = new LinearLayoutManager(F(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(languageAdapter);

        // Each state maps to one flipper child; an unknown state throws instead of showing a stale
        // view.
        addSubscription(viewModel.getStateObservable()
                .x0(p.n.b.a.c())
                .n0(state -> {
                    View child = null;
                    switch (state) {
                        case LANGUAGE_CONFIRMATION:
                            child = binding.rootLayout;
                            break;
                        case LANGUAGE_SELECTION:
                            child = binding.recyclerView;
                            break;
                        case RETRY:
                            child = binding.retryBinding.getRoot();
                            break;
                        case LOADING:
                            child = binding.loadingBinding.getRoot();
                            break;
                        default:
                            throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return child;
                }).M(t -> binding.viewAnimator.setDisplayedChild(t))
                .U0(View::requestLayout));

        // onErrorShown runs after each shown error, so the presenter can drop it.
        addSubscription(viewModel.closeStoreCompletable()
                .M(t -> showError(t, null, ErrorLevel.VERBOSE))
                .U0(t -> viewModel.clearErrors()));

        addSubscription(viewModel.getStatusObservable()
                .M(requested -> q.a.c.a("handleActionType: requested %s", requested))
                .U0(requested -> ResultUtils.handleAction(requested, y())));

        // Cached languages first, then the ones from a successful load
        addSubscription(
            f_2.r0(
                    f_2.g0(viewModel.getLanguages() == null ? Collections.emptyList() : viewModel.getLanguages()),

                    viewModel.dataSource()
                    .n0(Pair::getSecond)
                    .n0(Result2::getData)
                    .Q(OperationOutcome::isSuccessful)
                    .Q(operationOutcome -> operationOutcome.getRequest().getStep() == LanguageStep.LOAD_LANGUAGES)
                    .n0(OperationOutcome::getData)
                    .n0(ActionData::getData).j(List.class)
                )
                .x0(p.n.b.a.c())
                .U0(languageAdapter::replaceItems)
        );

        // Only the selected language's code goes to the presenter.
        addSubscription(languageAdapter.getSelectionSubject()
                .n0(languageModel -> languageModel.code)
                .U0(viewModel::setSelectedLanguage)
        );

        // Loads only once; views recreated after a result reuse the cache.
        if (viewModel.getCurrentRequest() == null) {
             viewModel.loadLanguages();
        }
    }

    /**
     * The component has to implement NativeLanguageSetupInjectable, or the cast throws.
     */
    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((NativeLanguageSetupInjectable) component).inject(this);
    }

    @Override
    public LanguageSetupPresenter getViewModel() {
        return viewModel;
    }

    public interface NativeLanguageSetupInjectable {
        void inject(NativeLanguageSetupFragment f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded; the binding's root is what gets shown.
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentNativeLanguageSetupBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    public void showError(Throwable error, CharSequence postfix, ErrorLevel level) {
        ErrorHandler.handleError(error, postfix, level, null, d0(), this);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view, savedInstanceState);
    }

    @Override
    public void disposeAll() {
        super.disposeAll();
        // Null check and reset make repeated disposal harmless.
        if (languageAdapter != null) {
            languageAdapter.destroy();

            languageAdapter = null;
        }
    }

    /**
     * Returns whether the presenter handled the back press itself.
     */
    @Override
    public boolean handleBackPress() {
        return viewModel.confirmLanguageSelection();
    }
}
