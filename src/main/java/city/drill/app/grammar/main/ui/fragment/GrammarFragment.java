/*
 * Runs the grammar lesson UI on top of the standard lesson fragment. It supplies grammar-specific
 * help, settings and side-menu views, plus a presenter that is resolved lazily. Once the view is
 * created, an action handler on the bus answers lesson-description, video and image requests by
 * pausing the lesson or opening dialogs. The presenter field is set only by the activity
 * component's injector, so inject must run before getModel or createSideMenuView.
 */
package city.drill.app.grammar.main.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.DrawableResources;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.part.AppPart;
import city.drill.app.databinding.GrammarMenuBinding;
import city.drill.app.grammar.presenter.LessonPresenter;
import city.drill.app.lesson.next.request.PlayVideoRequest;
import city.drill.app.lesson.next.request.ShowImageRequest;
import city.drill.app.lesson.next.request.ShowLessonDescriptionRequest;
import city.drill.app.general.image.ui.fragment.ImageFragment;
import city.drill.app.grammar.main.help.ui.fragment.HelpFragment;
import city.drill.app.grammar.main.settings.global.ui.fragment.UserSettingsFragment;
import city.drill.app.grammar.video.ui.fragment.VideoFragment;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentStandard;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;

import dagger.Lazy;

import io.reactivex.Maybe;

public class GrammarFragment extends LessonFragmentStandard<LessonPresenter> {

    public interface FragmentInjector {
        void inject(GrammarFragment fragment);
    }

    /**
     * Dagger's Lazy builds the presenter on the first get() and returns that same instance on
     * every later call. This field stays null until inject has run.
     */
    Lazy<LessonPresenter> modelProvider;

    public GrammarFragment() {
        super(AppPart.GRAMMAR);
    }

    @Override
    protected void inject(ActivityComponent component) {
        // The cast works only because GrammarComponent extends FragmentInjector. This fragment's
        // own field is filled before the base class performs its injection.
        FragmentInjector injector = (FragmentInjector) component;
        injector.inject(this);

        super.inject(component);
    }

    @Override
    protected void resetLesson() {
        super.resetLesson();

        // After the base reset, the child fragment back stack is popped to its root. Screens
        // pushed during the previous lesson then do not stay above the new one.
        runAction(() -> FragmentUtils.popRootBackStack(getChildFragmentManager()));
    }

    @Override
    protected int getContentLayoutId() {
        return DrawableResources.grammar_logo;
    }

    @Override
    public LessonPresenter getModel() {
        return modelProvider.get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The handler is registered before the base view setup runs, so any request posted during
        // that setup already finds it on the bus.
        getActionBus().register(new ActionHandler());

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected Class<? extends LessonHelpFragment> getHelpFragmentClass() {
        return HelpFragment.class;
    }

    @Override
    protected View createSideMenuView() {
        GrammarMenuBinding binding = GrammarMenuBinding.inflate(getLayoutInflater());
        // The side menu binds to the presenter's menuModel, so building the menu resolves the Lazy
        // presenter if nothing has done so yet.
        binding.setViewModel(getModel().menuModel);
        return binding.getRoot();
    }

    @Override
    protected Class<UserSettingsFragment> getUserSettingsFragmentClass() {
        return UserSettingsFragment.class;
    }


    /**
     * This is an inner class so its handlers can reach the fragment's pause and dialog helpers.
     * The three overloads differ only in the request type they accept.
     */
    class ActionHandler {

        @ActionMethod
        public Maybe<Boolean> handle(ShowLessonDescriptionRequest request) {
            // pauseLesson's completion is turned into a Maybe that emits no Boolean and simply
            // completes once the lesson is paused.
            return pauseLesson().toMaybe();
        }

        /**
         * ambArray subscribes to both sources and keeps only the first that signals, disposing the
         * other. If the dialog reports first, its value wins. If playbackState completes first,
         * the dialog result is dropped. The dialog is shown only after the pause completes, and
         * Boolean.FALSE is passed as its default result.
         */
        @ActionMethod
        public Maybe<Boolean> handle(PlayVideoRequest request) {
            // Plays the video in a dialog, then emits false once playback completes
            return Maybe.ambArray(
                pauseLesson().andThen(showDialogForResult(Boolean.FALSE, VideoFragment.class, getParentFragmentManager(),
                    "VIDEO_LESSON", (fragment, callback) ->
                        fragment.runAction(() -> {
                            // The first dialog event that passes the filter is forwarded to
                            // callback.onSuccess, which becomes the dialog's result.
                            fragment.subscribeTo(fragment.<Boolean>onDialogEvents().filter(PredicateFactory.identityPredicate()).firstElement(),
                                callback::onSuccess);
                            // The video URI is set only after the subscription is in place, so an
                            // event emitted when playback starts is not missed.
                            fragment.setVideoUri(request.videoUri);
                        }))),
                request.playbackState.andThen(Maybe.just(Boolean.FALSE))
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowImageRequest request) {
            // Unlike the video path, the lesson is not paused here. The request's image is set on
            // the fragment handed to the callback under the IMAGE tag, inside runAction.
            return showDialogIfNotShown2(ImageFragment.class, getParentFragmentManager(), "IMAGE",
                fragment -> fragment.runAction(() -> fragment.showImage(request.imageUri)));
        }

    }
}
