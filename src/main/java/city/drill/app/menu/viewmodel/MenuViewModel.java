/*
 * Builds and caches side-menu items, and exposes profile texts and flags as observables that
 * bindings read. The constructor stores the build flags and the profile stream, writes the app
 * version into versionItem, and then subscribes each profile field into its observable. Item
 * factories look up menuItems by message type and build an item only on the first call. Each built
 * item's click records an analytics event and then sends a bus request, and its enabled and
 * visible state follow the flows given at build time. themeEnabledFlag drives the enabled state of
 * the items, while bindEnabled feeds darkThemeEnabledFlag.
 */
package city.drill.app.menu.viewmodel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.item.BaseItem;
import city.drill.app.item.ExpandableItem;
import city.drill.app.item.PlainItem;
import city.drill.app.item.request.LogoutRequest;
import city.drill.app.item.request.SelectAppearanceThemeRequest;
import city.drill.app.menu.viewmodel.request.EditProfileRequest;
import city.drill.app.menu.viewmodel.request.OpenSettingsRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.operation.OperationBase;
import city.drill.app.training.request.HandlePhraseErrorRequest;
import city.drill.app.training.request.HandleProgramErrorRequest;
import city.drill.app.training.request.InviteUserRequest;
import city.drill.app.training.request.ShowHelpRequest;
import city.drill.app.training.request.TrainingPaymentRequest;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.rx.RxOperators;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class MenuViewModel extends OperationBase {

    /**
     * Cache of built items keyed by message type. A later call for the same type returns the first
     * item unchanged, with the listener and flows from that first call; any new arguments are
     * ignored. Plain and expandable items share this key space.
     */
    final Map<MessageType, BaseItem> menuItems = new HashMap<>();
    public final StringObservable helpItem = new StringObservable();
    public final StringObservable learningLanguageItem = new StringObservable();
    /**
     * Starts false, and bindActions also starts its stream with false, so logout stays off until a
     * profile arrives.
     */
    public final BooleanObservable logoutEnabledFlag = new BooleanObservable(false);
    public final StringObservable soundItem = new StringObservable();
    public final StringObservable trainingItem = new StringObservable();
    public final StringObservable versionItem = new StringObservable();
    /**
     * Starts true and keeps that value until a source passed to bindEnabled emits.
     */
    public final BooleanObservable darkThemeEnabledFlag = new BooleanObservable(true);
    /**
     * Decides whether the logout item is visible.
     */
    protected final boolean debugBuild;
    /**
     * Read once, as a constant visibility value, when the theme item is first built.
     */
    final boolean internalFlag;
    /**
     * Sets the visibility of the settings item.
     */
    final boolean standaloneFlag;
    final Flowable<ProfileData> userStream;
    /**
     * The enabled source for every item built through createMenuItem, and for the theme item.
     */
    public final BooleanObservable themeEnabledFlag = new BooleanObservable(true);

    // ---- The names the lesson presenter uses for the flags above (the same objects). ----

    /** The menu's actions can be used: the items' enabled flag. */
    public final BooleanObservable actionsAvailable = themeEnabledFlag;

    /** The menu itself is enabled. */
    public final BooleanObservable enabled = darkThemeEnabledFlag, menuEnabled = darkThemeEnabledFlag;

    /** The user is registered, so logging out is possible. */
    public final BooleanObservable userRegistered = logoutEnabledFlag;

    // ---- The names the menu header binding (LessonMenuBinding5) reads the profile texts by. ----

    /** The profile image address, the user's name, e-mail, learning language text and version. */
    public final StringObservable avatar = helpItem, title = learningLanguageItem, subtitle = soundItem,
            header = trainingItem, label = versionItem;

    /**
     * The third and fourth arguments are stored in standaloneFlag and internalFlag, in that order.
     */
    public MenuViewModel(String modelName, @InternalRelease boolean debugBuild, boolean standaloneFlag,
                         @StandaloneActivity boolean internalFlag, Flowable<ProfileData> userStream, Context context) {
        setModelName(modelName);
        this.debugBuild = debugBuild;
        this.standaloneFlag = standaloneFlag;
        this.internalFlag = internalFlag;
        this.userStream = userStream;
        PackageManager pm = context.getPackageManager();
        try {
            // The version name gets a "v" prefix, so "2.3" shows as "v2.3".
            String version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            versionItem.setValue("v" + version);
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package lookup fails, the error is logged and versionItem keeps its initial
            // value.
            Timber.e(ex);
        }
        // This must run after userStream is assigned, because bindActions subscribes to that
        // field.
        bindActions();
    }

    /**
     * Each subscription is handed to addDisposable. The profile's registered flag, e-mail, name
     * and image URL feed the observables that the header reads as userRegistered, subtitle, title
     * and avatar.
     */
    private void bindActions() {
        addDisposable(
                userStream.map(ProfileData::isRegistered)
                        .startWith(false)
                        .subscribe(logoutEnabledFlag.asConsumer()));
        addDisposable(
                userStream.map(RxOperators.withEmptyStringDefault(ProfileData::getEmail))
                        .subscribe(soundItem.asConsumer()));
        addDisposable(
                userStream.map(RxOperators.withEmptyStringDefault(ProfileData::getName))
                        .subscribe(learningLanguageItem.asConsumer()));
        addDisposable(
                userStream.map(RxOperators.withEmptyStringDefault(ProfileData::getProfileImageUrl))
                        .subscribe(helpItem.asConsumer()));
        // Goes through getUserStream, so a subclass override applies here. The profile's learning
        // language key is resolved to a message, and that message is inserted into the
        // MENU_COMMON_LEARNING_LANGUAGE prompt, which the header reads.
        addDisposable(
                getUserStream()
                        .map(profile -> MessageAccessor.getMessage(PromptId.MENU_COMMON_LEARNING_LANGUAGE,
                                MessageAccessor.getMessageByKey(profile.learningLanguage)))
                        .subscribe(trainingItem.asConsumer()));
    }

    /**
     * Visibility follows internalFlag, fixed at construction, instead of the always-visible
     * default.
     */
    // ---- The items under the names the side-menu bindings read them by (each factory caches). ----

    public BaseItem getAppearanceThemeItem() {
        // Returns the same item on every call after the first, because selectThemeMenu goes
        // through the menuItems cache.
        return selectThemeMenu();
    }

    public BaseItem getHelpItem() {
        return helpMenu();
    }

    public BaseItem getReportProblemItem() {
        return reportProblemMenu();
    }

    /** The two entries under "report a problem": an error in the phrase, an error in the program. */
    public BaseItem getFirstSubItem() {
        return errorPhraseMenu();
    }

    public BaseItem getSecondSubItem() {
        return errorProgramMenu();
    }

    /**
     * Visibility comes from Flowable.just(internalFlag), a single constant value. Enabled state
     * follows themeEnabledFlag.
     */
    public BaseItem selectThemeMenu() {
        return createMenuItemWithFlags(PromptId.MENU_SELECT_THEME, localize("Menu.AppearanceTheme"),
                () -> sendRequest(new SelectAppearanceThemeRequest()),
                themeEnabledFlag.toFlowable2(),
                Flowable.just(internalFlag));
    }

    /**
     * Builds an ExpandableItem from the message media. Its click only records the analytics event,
     * with action as the label, and sends no request. If a plain item was cached first under the
     * same type, that plain item is returned instead.
     */
    protected BaseItem createTrackedItem(MessageType messageType, String action) {
        BaseItem menuItem = menuItems.get(messageType);
        if (menuItem == null) {
            menuItem = new ExpandableItem(
                    MessageAccessor.getMessageMedia(messageType),
                    () -> Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.MENU_ACTION_CLICK, action));
            menuItems.put(messageType, menuItem);
        }
        return menuItem;
    }

    public BaseItem helpMenu() {
        return createMenuItem(PromptId.MENU_HELP, localize("Menu.Help"),
                () -> sendRequest(new ShowHelpRequest()));
    }

    public BaseItem inviteFriendMenu() {
        return createMenuItem(PromptId.MENU_COMMON_INVITE_FRIEND, localize("Menu.InviteUser"),
                () -> sendRequest(new InviteUserRequest(InviteUserRequest.RequestType.MENU)));
    }

    /**
     * createMenuItem has already subscribed visibility to a constant true. Because Flowable.just
     * emits synchronously, the setValue below overrides it. It runs on every call, so debugBuild
     * is applied again each time.
     */
    public BaseItem logoutMenu() {
        BaseItem menuItem = createMenuItem(PromptId.ACTION_LOGOUT, localize("Menu.Logout"),
                () -> sendRequest(new LogoutRequest(true)));
        menuItem.visibleState.setValue(debugBuild);
        return menuItem;
    }

    /** qualifiedName and requestIgnoreResult under the names this menu uses. */
    protected String localize(String name) {
        return qualifiedName(name);
    }

    protected <RESULT> void sendRequest(city.drill.app.bus.ActionRequest<RESULT> request) {
        requestIgnoreResult(request);
    }

    /**
     * Visibility is a constant true, and enabled state follows themeEnabledFlag.
     */
    protected BaseItem createMenuItem(MessageType messageType, String action, Runnable listener) {
        return createMenuItemWithFlags(messageType, action, listener,
                themeEnabledFlag.toFlowable2(), Flowable.just(true));
    }

    /**
     * The item's text comes from the message media for messageType. action is used only as the
     * analytics label.
     */
    protected BaseItem createMenuItemWithFlags(MessageType messageType, String action, Runnable listener, Flowable<Boolean> enabledFlag, Flowable<Boolean> visibleFlag) {
        BaseItem menuItem = menuItems.get(messageType);
        if (menuItem == null) {
            menuItem = new PlainItem(
                    MessageAccessor.getMessageMedia(messageType).getText(),
                    () -> {
                        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.MENU_ACTION_CLICK, action);
                        listener.run();
                    });
            // With no listener, the item is disabled once and enabledFlag is never subscribed.
            if (listener == null) {
                menuItem.enabledState.setValue(false);
            } else {
                addDisposable(
                        enabledFlag.subscribe(menuItem.enabledState::setValue));
            }
            // The visible flow is subscribed whether or not a listener was given.
            addDisposable(
                    visibleFlag.subscribe(menuItem.visibleState::setValue));
            // The item is cached only after its subscriptions are set up.
            menuItems.put(messageType, menuItem);
        }
        return menuItem;
    }

    public BaseItem errorPhraseMenu() {
        return createMenuItem(PromptId.MENU_ERROR_PHRASE, localize("Menu.ErrorPhrase"),
                () -> sendRequest(new HandlePhraseErrorRequest()));
    }

    protected Flowable<ProfileData> getUserStream() {
        return userStream;
    }

    public BaseItem errorProgramMenu() {
        return createMenuItem(PromptId.MENU_ERROR_PROGRAM, localize("Menu.ErrorProgram"),
                () -> sendRequest(new HandleProgramErrorRequest(null)));
    }

    public BaseItem reportProblemMenu() {
        // Yields an ExpandableItem rather than a PlainItem, so its click is tracked but sends no
        // request.
        return createTrackedItem(PromptId.MENU_REPORT_PROBLEM, localize("Menu.ReportProblem"));
    }

    public BaseItem settingsMenu() {
        BaseItem menuItem = createMenuItem(PromptId.MENU_SETTINGS, localize("Menu.Settings"),
                () -> sendRequest(new OpenSettingsRequest()));
        // Overrides the constant true visibility that createMenuItem set, as logoutMenu does.
        menuItem.visibleState.setValue(standaloneFlag);
        return menuItem;
    }

    public BaseItem trainingPaymentMenu() {
        return createMenuItem(PromptId.MENU_COMMON_TRAINING_PAYMENT, localize("Menu.TrainingPayment"),
                () -> sendRequest(new TrainingPaymentRequest()));
    }

    /**
     * The View argument is not read. The click is recorded as a button click, not a menu action,
     * before the request is sent.
     */
    public void onEditProfileClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, localize("EditProfile"));
        sendRequest(new EditProfileRequest());
    }

    /**
     * The returned subscription is not passed to addDisposable, so the caller owns it and must
     * dispose it.
     */
    public io.reactivex.disposables.Disposable bindEnabled(Flowable<Boolean> source) {
        return source.subscribe(darkThemeEnabledFlag.asConsumer());
    }
}
