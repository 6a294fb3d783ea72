/*
 * Builds a pager with up to two pages for a set of translation responses: a translations page and
 * a usage examples page. The constructor decides which pages exist and sets leadingOffset, so that
 * position plus offset names the page kind (0 for translations, 1 for examples). Each page is a
 * recycler view filled by collectTranslations or collectExamples. The list is first capped at five
 * items plus a sentinel more row, whose click reloads the uncapped list. Adapters created for
 * pages are kept so that releaseAdapters can destroy them.
 */
package city.drill.app.feature.wordinfo.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.data.api.translation.TranslationVariant;
import city.drill.app.data.api.translation.UsageExample;
import city.drill.app.databinding.ItemWordInfoBinding;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.ui.widget.ItemListAdapter;
import city.drill.app.util.ListUtils;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WordInfoPagerAdapter extends PagerAdapter {

    /**
     * Sorts variants with usage examples before those without, then breaks ties by putting those
     * with meanings first. Example: l without examples and r with them gives 1 - 0 = 1, so l goes
     * after r.
     */
    public static final Comparator<TranslationVariant> VARIANT_ORDER = (l, r) -> {
        int byUsages = (ListUtils.isEmpty(l.usageExamples) ? 1 : 0) - (ListUtils.isEmpty(r.usageExamples) ? 1 : 0);
        return byUsages == 0 ? (ListUtils.isEmpty(l.meanings) ? 1 : 0) - (ListUtils.isEmpty(r.meanings) ? 1 : 0) : byUsages;
    };

    List<ItemWordInfoBinding> pageViews = new ArrayList<>(2);
    List<ItemListAdapter<?, ?, ?>> adapters = new ArrayList<>();
    List<TranslationResponse> translations;

    /**
     * 0 normally; 1 when only the examples page exists, so its position 0 maps to page kind 1.
     */
    int leadingOffset;

    public WordInfoPagerAdapter(List<TranslationResponse> translations) {
        this.translations = translations;
        int pagesCount = 2;
        // A limit of 1 suffices here since only emptiness is tested; the lists are discarded.
        List<TranslationVariant> translationVariants = collectTranslations(this.translations, 1);
        List<UsageExample> usageExamples = collectExamples(this.translations, 1);

        // With no examples, only the translations page remains, even when there are no
        // translations either, so that page can show its missing message. With examples but no
        // translations, only the examples page remains, shifted by leadingOffset.
        if (usageExamples.isEmpty()) {
            pagesCount--;
        } else if (translationVariants.isEmpty()) {
            leadingOffset = 1;
            pagesCount--;
        }

        for (int i = 0; i < pagesCount; i++) {
            // Null placeholders; their count is what getCount reports.
            pageViews.add(null);
        }
    }

    private List<UsageExample> collectExamples(List<TranslationResponse> translations, int maxExamples) {
        List<UsageExample> examples = new ArrayList<>();
        int counter = 0;

        for (TranslationResponse translation : translations) {
            if (translation.translationVariants == null) {
                continue;
            }

            for (TranslationVariant translationVariant : translation.translationVariants) {
                if (translationVariant.usageExamples == null) {
                    continue;
                }
                for (UsageExample usageExample : translationVariant.usageExamples) {
                    counter++;
                    // A limit of 0 or less means no cap. Example: limit 5 with 7 examples returns
                    // 5 examples plus EMPTY_EXAMPLE; with exactly 5 examples, no sentinel is
                    // added.
                    if (maxExamples > 0 && counter > maxExamples) {
                        examples.add(ExamplesAdapter.EMPTY_EXAMPLE);
                        return examples;
                    }
                    examples.add(usageExample);
                }
            }

        }
        return examples;
    }

    private List<TranslationVariant> collectTranslations(List<TranslationResponse> translations, int maxTranslations) {
        List<TranslationVariant> acceptableTranslations = new ArrayList<>();
        int counter = 0;

        for (TranslationResponse translation : translations) {
            if (translation.translationVariants == null) {
                continue;
            }

            for (TranslationVariant variant : translation.translationVariants) {
                // Keeps only variants whose source language matches the response's;
                // TextUtils.equals treats two nulls as equal.
                if (!TextUtils.equals(translation.languageFrom, variant.languageFrom)) {
                    continue;
                }
                // Variants with neither a phrase nor meanings would give an empty subtitle, so
                // they are dropped.
                if (StringUtils.isEmpty(variant.phrase) && ListUtils.isEmpty(variant.meanings)) {
                    continue;
                }
                counter++;
                acceptableTranslations.add(variant);
            }
        }

        // Collections.sort is stable, so variants that tie under VARIANT_ORDER keep their response
        // order.
        Collections.sort(acceptableTranslations, VARIANT_ORDER);

        // The cap applies before the header row is added, so a limit of 5 can yield 7 items: the
        // header, five variants and the sentinel.
        if (maxTranslations > 0 && counter > maxTranslations) {
            acceptableTranslations = new ArrayList<>(acceptableTranslations.subList(0, maxTranslations));
            acceptableTranslations.add(TranslationsAdapter.EMPTY_TRANSLATION);
        }

        StringBuilder title = new StringBuilder();

        // The header is added only when at least one variant survived, so an empty result stays
        // empty and the callers' emptiness checks still hold.
        if (translations.size() > 0 && acceptableTranslations.size() > 0) {
            TranslationResponse translation = translations.get(0);

            if (!StringUtils.isEmpty(translation.phrase) || !StringUtils.isEmpty(translation.transcription)) {
                title.append(translation.phrase);
                if (!StringUtils.isEmpty(translation.transcription) ) {
                    // Example: phrase "house" with transcription "haus" gives the header phrase
                    // "house [haus]". The header has no meanings, so its row is not expandable.
                    title.append(" " + "[" + translation.transcription + "]");
                }
                TranslationVariant.TranslationVariantBuilder wordInfo = new TranslationVariant.TranslationVariantBuilder();
                wordInfo.withPhrase(title.toString());
                acceptableTranslations.add(0, wordInfo.build());
            }
        }
        return acceptableTranslations;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position is shifted by leadingOffset, so a lone examples page still gets the examples
        // title.
        if (position + leadingOffset == 0) {
            return MessageAccessor.getSpannedMessage(PromptId.ACTION_WORD_INFO_TRANSLATION);
        }
        return MessageAccessor.getSpannedMessage(PromptId.ACTION_WORD_INFO_EXAMPLES);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemWordInfoBinding pageView = pageViews.get(position);
        if (pageView == null) {
            pageView = ItemWordInfoBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext(), 1, false);
            pageView.recyclerView.setLayoutManager(layoutManager);

            if (position + leadingOffset == 0) {
                TranslationsAdapter adapter = new TranslationsAdapter(translationsAdapter -> {
                    // The more click reloads all variants with no cap, which also drops the
                    // sentinel.
                    translationsAdapter.replaceItems(collectTranslations(translations, -1));
                });
                pageView.recyclerView.setAdapter(adapter);
                adapters.add(adapter);
                List<TranslationVariant> variants = collectTranslations(translations, 5);
                adapter.replaceItems(variants);
                // The missing message is set on every page; the animator shows it instead of the
                // list only when the capped list is empty.
                pageView.setData(PromptId.STATUS_WORD_INFO_TRANSLATION_MISSING);
                pageView.animator.setDisplayedChild(variants.isEmpty() ?
                        pageView.container :
                        pageView.recyclerView);

            } else if (position + leadingOffset == 1) {
                ExamplesAdapter adapter = new ExamplesAdapter(examplesAdapter -> {
                    examplesAdapter.replaceItems(collectExamples(translations, -1));
                });
                pageView.recyclerView.setAdapter(adapter);
                adapters.add(adapter);
                List<UsageExample> examples = collectExamples(translations, 5);
                adapter.replaceItems(examples);

                pageView.setData(PromptId.STATUS_WORD_INFO_EXAMPLES_MISSING);

                pageView.animator.setDisplayedChild(examples.isEmpty() ?
                        pageView.container :
                        pageView.recyclerView);
            }
        }

        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so each page fills the pager in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        pageView.getRoot().setLayoutParams(layoutParams);
        container.addView(pageView.getRoot());
        return pageView.getRoot();
    }

    public void releaseAdapters() {
        // Destroys the page adapters; each TranslationsAdapter also destroys its nested meanings
        // adapters.
        for (ItemListAdapter<?, ?, ?> adapter : adapters) {
            adapter.destroy();
        }
    }
}
