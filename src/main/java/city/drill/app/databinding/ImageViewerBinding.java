/*
 * Abstract binding for a full-screen image viewer with a close button and a
 * SubsamplingScaleImageView, bound to both the hosting ImageFragment and a UriViewModel through
 * two abstract setters that a concrete subclass implements.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.picker.UriViewModel;
import city.drill.app.general.image.ui.fragment.ImageFragment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public abstract class ImageViewerBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final SubsamplingScaleImageView imageView;
    /**
     * Protected so the concrete subclass reads it during its binding pass; not final and may be
     * null, like the image model below.
     */
    @Bindable
    protected ImageFragment fragment;

    @Bindable
    protected UriViewModel imageModel;

    protected ImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton closeButton, SubsamplingScaleImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.imageView = imageView;
    }

    public abstract void setFragment(@Nullable
    ImageFragment fragment);

    public abstract void setImageModel(@Nullable UriViewModel imageModel);
}
