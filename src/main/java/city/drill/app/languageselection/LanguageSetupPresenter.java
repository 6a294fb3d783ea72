/*
 * Drives the first-run language step as a chain of requests: load the language list, the
 * invitation code, then the registered-device record, pick and load text resources for a preferred
 * language, initialise the program messages from them, and finally confirm. Each finished step's
 * success handler queues the next one, so the steps run strictly in that order. The
 * selectedLanguage subject is shared state: the default step pushes the picked language into it,
 * user picks push into it too, and while the selection screen is shown each new value loads and
 * initialises that language's resources. A confirmation is posted as a LANGUAGE_CONFIRMED action,
 * which observeConfirmedLanguage turns into a single LearningSettings enriched with device data.
 */
package city.drill.app.languageselection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.LanguageCodeExtraInfo;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.general.registration.setup.main.data.api.deviceinfo.RegisteredDeviceInfo;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.TextResourceLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.h.messages.accessor.ProgramMessagesLoader;
import city.drill.app.actions.PromptId;
import city.drill.app.part.AppPart;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.operation.ModelProvider;
import city.drill.app.operation.StatefulRequestPresenter;
import city.drill.app.operation.ViewBinder;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.k0.e.a.a.state.OperationWrapper;
import city.drill.app.registration.language.state.LanguageLoadState;
import city.drill.app.registration.language.state.LanguageStep;
import city.drill.app.registration.setup.main.presenter.InstallReferrerPresenter;
import city.drill.app.registration.setup.main.presenter.RegisteredDevicePresenter;
import city.drill.app.util.DeviceId;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import timber.log.Timber;

/**
 * Retained across fragment recreation, so the subject, child loaders and subscriptions outlive a
 * single view instance.
 */
