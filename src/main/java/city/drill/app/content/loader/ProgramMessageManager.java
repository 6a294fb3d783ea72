/*
 * Holds the current translated message store and hands out cached observable bindings for message
 * types and free-form keys, in plain, HTML and wildcard-stripped forms. Each reinitialisation
 * resolves a locale, rebuilds the localized context, loads a new store and pushes fresh values
 * into every binding created so far. Requests from the request stream are handled in order on an
 * io worker, and their success is published on the main thread. The constructor applies default
 * parameters synchronously, so the store is set before any getter can run. The store swap and all
 * binding maps are guarded by the instance lock.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.bus.ActionMethod;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.h.messages.accessor.ProgramMessagesLoader;
import city.drill.app.actions.MessageStore;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Locales;
import city.drill.app.util.Pair;
import city.drill.app.util.RichTextUtils;

import com.f2prateek.rx.preferences.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Manages program messages - loads language resources, binds translated values for message ids. All dependent
 * Observables would be notified about the new language when
 * {@link #reinitProgramMessages2(String, Collection, Collection, LessonContent...)} is called.
 */
@ApplicationScope
public class ProgramMessageManager extends BaseViewModel<ProgramMessageManager.ReinitParams, Boolean> {

    /**
     * Context of current locale
     */
    private volatile Context appContext;

    /**
     * Message store, replaced on each reinitialization.
     */
    volatile MessageStore messageSource;

    /**
     * Bindings for regular messages
     */
    Map<MessageType, StringObservable> messageBindings = new HashMap<MessageType, StringObservable>();

    /**
     * Bindings for non-strict messages
     */
    Map<String, StringObservable> stringMessageBindings = new HashMap<String, StringObservable>();

    /**
     * Bindings for html regular messages
     */
    Map<MessageType, CharSequenceObservable> htmlBindings = new HashMap<MessageType, CharSequenceObservable>();

    /**
     * Bindings for html non-strict messages
     */
    Map<String, CharSequenceObservable> stringHtmlBindings = new HashMap<String, CharSequenceObservable>();

    /**
     * Bindings for regular messages with wildcards removed (for TTS).
     */
    Map<MessageType, StringObservable> humanReadableBindings = new HashMap<>();

    /**
     * Consulted only when the reinit parameters give no language; if it is not set either, the
     * system default locale is used.
     */
    Preference<String> languageProvider;

    /**
     * Construction loads messages synchronously on the calling thread, because bindActions applies
     * the default parameters before returning.
     */
    ProgramMessageManager(Moshi app, KeyedCrypto util, @Language Preference<String> languageProvider, @ForApplication Context appContext) {
        super(app, util, appContext);
        this.appContext = appContext;
        this.languageProvider = languageProvider;
        bindActions();
    }

    /**
     * @return locale of the application context.
     */
    public Locale getLocale() {
        // appContext is replaced on every reinitialisation, so this reflects the most recent
        // locale.
        return Locales.getLocale(appContext);
    }

    /**
     * Each type gets one binding, filled from the current plain message on first request. Later
     * reinitialisations update that same object, so every holder sees the new language.
     */
    public synchronized CharSequenceObservable getHtmlMessageBinding(MessageType programMessageType) {
        Timber.d("getHtmlMessageBinding: programMessageType=%s", programMessageType);

        CharSequenceObservable binding = htmlBindings.get(programMessageType);
        if (binding == null) {
            binding = new CharSequenceObservable();
            binding.setValue(RichTextUtils.fromHtml(getMessage(programMessageType, false)));
            htmlBindings.put(programMessageType, binding);
        }
        return binding;
    }

    /**
     * The first value falls back to the key itself when the store has no entry for it.
     */
    public synchronized CharSequenceObservable getNonStrictHtmlMessageBinding(String nonStrictType) {
        Timber.d("getHtmlMessageBinding: nonStrictType=%s", nonStrictType);

        CharSequenceObservable binding = stringHtmlBindings.get(nonStrictType);
        if (binding == null) {
            binding = new CharSequenceObservable();
            binding.setValue(RichTextUtils.fromHtml(getNonStrictMessage(nonStrictType, false)));
            stringHtmlBindings.put(nonStrictType, binding);
        }
        return binding;
    }

