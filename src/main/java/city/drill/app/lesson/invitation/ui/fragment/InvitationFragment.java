/*
 * Shows the lesson invitation as a message dialog with one OK button, and plays the matching audio
 * clip once the view exists. Injection fills cacheProvider, errorPolicy and viewModel.
 * onViewCreated then calls registerEventHandler, which binds viewModel and builds a PlayerPool.
 * That pool's listener passes playback start and stop into viewModel.loadingState and sends player
 * errors through showPlayerError. The clip is looked up in the program message store, which
 * arrives asynchronously, and is handed to the pool. onDestroy releases the pool.
 */
package city.drill.app.lesson.invitation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.R;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageStore;
import city.drill.app.actions.PromptId;
import city.drill.app.core.messages.text.MessageTexts;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.util.DataUris;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.player.MediaPlayerManager;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.player.PlayerPool;
import city.drill.app.util.player.PlayerType;

import com.f2prateek.rx.preferences.Preference;

public class InvitationFragment extends MessageDialogFragment {

	/**
	 * The activity component must implement this; injectComponent casts to it and calls inject to
	 * fill the fields below.
	 */
	public interface Injector {
		void inject(InvitationFragment object);
	}

	/**
	 * Its PlayerType's createPlayer builds the underlying player when the pool is first created.
	 */
	Preference<PlayerType> cacheProvider;
	/**
	 * Not injected: built lazily in registerEventHandler and released in onDestroy.
	 */
	PlayerPool playbackHelper;
	/**
	 * Consulted by showErrorDialog to decide whether a NORMAL error is shown or only handled.
	 */
	ErrorPolicy errorPolicy;
	/**
	 * Bound through bindModel; the player listener writes playback start and stop flags into its
	 * loadingState.
	 */
	RetainedPresenter viewModel;

	/**
	 * Message texts are resolved once here from MessageTexts; the analytics identifier is the
	 * prompt id's string form.
	 */
	public InvitationFragment() {
		Bundle arg = new Bundle();

		arg.putString("OK_BUTTON", MessageTexts.getMessage(PromptId.ACTION_OK));
		arg.putCharSequence("MESSAGE", MessageTexts.getSpannedMessage(PromptId.COMMENT_LESSON_INVITATION));
		arg.putCharSequence("ANALYTICS_IDENTIFIER", PromptId.COMMENT_LESSON_INVITATION.toString());

		setArguments(arg);

		// Pressing OK closes the dialog through dismiss.
		setOkListener((dialog, which) -> dismiss());
	}

	/**
	 * super runs first; a component that does not implement Injector makes the cast throw
	 * ClassCastException.
	 */
	@Override
	protected void injectComponent(ActivityComponent component) {
		super.injectComponent(component);
		((Injector) component).inject(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// playbackHelper is only created in registerEventHandler, so this assumes the view was
		// created before onDestroy runs.
		playbackHelper.release();
	}

	/**
	 * The view model is bound on every view creation, but the player is built and playback
	 * requested only while playbackHelper is null. The field outlives a recreated view, so
	 * recreating the view does not replay the clip.
	 */
	void registerEventHandler(View view, Bundle savedInstanceState) {

		bindModel(viewModel);

		if (playbackHelper == null) {
			// Start passes TRUE to viewModel.loadingState, and both stop callbacks pass FALSE.
			// Errors go to showPlayerError, and position updates are ignored.
			playbackHelper = new PlayerPool<>(new MediaPlayerManager.LifecycleListener() {
				@Override
				public void onPlayStarted() {
					timber.log.Timber.d("onStarted() called");
					viewModel.loadingState.m(Boolean.TRUE);
				}

				@Override
				public void onMarkedStopped() {
					timber.log.Timber.d("onStopped() called");
					viewModel.loadingState.m(Boolean.FALSE);
				}

				@Override
				public void onError(String message) {
					timber.log.Timber.d("onError() called with: message = %s", message);
					showPlayerError(message);
				}

				@Override
				public void onPlaybackStopped() {
					viewModel.loadingState.m(Boolean.FALSE);
				}

				@Override
				public void onPositionUpdated(long currentTime, long remainingTime) {
				}

			}, cacheProvider.get().createPlayer(requireActivity().getApplicationContext()), requireActivity());

			// The clip plays once the message store arrives; the UI thread does not wait for it.
			bindSingle(request(new GetProgramMessagesRequest()), store -> {
				AudioClip info = ((MessageStore) store)
					.getAudioFile(PromptId.COMMENT_LESSON_INVITATION);

				// A missing clip only logs a warning, so the dialog stays silent.
				if (info != null) {
					// start is multiplied by 1000 and truncated to int, so 2.5 becomes 2500; the
					// URI is built from the clip's file info.
					PlayResourceInfo soundInfo = new PlayResourceInfo.PlayResourceInfoBuilder()
						.setStart((int) (info.start * 1000.0F))
						.setDuration(info.getDurationMillis())
						.setUri(DataUris.getUriForFileInfo(info.fileInfo, null, requireActivity()))
						.build();

					playbackHelper.play2(soundInfo);
				}
				else {
					timber.log.Timber.w(
						"getPlayResourceInfo: requested play resource information for the absent message type %s", PromptId.COMMENT_LESSON_INVITATION);

				}
			});
		}
	}

	// Only NORMAL errors that the policy does not silence are shown; the rest go to the handler.
	public void showErrorDialog(Throwable exception, CharSequence message, ErrorLevel level) {
		if (level != ErrorLevel.NORMAL || errorPolicy.isLevelSilenced(level)) {
			ErrorHandler.handleError(exception, message, level, null, getView(), InvitationFragment.this);
		}
		else {
			ErrorHandler.showError(exception, message, level, null, true, getView(), InvitationFragment.this);
		}
	}

	/**
	 * VERBOSE is not NORMAL, so showErrorDialog always routes player errors to
	 * ErrorHandler.handleError, never showError.
	 */
	public void showPlayerError(String message) {
		showErrorDialog(null, getString(R.string.player_error, message), ErrorLevel.VERBOSE);
	}

	/**
	 * Playback setup waits until the base class has built the view.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerEventHandler(view, savedInstanceState);
	}

}
