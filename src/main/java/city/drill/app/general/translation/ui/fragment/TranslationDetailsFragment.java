/*
 * A closable dialog that pages through a list of translation responses in tabs, using an injected
 * view model as its presenter. Phrases can arrive through setPhrases before or after the view
 * exists. updateAdapter builds the pager only when both the phrase list and the binding are
 * present, so it is called from setPhrases and again from onViewCreated, and whichever comes last
 * fills the pager. The tab listener's callbacks walk each tab's view tree to switch its text
 * between bold and normal. onDestroyView releases the adapter and unbinds the view model.
 */
package city.drill.app.general.translation.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.databinding.TranslationFragmentBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModel;
import city.drill.app.feature.wordinfo.ui.adapter.WordInfoPagerAdapter;
import city.drill.app.injection.component.ActivityComponent;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class TranslationDetailsFragment extends ClosableDialogFragment<DefaultTranslationViewModel>  {

    /**
     * Package-visible so the binder in this package can assign it from outside; getViewModel
     * returns it unchanged.
     */
    DefaultTranslationViewModel presenter;


    /**
     * Null until onCreateView runs, which is why updateAdapter checks it before touching the
     * pager.
     */
    TranslationFragmentBinding binding;

    WordInfoPagerAdapter phraseAdapter;
    List<TranslationResponse> phrases;


    /**
     * Throws ClassCastException if the given component does not implement the nested Injector
     * interface.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view is discarded; the returned root comes from this binding, which every
        // later step uses.
        binding = TranslationFragmentBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The adapter is null if phrases never arrived before the view went away, hence the check.
        if (phraseAdapter != null)
            phraseAdapter.releaseAdapters();
        binding.setViewModel(null);
        super.onDestroyView();
    }

    @SuppressWarnings("WeakerAccess")
    public TranslationDetailsFragment() {
        // The tag set here is replaced by updateAdapter once phrases are shown.
        super("TranslationDetails");
        setDismissOnResume(false);
    }

    @Override
    public DefaultTranslationViewModel getViewModel() {
        return presenter;
    }

    public void setPhrases(List<TranslationResponse> phrases) {
        this.phrases = phrases;
        // The previous adapter is released before updateAdapter replaces it, so a second call does
        // not leave the old one attached.
        if (phraseAdapter != null)
            phraseAdapter.releaseAdapters();

        updateAdapter();
    }


    private void registerEventHandler(View view, Bundle savedInstanceState) {
        // The view model is bound before the tab listener and pager are set up.
        binding.setViewModel(presenter);
        binding.tabLayout.c(new TabLayout.d_2() {

            private void setTextStyle(ViewGroup view, int textStyle) {
                // Recurses into nested groups, so TextViews at any depth under the tab get the
                // typeface; passing a null typeface keeps the default family and applies only the
                // style.
                for (int j = 0; j <= view.getChildCount(); j++) {
                    View child = view.getChildAt(j);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(null, textStyle);
                    } else if (child instanceof ViewGroup) {
                        setTextStyle((ViewGroup) child, textStyle);
                    }
                }
            }

            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {
                // The tab layout's first child is taken as the strip of tab views, and the value
                // of tab.f() picks the child within it.
                ViewGroup tabStrip = (ViewGroup) binding.tabLayout.getChildAt(0);
                ViewGroup tabLayout = (ViewGroup) tabStrip.getChildAt(tab.f());
                setTextStyle(tabLayout, Typeface.BOLD);
            }

            @Override
            public void c(TabLayout.Tab tab) {
                ViewGroup tabStrip = (ViewGroup) binding.tabLayout.getChildAt(0);
                ViewGroup tabLayout = (ViewGroup) tabStrip.getChildAt(tab.f());
                setTextStyle(tabLayout, Typeface.NORMAL);
            }
        });

        // Covers the case where setPhrases ran before the view existed and had skipped building
        // the pager.
        updateAdapter();
    }

    /**
     * Builds a fresh adapter on every call. Example: a first phrase of "hola" gives the tag
     * "TranslationDetails.hola", and an empty list gives "TranslationDetails.".
     */
    private void updateAdapter() {
        if (phrases != null && binding != null) {
            this.phraseAdapter = new WordInfoPagerAdapter(phrases);
            this.binding.viewPager.setAdapter(phraseAdapter);
            setDialogTag("TranslationDetails." + (phrases.isEmpty() ? "" : phrases.get(0).phrase));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    @SuppressWarnings("WeakerAccess")
    public interface Injector {
        void inject(TranslationDetailsFragment instance);
    }
}
