/*
 * Derives a Locale from the language code of an ExoPlayer track Format, read from fmt.C. Empty
 * codes and "und" give null. Otherwise the code passes through the legacy table, which rewrites 20
 * older three-letter codes such as "ger" to "deu", and then through Locales.getLocaleFromIso3.
 * When that returns null, a Locale is built directly from the mapped code.
 */
package city.drill.app.util.player;

import android.text.TextUtils;

import city.drill.app.util.Locales;

import com.google.android.exoplayer2.Format;

import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

public class TrackLocaleMapper {

  @SuppressWarnings("HardCodedStringLiteral")
  static final Map<String, String> legacyCodes;

  static {
    ImmutableMap.Builder<String, String> iselp = new ImmutableMap.Builder<>();
    iselp.put("alb", "sqi");
    iselp.put("arm", "hye");
    iselp.put("baq", "eus");
    iselp.put("bur", "mya");
    iselp.put("chi", "zho");
    iselp.put("cze", "ces");
    iselp.put("dut", "nld");
    iselp.put("fre", "fra");
    iselp.put("geo", "kat");
    iselp.put("ger", "deu");
    iselp.put("gre", "ell");
    iselp.put("ice", "isl");
    iselp.put("mac", "mkd");
    iselp.put("mao", "mri");
    iselp.put("may", "msa");
    iselp.put("per", "fas");
    iselp.put("rum", "ron");
    iselp.put("slo", "slk");
    iselp.put("tib", "bod");
    iselp.put("wel", "cym");
    legacyCodes = iselp.build();
  }

  /**
   * Codes not in the table come back unchanged: "fre" becomes "fra", and "fra" stays "fra".
   */
  static String mapLegacyCode(String code) {
    String mappedCode = code;
    if (legacyCodes.containsKey(mappedCode)) {
      mappedCode = legacyCodes.get(mappedCode);
    }
    return mappedCode;
  }

  public static Locale getTrackLocale(Format fmt) {
    Locale rc = null;
    String lang = fmt.C;
    if (!TextUtils.isEmpty(lang) && !"und".equals(lang)) {
      rc = getLocaleForCode(lang);
    }
    return rc;
  }

  private static Locale getLocaleForCode(String lang) {
    String tlc = mapLegacyCode(lang);
    Locale rc = Locales.getLocaleFromIso3(tlc);
    if (rc == null) {
      rc = new Locale(tlc);
    }
    return rc;
  }
}
