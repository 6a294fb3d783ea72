/*
 * Forwards every constructor argument unchanged to lesson.program.presenter.BaseAppPresenter and
 * also keeps four of them in its own protected fields. The lesson program presenters read them
 * under these names. The fields are final, set once in the constructor, and hold the same objects
 * the parent constructor received.
 */
package city.drill.app.feature.lesson.program.ui.presenter;

import android.content.Context;

import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.part.AppPart;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.volume.viewmodel.MusicVolumeViewModel;

import com.f2prateek.rx.preferences2.Preference;

/**
 * The app presenter as the lesson program presenters know it: the shared app presenter (profile,
 * messages, resources, tariffs, purchases, login) of lesson.program.presenter.
 */
public abstract class BaseAppPresenter extends city.drill.app.lesson.program.presenter.BaseAppPresenter {

    /** The program's language code (also the model name). */
    protected final String programLanguage;
    /**
     * The same ProgramMessageManager passed to the parent as programMessageManager.
     */
    protected final ProgramMessageManager messageManager;
    protected final AuthorizationTokenViewModel authorizationTokenModel;
    /** The chosen language setting. */
    protected final Preference<String> languageSetting;

    /**
     * syncEnabled, and every other argument without a field here, reaches subclasses only through
     * the parent.
     */
    public BaseAppPresenter(String modelName, AppPart appPart, Context context, ResourceLoader resourceLoader,
                            MusicVolumeViewModel musicVolumeViewModel, ProgramMessageManager programMessageManager,
                            ProfileDataLoader profileDataLoader, AnalyticsStore analyticsStore,
                            InvitationCodePresenter invitationCodePresenter,
                            AuthorizationTokenViewModel authorizationTokenViewModel,
                            ReportErrorViewModel reportErrorViewModel, BaseTariffPresenter baseTariffPresenter,
                            BasePurchaseViewModel basePurchaseViewModel, LogoutUseCase logoutUseCase,
                            Preference<String> preference, boolean syncEnabled) {
        // Java requires this call first, so the fields below are still null while the parent
        // constructor runs.
        super(modelName, appPart, context, resourceLoader, musicVolumeViewModel, programMessageManager,
                profileDataLoader, analyticsStore, invitationCodePresenter, authorizationTokenViewModel,
                reportErrorViewModel, baseTariffPresenter, basePurchaseViewModel, logoutUseCase, preference,
                syncEnabled);
        // modelName doubles as the program language, so whatever callers pass as the model name
        // becomes programLanguage too.
        this.programLanguage = modelName;
        this.messageManager = programMessageManager;
        this.authorizationTokenModel = authorizationTokenViewModel;
        // The same Preference object handed to the parent constructor.
        this.languageSetting = preference;
    }
}