    /**
     * Falls back to the type's default only when the store has no value, then to the key where the
     * type asks for it; with none, value stays null and formatting or stripping gets null.
     */
    public String getMessage(MessageType programMessageType, boolean humanReadable, Object... formatArgs) {
        Timber.d("getMessage: programMessageType=%s; humanReadable=%b; formatArgs=%s", programMessageType, humanReadable, formatArgs);

        // messageSource is volatile and read without the lock, so this sees the latest swapped-in
        // store.
        String value = messageSource.getMessage(programMessageType);
        if (value == null) {
            if (programMessageType.hasResource()) {
                value = appContext.getString(programMessageType.getResourceId());
            } else if (programMessageType.isUseNameIfAbsent()) {
                value = programMessageType.getKey();
            }
        }

        // Formatting happens only when arguments are given, so a stored "50%" is returned as is
        // without arguments, while with arguments the % would be parsed as a format specifier.
        if (!ArrayUtils.isEmpty(formatArgs)) {
            value = String.format(value, formatArgs);
        }
        // Stripping runs after formatting, so wildcards inside inserted arguments are removed too.
        if (humanReadable) {
            value = WordMatcher.stripWildcards(value);
        }
        return value;
    }
    /**
     * A key with no stored value falls back to the key text itself, so the value is non-null
     * before formatting whenever the key is.
     */
    public String getNonStrictMessage(String nonStrictType, boolean humanReadable, Object... formatArgs) {
        Timber.d("getMessage: nonStrictType=%s; humanReadable=%b; formatArgs=%s", nonStrictType, humanReadable, formatArgs);

        String value = messageSource.getMessageOrDefault(nonStrictType);
        if (value == null) {
            value = nonStrictType;
        }
        if (!ArrayUtils.isEmpty(formatArgs)) {
            value = String.format(value, formatArgs);
        }
        if (humanReadable) {
            value = WordMatcher.stripWildcards(value);
        }
        return value;
    }

    /**
     * Plain and stripped forms are cached in separate maps, so one type can have two bindings;
     * both are refreshed on reinitialisation.
     */
    public synchronized StringObservable getMessageBinding(MessageType programMessageType, boolean humanReadable) {
        Timber.d("getMessageBinding: programMessageType=%s; humanReadable=%b", programMessageType, humanReadable);


        Map<MessageType, StringObservable> bindings = humanReadable?humanReadableBindings:messageBindings;

        StringObservable binding = bindings.get(programMessageType);
        if (binding == null) {
            binding = new StringObservable();
            binding.setValue(getMessage(programMessageType, humanReadable));
            bindings.put(programMessageType, binding);
        }
        return binding;
    }

    public String getQuantityMessage(MessageType programMessageType, boolean humanReadable, int quantity, Object... formatArgs) {
        Timber.d("getQuantityMessage: programMessageType=%s; humanReadable=%b; quantity=%d; formatArgs=%s", programMessageType, humanReadable, quantity, formatArgs);

        // The store picks the plural form for the quantity using the current localized resources.
        // The fallback resource or key ignores the quantity unless it is also passed among the
        // format arguments.
        String value = messageSource.getPlural(programMessageType)
                .formatQuantity(appContext.getResources(), quantity);
        if (value == null) {
            if (programMessageType.hasResource()) {
                value = appContext.getString(programMessageType.getResourceId());
            } else if (programMessageType.isUseNameIfAbsent()) {
                value = programMessageType.getKey();
            }
        }

        if (!ArrayUtils.isEmpty(formatArgs)) {
            value = String.format(value, formatArgs);
        }
        if (humanReadable) {
            value = WordMatcher.stripWildcards(value);
        }
        return value;
    }

    /** The results of the reinitialisations, each with its parameters (the name the lesson presenter uses). */
    public rx.Observable<Pair<ReinitParams, Result2<Boolean>>> observeReinitResults() {
        return dataSource();
    }

    /**
     * Any field may be null; an all-null instance is what the constructor applies at startup.
     */
    public static class ReinitParams {
        final String language;
        final Collection<MessageType> requiredTypes;
        final Collection<MessageType> optionalTypes;
        final LessonContent[] textResources;
        public ReinitParams(String language,
                            Collection<MessageType> requiredTypes, Collection<MessageType> optionalTypes,
                            LessonContent[] textResources) {
            this.language = language;
            this.requiredTypes = requiredTypes;
            this.optionalTypes = optionalTypes;
            this.textResources = filterNulls(textResources);
        }

        /**
         * Keeps order and drops null entries: [a, null, b] becomes [a, b]; a null array stays null
         * and an all-null array becomes empty.
         */
        LessonContent[] filterNulls(LessonContent[] textResources) {
            if (textResources == null) {
                return null;
            }
            List<LessonContent> f = new ArrayList<LessonContent>();
            for (LessonContent e : textResources) {
                if (e != null) {
                    f.add(e);
                }
            }
            return f.toArray(new LessonContent[f.size()]);
        }
    }

    @Override
    public Single<Result2<Boolean>> loadData(final ReinitParams params) {
        return requestWithStatus(params, MessageAccessor.getMessage(PromptId.STATUS_INITIALIZING_RESOURCES));
    }

