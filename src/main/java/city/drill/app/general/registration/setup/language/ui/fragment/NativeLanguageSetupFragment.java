/*
 * Native-language setup screen driven by a presenter. setupViews, run from onViewCreated, wires
 * several subscriptions. Presenter state picks the ViewAnimator child to show, errors are shown
 * and then cleared, and status requests go to the shared action handler. The language list is
 * filled from the cached list first and then from each successful load, and choices in the adapter
 * flow back to the presenter as language codes. A close click first asks the presenter to confirm
 * the selection, and finishes the activity if the presenter declines.
 */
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

import rx.Observable;

public class NativeLanguageSetupFragment extends CommonFragmentWithViewModel<LanguageSetupPresenter> {
    LanguageSetupPresenter viewModel;
    public LanguageSelectionAdapter languageAdapter;
    /**
     * Inflated by onCreateView and null before that; setupViews depends on it.
     */
    FragmentNativeLanguageSetupBinding binding;

    public NativeLanguageSetupFragment() {
        // Automatic inflation is turned off because onCreateView inflates the generated binding
        // itself.
        setAutoInflate(false);
    }

    class BackPressHandler {
        @RequestMethod
        public void handle(CloseClickedEvent evt) {
            // quit the activity
            if (!handleBackPress())
                requireActivity().finish();
        }
    }

    private void setupViews(View view, Bundle savedInstanceSate) {
        getEventBus().registerHandler(new BackPressHandler());

        binding.setViewModel(viewModel);

        // The adapter is given the presenter's selected-code stream and is built again on each
        // view setup.
        languageAdapter = new LanguageSelectionAdapter(viewModel.observeSelectedLanguageCode());

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(languageAdapter);

        // Maps each state to one animator child: confirmation shows the root layout, selection the
        // list, and retry and loading their included layouts. Any other value throws
        // IllegalArgumentException inside the stream.
        addSubscription(viewModel.getStateObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(state -> {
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
                }).doOnNext(t -> binding.viewAnimator.setDisplayedChild(t))
                .subscribe(View::requestLayout));

        // Each emitted error is shown at verbose level before the presenter's errors are cleared.
        addSubscription(viewModel.closeStoreCompletable()
                .doOnNext(t -> showError(t, null, ErrorLevel.VERBOSE))
                .subscribe(t -> viewModel.clearErrors()));

        // Each requested action is logged and then handled with the activity as context.
        addSubscription(viewModel.getStatusObservable()
                .doOnNext(requested -> timber.log.Timber.d("handleActionType: requested %s", requested))
                .subscribe(requested -> ResultUtils.handleAction(requested, requireActivity())));

        // Cached languages first, then the ones from a successful load
        addSubscription(
            Observable.merge(
                    Observable.just(viewModel.getLanguages() == null ? Collections.emptyList() : viewModel.getLanguages()),

                    viewModel.dataSource()
                    .map(Pair::getSecond)
                    .map(Result2::getData)
                    .filter(OperationOutcome::isSuccessful)
                    .filter(operationOutcome -> operationOutcome.getRequest().getStep() == LanguageStep.LOAD_LANGUAGES)
                    .map(OperationOutcome::getData)
                    .map(ActionData::getData).cast(List.class)
                )
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(languageAdapter::replaceItems)
        );

        // Each choice is reduced to its language code and stored in the presenter.
        addSubscription(languageAdapter.getSelectionSubject()
                .map(languageModel -> languageModel.code)
                .subscribe(viewModel::setSelectedLanguage)
        );

        // Loads only while the presenter has no current request, so running setup again with a
        // request already present starts no second load.
        if (viewModel.getCurrentRequest() == null) {
             viewModel.loadLanguages();
        }
    }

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
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated after the base call, whose returned view is discarded; the binding's root
        // becomes this fragment's view.
        binding = FragmentNativeLanguageSetupBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    public void showError(Throwable error, CharSequence postfix, ErrorLevel level) {
        // Passes the error to the shared error handler, with this fragment's current view and the
        // fragment itself as host.
        ErrorHandler.handleError(error, postfix, level, null, getView(), this);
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
        // The null check covers disposal before setupViews has run; the field is cleared
        // afterwards, so a repeated disposal also passes the check.
        if (languageAdapter != null) {
            languageAdapter.destroy();

            languageAdapter = null;
        }
    }

    @Override
    public boolean handleBackPress() {
        // True means the presenter handled the press; the close handler finishes the activity when
        // this is false.
        return viewModel.confirmLanguageSelection();
    }
}
