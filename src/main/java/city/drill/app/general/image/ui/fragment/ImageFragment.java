/*
 * Fragment that shows one image from a Uri in the image view of its binding, and can be closed.
 * The view model arrives by injection (ImageFragmentInjector sets the field). Once the view
 * exists, a1 hands the binding both the view model and the fragment. showImage loads a Uri only
 * when it differs from the one the view model holds. Close clicks are logged to analytics under
 * the dialog tag, and then the fragment is dismissed.
 */
package city.drill.app.general.image.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.part.ActivePartStack;
import city.drill.app.picker.UriViewModel;
import city.drill.app.databinding.ImageViewerBinding;
import city.drill.app.general.video.ui.utils.FullScreenBehaviourController;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.util.r2.Analytics;

import com.davemorrissey.labs.subscaleview.ImageSource;

import io.reactivex.Flowable;

import timber.log.Timber;

public class ImageFragment extends CommonFragmentWithViewBinding<ImageViewerBinding, UriViewModel> {

    public interface ImageFragmentComponent {
        void inject(ImageFragment imageFragment);
    }

    UriViewModel viewModel;

    public ImageFragment() {
        // The tag is read from the top of ActivePartStack when the fragment is constructed; for
        // example, top "Home" gives "Home.Image", and the close event reuses it as
        // "Home.Image.Close".
        setDialogTag(ActivePartStack.getTopName() + ".Image");
        setSkipTracking(false);
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        ((ImageFragmentComponent) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_image;
    }

    private void setupViews(View view, Bundle savedInstanceState) {
        getBinding().setImageModel(getViewModel());
        getBinding().setFragment(this);

        // Built with fixed single-value streams and not stored in a field.
        new FullScreenBehaviourController(this, Flowable.just(Boolean.TRUE), Flowable.just(Boolean.FALSE));
    }

    @Override
    public UriViewModel getViewModel() {
        return viewModel;
    }

    public void onCloseClicked2(View v) {
        Timber.d("onCloseClicked() called with: v = %s", v);
        // The event is sent before dismiss so it is logged while the fragment is still attached.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getDialogTag() + ".Close");
        dismiss();
    }

    public void showImage(Uri uri) {
        // Null, or the Uri already shown, is ignored, so repeated calls with the same Uri do not
        // reload the image. Tiling is turned off for the loaded source.
        if (uri != null && !uri.equals(viewModel.getUri())) {
            getBinding().imageView.setImage(ImageSource.uri(uri).
                    tilingDisabled());
            // Stored after the load so the next call can compare against it.
            viewModel.setUri(uri);
        }
    }

    /**
     * Runs the parent's a1 first, then setupViews, which reads getBinding().
     */
    @Override
    public void a1(View view, Bundle savedInstanceState) {
        super.a1(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }
}
