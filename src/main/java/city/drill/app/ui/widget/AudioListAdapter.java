/*
 * Lists audio files, giving each a playback view model that shares the adapter's single
 * MediaPlayer and single playing-state observable. Actions a view model emits are passed to the
 * adapter's handleAction and then removed from that view model, so observers of observeActions
 * receive them.
 */
package city.drill.app.ui.widget;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.action.model.Action;
import city.drill.app.databinding.ReportProblemItemBinding;
import city.drill.app.playback.viewmodel.ReportErrorPlaybackViewModel;

import java.io.File;

public class AudioListAdapter extends ItemListAdapter<File, ReportErrorPlaybackViewModel, AudioListAdapter.AudioViewHolder> {

    /**
     * One observable shared by every view model this adapter creates, starting as true.
     */
    BooleanObservable playingState = new BooleanObservable(true);

    /**
     * One player shared by all items; it is released only in destroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void destroy() {
        super.destroy();
        // Released after super.destroy has unbound the cached view models that use this player.
        mediaPlayer.release();
    }

    @Override

    public ReportErrorPlaybackViewModel createViewModel(final File item) {
        ReportErrorPlaybackViewModel viewModel = new ReportErrorPlaybackViewModel(item, playingState, mediaPlayer);
        // Each emitted action is passed to handleAction, with its extra data value cast to
        // Object[] to serve as the varargs.
        rx.Observable actions = viewModel.actionStream().doOnNext(action -> {
            handleAction(action.getActionType(), (Object[]) action.getExtraData().getValue());
        });
        // The subscription belongs to the view model, and each handled action is then removed from
        // it.
        viewModel.addSubscription(actions.subscribe((rx.functions.Action1<Action>) viewModel::removeAction));
        return viewModel;
    }
    public final class AudioViewHolder extends BaseViewHolder<File, ReportErrorPlaybackViewModel> {

        ReportProblemItemBinding binding;

        public AudioViewHolder(final ReportProblemItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final File item, final ReportErrorPlaybackViewModel viewModel) {
            // Takes the view model from the adapter's cache by item, creating one if missing,
            // rather than using the parameter.
            binding.setViewModel(getViewModel(item));
        }
    }

    @Override
    public AudioListAdapter.AudioViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ReportProblemItemBinding binding = ReportProblemItemBinding.inflate(inflater, parent, false);
        return new AudioViewHolder(binding);
    }

}
