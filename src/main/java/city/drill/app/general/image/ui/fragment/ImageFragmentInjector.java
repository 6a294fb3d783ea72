/*
 * Sets ImageFragment's package-private viewModel field from outside; this must happen before
 * showImage, which reads that field.
 */
package city.drill.app.general.image.ui.fragment;

import city.drill.app.picker.UriViewModel;

public final class ImageFragmentInjector {

    public static void setViewModel(ImageFragment instance, UriViewModel viewModel) {
        instance.viewModel = viewModel;
    }

}
