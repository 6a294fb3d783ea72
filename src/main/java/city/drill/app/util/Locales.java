/*
 * Reads the current locale, maps three-letter ISO language codes to Locale objects, parses "lang"
 * or "lang-COUNTRY" tags, and applies a locale to a context. The code map is built once on first
 * use and shared process-wide. updateConfigurationLocale2 also changes the JVM default locale.
 */
package city.drill.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class Locales {

    public static Locale getLocale(Context context) {
        Configuration currentConfig = context.getResources().getConfiguration();
        Locale nowLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first entry of the locale list is used, falling back to the JVM
            // default when the list is empty.
            nowLocale = currentConfig.getLocales().isEmpty() ? Locale.getDefault() : currentConfig.getLocales().get(0);
        } else {
            //noinspection deprecation
            nowLocale = currentConfig.locale;
        }
        return nowLocale;
    }

    /**
     * Volatile together with the double-checked lock below, so other threads see only a fully
     * built map.
     */
    private static volatile Map<String, Locale> localeCache;

    public static Locale getLocaleFromIso3(String iso3Language) {
        if (localeCache == null) {
            synchronized (Locales.class) {
                if (localeCache == null) {
                    String[] languages = Locale.getISOLanguages();
                    Map<String, Locale> localeMap = new HashMap<>(languages.length);
                    for (String language : languages) {
                        // Each two-letter ISO language is keyed by its three-letter form, so "en"
                        // is stored under "eng". Unknown codes return null, and a later language
                        // with the same three-letter code replaces an earlier one.
                        Locale locale = new Locale(language);
                        localeMap.put(locale.getISO3Language(), locale);
                    }
                    localeCache = localeMap;
                }
            }
        }
        return localeCache.get(iso3Language);
    }

    /**
     * "en" gives Locale("en") and "en-US" gives Locale("en", "US"). Null, or a tag with three or
     * more parts such as "zh-Hans-CN", throws IllegalArgumentException.
     */
    public static Locale parseLocale(String locale) {
        Locale result = null;
        if (locale != null) {
            String[] parts = locale.split("-");
            if (parts.length == 1)
                result = new Locale(parts[0]);
            else if (parts.length == 2)
                result = new Locale(parts[0], parts[1]);
        }
        if (result == null)
            throw new IllegalArgumentException("Unsupported language code " + locale);
        return result;
    }

    /**
     * "pt-BR" gives "pt". Null or empty input is returned unchanged.
     */
    public static String getLanguageCode(String locale) {
        if (!TextUtils.isEmpty(locale)) {
            String[] parts = locale.split("-");
            String language = parts[0];
            return language;
        }
        return locale;
    }


    public static Context updateConfigurationLocale2(Locale locale, Context context) {
        Timber.d("updateConfigurationLocale() called with: locale = %s; context = %s", locale, context);

        // This changes the default locale for the whole process, not only for this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Working on a copy keeps the existing resources' configuration untouched on the newer
        // path.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            // A new context is returned here, so callers must use the return value for the locale
            // to take effect.
            context = context.createConfigurationContext(configuration);
        } else {
            //noinspection deprecation
            configuration.locale = locale;
            //noinspection deprecation
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }
}