@RetainedFragmentScope
public class LanguageSetupPresenter
        extends StatefulRequestPresenter<LanguageLoadState, LanguageStep>
        implements ViewBinder, ModelProvider {
    final LanguageDataLoader languages;
    final InstallReferrerPresenter registrationStore;
    final RegisteredDevicePresenter setupData;
    final ProgramMessageManager resourceInitializer;
    final TextResourceLoader resources;
    /**
     * Has no initial value, so hasValue() stays false until a language is pushed by the
     * default-resources step or by setSelectedLanguage.
     */
    final rx.subjects.BehaviorSubject<LanguageCodeExtraInfo> selectedLanguage = rx.subjects.BehaviorSubject.create();
    AppPart stepContext;
    public final CloseableFieldsModel stepState;

    public LanguageSetupPresenter(
            @ParentId String parentId,
            AppPart stepContext,
            LanguageDataLoader languages,
            InstallReferrerPresenter registrationStore,
            RegisteredDevicePresenter setupData,
            TextResourceLoader resources,
            ProgramMessageManager resourceInitializer,
            @ForApplication Context context) {
        super(context);
        setModelName(parentId);
        this.stepContext = stepContext;
        this.languages = languages;
        this.registrationStore = registrationStore;
        this.setupData = setupData;
        this.resources = resources;
        this.resourceInitializer = resourceInitializer;

        // The two empty flows give the model no extra input; only the title text for choosing
        // another language is observed.
        stepState = new CloseableFieldsModel(parentId,
                Flowable.empty(),
                Flowable.empty(),
                MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_ANOTHER_LANGUAGE_TITLE).observe()
        );
        addChild(stepState);

        // The children and subscriptions must all be registered before any request is issued,
        // because request results are only routed through what bindActions sets up.
        initialize();
        bindActions();
    }

    /**
     * Registers every loader as a child, with the message manager added through addChildEntry with
     * a false flag, and ties each loader's results to the steps it serves.
     */
    private void bindActions() {
        addChild(languages);
        addChild(registrationStore);
        addChild(setupData);
        addChild(resources);
        addChildEntry(resourceInitializer, false);
        observeOperations();

        // The language load counts as good only if it has data and a preferred language can be
        // picked from the list alone, without device data.
        handleRequestWithStatus(this.languages, "Load languages",
                loadResult -> loadResult.hasData(),
                loadResult -> getPreferredLanguage(loadResult.getData(), null) != null,
                LanguageStep.LOAD_LANGUAGES);

        // Both the default and the selected resource steps share this one loader, so its results
        // are matched to whichever of the two is current.
        handleRequestWithStatus(this.resources, "Load language short resources",
                loadResult -> loadResult.hasData(),
                loadResult -> Boolean.TRUE,
                LanguageStep.LOAD_DEFAULT_LANGUAGE_RESOURCES, LanguageStep.LOAD_SELECTED_LANGUAGE_RESOURCES);

        // skip(1) drops the first item the manager emits, so that item never completes an INIT
        // step; later items are wrapped as a success for the current request and only pass when
        // that request is one of the two INIT steps.
        addSubscription(
                resourceInitializer.dataSource()
                        .skip(1)
                        .map(o -> Result2.success(OperationOutcome.success((OperationWrapper) getCurrentRequest(), o)))
                        .compose(matchRequests(LanguageStep.INIT_DEFAULT_LANGUAGE_RESOURCES, LanguageStep.INIT_SELECTED_LANGUAGE_RESOURCES))
                        .map(r -> Pair.of(((OperationOutcome) r.getData()).getRequest(), r))
                        .subscribe(errorHandler()));

        addSubscription(selectedLanguage
                .skip(1)
                .filter(info -> getState() == LanguageLoadState.LANGUAGE_SELECTION)
                .distinctUntilChanged()
                .subscribe(info -> loadRequestWithData(LanguageStep.LOAD_SELECTED_LANGUAGE_RESOURCES, info.code))
        );
    }

    @Override
    protected void handleErrorOperationStatus(OperationOutcome operationStatus, DataStatus dataStatus) {
        Timber.w("handleErrorOperationStatus: operationStatus=%s; dataStatus=%s", operationStatus, dataStatus);
        // A failed invitation-code lookup does not stop the flow: it moves on to the device lookup
        // as if it had succeeded. Errors in other steps start no further step here.
        switch ((LanguageStep) operationStatus.getRequest().getOperation()) {
            case LOAD_INVITATION_CODE_INFORMATION:
                loadRequest(LanguageStep.LOAD_DEVICE_REGISTERED_INFORMATION);
                break;
        }
    }

    @Override
    protected void handleOkOperationStatus(OperationOutcome operationStatus, DataStatus dataStatus) {
        Timber.d("handleOkOperationStatus: operationStatus=%s; dataStatus=%s", operationStatus, dataStatus);
        // Each success starts the next step. The selected-language chain ends after
        // INIT_SELECTED_LANGUAGE_RESOURCES, leaving the flow on the selection screen instead of
        // moving to CONFIRM_LANGUAGE.
        switch ((LanguageStep) operationStatus.getRequest().getOperation()) {
            case LOAD_LANGUAGES:
                loadRequest(LanguageStep.LOAD_INVITATION_CODE_INFORMATION);
                break;
            case LOAD_INVITATION_CODE_INFORMATION:
                loadRequest(LanguageStep.LOAD_DEVICE_REGISTERED_INFORMATION);
                break;
            case LOAD_DEVICE_REGISTERED_INFORMATION:
                loadRequest(LanguageStep.LOAD_DEFAULT_LANGUAGE_RESOURCES);
                break;
            case LOAD_DEFAULT_LANGUAGE_RESOURCES:
                loadRequest(LanguageStep.INIT_DEFAULT_LANGUAGE_RESOURCES);
                break;
            case INIT_DEFAULT_LANGUAGE_RESOURCES:
                loadRequest(LanguageStep.CONFIRM_LANGUAGE);
                break;
            case LOAD_SELECTED_LANGUAGE_RESOURCES:
                loadRequest(LanguageStep.INIT_SELECTED_LANGUAGE_RESOURCES);
                break;
        }
    }

    @Override
    protected void handleOperationRequest(OperationWrapper request) {
        Timber.d("handleOperationRequest: %s", request);
        switch ((LanguageStep) request.getOperation()) {
            case LOAD_LANGUAGES:
                languages.reloadLanguages();
                break;
            case LOAD_INVITATION_CODE_INFORMATION:
                applyRequestFilter(registrationStore.loadInvitationCodeResult(), "Load invitation code information", LanguageStep.LOAD_INVITATION_CODE_INFORMATION);
                break;
            case LOAD_DEVICE_REGISTERED_INFORMATION:
                // The device lookup needs the invitation-code result already held by
                // registrationStore, which is why it runs after that step.
                applyRequestFilter(setupData.loadDataWaitResult(DeviceId.generateDeviceId(getContext()), registrationStore.getData(), stepContext), "Load registered device information", LanguageStep.LOAD_DEVICE_REGISTERED_INFORMATION);
                break;
            case LOAD_DEFAULT_LANGUAGE_RESOURCES:
                {
                    LanguageCodeExtraInfo language = getPreferredLanguage(languages.getData(), setupData.getData());
                    selectedLanguage.onNext(language);
                    // Resources are requested by the main code, not by an alternative code,
                    // because getPreferredLanguage rewrites matches to the main code.
                    resources.requestTextResources(language.code);
                }
                break;
            case INIT_DEFAULT_LANGUAGE_RESOURCES:
                // Reads the resource loader's current result, so it relies on the preceding load
                // step having finished successfully.
                resourceInitializer.reinitProgramMessages2(resources.getCurrentResult().first, ProgramMessagesLoader.requiredActions, null, resources.getData());
                break;
            case CONFIRM_LANGUAGE:
                // Confirms on its own only when requested, when there is no choice or when the device language is selected
                RegisteredDeviceInfo setupData1 = setupData.getData();
                // getValue() reads the subject's current value. It is non-null here only because
                // LOAD_DEFAULT_LANGUAGE_RESOURCES pushed a language first.
                boolean autoConfirm = selectedLanguage.getValue().autoConfirm;
                // With exactly one language offered there is nothing to choose, so confirmation is
                // automatic.
                boolean noChoice = languages.getData().size() == 1;
                // When none of the three conditions hold, nothing is posted and the flow waits for
                // onLanguageConfirmedClicked.
                if (autoConfirm || noChoice || (setupData1 != null && ObjectUtils.areEqual(getSelectedLanguage().code, setupData1.language))) {
                    Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                            qualifiedName("NativeLanguageSetup.ConfirmLanguage.Auto"));
                    requestAction(Event.LANGUAGE_CONFIRMED, getSelectedLanguage());
                }
                break;
            case LOAD_SELECTED_LANGUAGE_RESOURCES:
                resources.requestTextResources((String) request.getExtraData().g());
                break;
            case INIT_SELECTED_LANGUAGE_RESOURCES:
                resourceInitializer.reinitProgramMessages2(resources.getCurrentResult().first, ProgramMessagesLoader.requiredActions, null, resources.getData());
                break;
        }
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

    @Override
    public CharSequenceObservable getMessageText() {
        return lifecycleTracker;
    }

    @Override
    public BooleanObservable getLoadingState() {
        return loadingState2;
    }

    /**
     * Reruns whatever request is current, so a retry resumes the chain at the step that stopped
     * rather than from the start.
     */
    @Override
    public void onRetryClicked(View view) {
        Timber.d("onRetryClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("LanguageSetup.Retry." + getCurrentRequest()));
        loadData6(getCurrentRequest());
    }

    public void loadLanguages() {
        loadRequest(LanguageStep.LOAD_LANGUAGES);
    }

    /**
     * Switching to LANGUAGE_SELECTION is what lets later selectedLanguage values trigger resource
     * loading.
     */
    public void onSelectAnotherLanguageClicked(View view) {
        Timber.d("onSelectAnotherLanguageClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("LanguageSetup.SelectAnotherLanguage"));
        loadRequest(LanguageStep.LANGUAGE_SELECTION);
    }

    /**
     * Posts the confirmation directly with whatever language is currently selected, skipping the
     * automatic conditions.
     */
    public void onLanguageConfirmedClicked(View view) {
        Timber.d("onLanguageConfirmedClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("NativeLanguageSetup.ConfirmLanguage"));
        requestAction(Event.LANGUAGE_CONFIRMED, getSelectedLanguage());
    }

    /**
     * Sets selected language.
     *
     * @param language code to set
     */
    public void setSelectedLanguage(String language) {
        Timber.d("setSelectedLanguage() called with: language = %s", language);
        // Only the code is set, so any extra info such as the autoConfirm flag keeps the builder's
        // defaults.
        LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder builder = new LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder();
        builder.setCode(language);
        selectedLanguage.onNext(builder.build());
    }

    /**
     * Requests confirmation while the language selection is shown.
     *
     * @return whether confirmation was requested
     */
    public boolean confirmLanguageSelection() {
        // Outside the selection screen the call does nothing and returns false. Inside it,
        // CONFIRM_LANGUAGE still confirms only if one of its automatic conditions holds.
        if (getState() == LanguageLoadState.LANGUAGE_SELECTION) {
            loadRequest(LanguageStep.CONFIRM_LANGUAGE);
            return true;
        }
        return false;
    }

    /**
     * Returns null unless languages are loaded and present; otherwise the first language whose
     * main code equals the argument, or null if none does.
     */
    public LearningSettings findLanguageByCode(String code) {
        return languages.hasData() && languages.getCurrentResult().second.hasData() ?
                (LearningSettings) ListUtils.withIndex(languages.getData())
                        .map(lr -> lr.second)
                        .filter(language -> language.code.equals(code))
                        .toBlocking().firstOrDefault(null)
                : null;
    }

    public List<LearningSettings> getLanguages() {
        return languages.getData();
    }

    /**
     * Matches the registered device language and the system locales against the available
     * languages and their alternative codes.
     */
    LanguageCodeExtraInfo getPreferredLanguage(
            List<LearningSettings> availableInterfaceLanguages,
            RegisteredDeviceInfo setupData) {

        // Candidates in priority order: the registered-device language first, then every system
        // locale in the user's order, written like "en_US".
        List<String> fallbackLocales = new ArrayList<>();
        if (setupData != null) {
            String language = setupData.language;
            if (!StringUtils.isEmpty(language)) {
                fallbackLocales.add(language);
            }
        }

        androidx.core.os.LocaleListCompat l = androidx.core.os.LocaleListCompat.getAdjustedDefault();
        for (int i = 0; i < l.size(); i++) {
            Locale locale = l.get(i);
            String lang = locale.toString();
            Timber.d("getPreferredLanguage: availableLocale = %s", lang);
            fallbackLocales.add(lang);
        }

        LanguageCodeExtraInfo defaultInterfaceLangWithAlt;
        // The starting fallback is the first listed language's main code; an empty list gives
        // null.
        if (ListUtils.isEmpty(availableInterfaceLanguages)) {
            defaultInterfaceLangWithAlt = null;
        } else {
            LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder defaultBuilder = new LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder();
            defaultBuilder.setCode(availableInterfaceLanguages.get(0).code);
            defaultInterfaceLangWithAlt = defaultBuilder.build();
        }

        // The outer loop is over candidates, so a higher-priority candidate that matches a later
        // language still wins over a lower-priority one matching the first language.
        for (String fallbackLocale : fallbackLocales) {
            for (LearningSettings learningSettings : availableInterfaceLanguages) {
                // The alternative codes come first and the main code last, which is why index size
                // - 1 below is always the main-code entry.
                List<LanguageCodeExtraInfo> locales = new ArrayList<>();
                if (learningSettings.alternativeCodes != null) {
                    locales.addAll(learningSettings.alternativeCodes);
                }
                LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder codeBuilder = new LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder();
                codeBuilder.setCode(learningSettings.code);
                locales.add(codeBuilder.build());

                // A language flagged isDefault replaces the fallback, but only once the scan
                // reaches it without an earlier match.
                defaultInterfaceLangWithAlt =
                        (learningSettings.isDefault ?
                                locales.get(locales.size() - 1) :
                                defaultInterfaceLangWithAlt);

                // Example: with languages de (alternatives de_AT) and en (alternatives en_US) and
                // system locale en_US, no de entry matches, en_US matches, and the result keeps
                // that entry's extra info with code en.
                for (LanguageCodeExtraInfo alternativeCode : locales) {
                    if (TextUtils.equals(fallbackLocale, alternativeCode.code)) {
                        Timber.d("getPreferredLanguage: Found match with default language %s %s", fallbackLocale, learningSettings);
                        // Keep the matched entry's extra info but use the language's main code
                        LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder matchBuilder = new LanguageCodeExtraInfo.LanguageCodeExtraInfoBuilder(alternativeCode);
                        matchBuilder.setCode(learningSettings.code);
                        return matchBuilder.build();
                    }
                }
            }
        }
        // Reached when no candidate matches any code, or when there are no candidates at all.
        return defaultInterfaceLangWithAlt;
    }

    /**
     * Null when nothing was ever selected or when the selected code is not among the loaded
     * languages.
     */
    public LearningSettings getSelectedLanguage() {
        return selectedLanguage.hasValue() ? findLanguageByCode(selectedLanguage.getValue().code) : null;
    }

    /**
     * Converts the action stream to RxJava 2 and removes each confirmation action as it passes.
     * The Single takes only the first confirmation and fails if the stream ends without one.
     */
    public Single<Result2<LearningSettings>> observeConfirmedLanguage() {
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Flowable(actionStream()
                .filter(action -> action.isEvent(Event.LANGUAGE_CONFIRMED))
                .doOnNext(this::removeAction)
                .map(action -> (LearningSettings) action.getPayload().g())
                .map(language -> {
                    // Copies the confirmed language and attaches the registered-device record with
                    // the install referrer added.
                    LearningSettings.LearningSettingsBuilder settingsBuilder = new LearningSettings.LearningSettingsBuilder(language);
                    RegisteredDeviceInfo.Builder deviceInfoBuilder = new RegisteredDeviceInfo.Builder(setupData.getData());
                    deviceInfoBuilder.setInstallReferrer(registrationStore.getInstallReferrer());
                    settingsBuilder.setRegisteredDeviceInfo(deviceInfoBuilder.build());
                    return settingsBuilder.build();
                })
                .map(Result2::success))
                .firstOrError();
    }

    /**
     * Replays the latest selection to new subscribers, then emits each later one.
     */
    public Observable<String> observeSelectedLanguageCode() {
        return selectedLanguage.map(selected -> selected == null ? null : selected.code);
    }

    public enum Event {
        LANGUAGE_CONFIRMED
    }
}