    /**
     * Returns at once with no result; the reinitialisation runs later on the request stream.
     */
    public void reinitProgramMessages2(String language, Collection<MessageType> requiredTypes, Collection<MessageType> optionalTypes,  LessonContent... textResources) {
        Timber.d("reinitProgramMessages() called with: language = %s; requiredProgramMessageTypeInterfaces = %s; textResources = %s", language, requiredTypes, textResources);
        submitRequest(new ReinitParams(language, requiredTypes, optionalTypes, textResources), MessageAccessor.getMessage(PromptId.STATUS_INITIALIZING_RESOURCES));
    }

    public Single<Result2<Boolean>> reinitProgramMessagesWaitResult2(String language,
                                                                 Collection<MessageType> requiredTypes, Collection<MessageType> optionalTypes,
                                                                 LessonContent... textResources) {
        Timber.d("reinitProgramMessagesWaitResult() called with: language = %s; requiredProgramMessageTypeInterfaces = %s; textResources = %s", language, requiredTypes, textResources);
        return loadData(new ReinitParams(language, requiredTypes, optionalTypes, textResources));
    }

    /**
     * fromCallable defers the read, so each request gets the store current at subscription time.
     * As an inner class it reads this manager's field.
     */
    public class MessageHandler {
        @ActionMethod
        public Maybe<MessageStore> handle(city.drill.app.k0.h.messages.request.GetProgramMessagesRequest request) {
            return
                Maybe
                .fromCallable(() -> messageSource);
        }
    }

    /**
     * The handler is registered and the request subscription is made before defaults are applied;
     * publishResult then gives observers an initial success paired with the default parameters.
     */
    void bindActions() {
        getBackend().registerHandlers(new MessageHandler());

        // observeOn with a prefetch of one hands requests to the io worker one at a time, each
        // finishing before the next starts. A request that returns normally is always reported as
        // success(true).
        addSubscription(getRequests()
                        // receive new translations
                        .observeOn(io.reactivex.schedulers.Schedulers.io(), false, 1)
                        .doOnNext(p -> reinitProgramMessagesFromParams(p))
                        .map(p -> Pair.of(p, Result2.success(true)))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(getResultObserver())
        );

        // With all fields null the locale comes from the preference or the system default, and no
        // text resources are passed.
        ReinitParams defParams = new ReinitParams(null, null, null, null);
        reinitProgramMessagesFromParams(defParams);

        beginOperation("loadData");

        publishResult(Pair.of(defParams, Result2.success(true)));
    }

    /**
     * Locale precedence: explicit language, then the preference if set, then the system default.
     * The loader receives p.language as given, possibly null, not the resolved locale.
     */
    public void reinitProgramMessagesFromParams(ReinitParams p) {
        Timber.d("reinitProgramMessages() called with: params = %s", p);
        Locale locale;
        if (p.language != null) {
            locale = Locales.parseLocale(p.language);
        } else if (languageProvider.isSet()) {
            locale = Locales.parseLocale(languageProvider.get());
        } else {
            locale = Locale.getDefault();
        }
        // The new context is derived from getContext(), not from the previous appContext.
        appContext = Locales.updateConfigurationLocale2(locale, getContext());

        // init static (non-observable) messages
        MessageStore loaded = ProgramMessagesLoader
                .loadProgramMessages(p.language, p.textResources, p.requiredTypes, p.optionalTypes, appContext, PromptId.class);

        // Loading stays outside the lock; only the swap and the refresh hold it. Because the
        // binding getters use the same lock, a binding created during a reinitialisation is either
        // already in a map and refreshed here, or created afterwards from the new store.
        synchronized (this) {
            // The store must be swapped before the refresh, since getMessage reads messageSource
            // to compute each new value.
            messageSource = loaded;

            // each binding is notified about translation changes
            Flowable
                    .fromIterable(messageBindings.entrySet())
                    .blockingSubscribe(entry -> entry.getValue().setValue(getMessage(entry.getKey(), false)));

            // non-strict bindings
            Flowable
                    .fromIterable(stringMessageBindings.entrySet())
                    .blockingSubscribe(entry -> entry.getValue().setValue(messageSource.getMessageOrDefault(entry.getKey())));

            // html bindings
            Flowable
                    .fromIterable(htmlBindings.entrySet())
                    .blockingSubscribe(entry -> entry.getValue().setValue(RichTextUtils.fromHtml(getMessage(entry.getKey(), false))));

            // html non-strict bindings
            Flowable
                    .fromIterable(stringHtmlBindings.entrySet())
                    .blockingSubscribe(entry -> entry.getValue().setValue(RichTextUtils.fromHtml(messageSource.getMessageOrDefault(entry.getKey()))));

            // message bindings with wildcard removed
            Flowable
                    .fromIterable(humanReadableBindings.entrySet())
                    .blockingSubscribe(entry -> entry.getValue().setValue(getMessage(entry.getKey(), true)));
        }
    }
}
