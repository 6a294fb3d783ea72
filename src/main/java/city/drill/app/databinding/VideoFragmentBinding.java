/*
 * Abstract base for a video screen binding. It stores the included video controls binding as list
 * and registers it as a contained binding. Storing the fragment and the player presenter is left
 * to a subclass, through the two abstract setters.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.grammar.video.ui.fragment.VideoFragment;
import city.drill.app.video.player.VideoPlayerPresenter;

public abstract class VideoFragmentBinding extends ViewDataBinding {
    @NonNull
    public final VideoControlsBinding list;
    /**
     * Both fields are protected so the subclass setters can store the values and its binding pass
     * can read them.
     */
    protected VideoFragment videoFragment;
    protected VideoPlayerPresenter viewModel;

    protected VideoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   VideoControlsBinding list, View illustrationLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        // Registering the include as contained links it to this binding as its child.
        setContainedBinding(list);
    }

    public abstract void setVideoFragment(@Nullable VideoFragment videoFragment);

    public abstract void setViewModel(@Nullable VideoPlayerPresenter viewModel);
}
