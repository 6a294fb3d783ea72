package city.drill.app.util.player;

import android.text.TextUtils;

import city.drill.app.util.Locales;

import com.google.android.exoplayer2.Format;

import f.e.e.b.i_2;

import java.util.Locale;
import java.util.Map;

/**
 * Maps a track's language tag to a Locale, accepting older three-letter codes as well.
 */
public class TrackLocaleMapper {

  @SuppressWarnings("HardCodedStringLiteral")
  static final Map<String, String> legacyCodes;

  static {
    i_2.a<String, String> iselp = new i_2.a<>();
    iselp.c("alb", "sqi");
    iselp.c("arm", "hye");
    iselp.c("baq", "eus");
    iselp.c("bur", "mya");
    iselp.c("chi", "zho");
    iselp.c("cze", "ces");
    iselp.c("dut", "nld");
    iselp.c("fre", "fra");
    iselp.c("geo", "kat");
    iselp.c("ger", "deu");
    iselp.c("gre", "ell");
    iselp.c("ice", "isl");
    iselp.c("mac", "mkd");
    iselp.c("mao", "mri");
    iselp.c("may", "msa");
    iselp.c("per", "fas");
    iselp.c("rum", "ron");
    iselp.c("slo", "slk");
    iselp.c("tib", "bod");
    iselp.c("wel", "cym");
    legacyCodes = iselp.a();
  }

  static String mapLegacyCode(String code) {
    String mappedCode = code;
    if (legacyCodes.containsKey(mappedCode)) {
      mappedCode = legacyCodes.get(mappedCode);
    }
    return mappedCode;
  }

  /**
   * Returns null for an empty tag or "und", meaning no language was given.
   */
  public static Locale getTrackLocale(Format fmt) {
    Locale rc = null;
    String lang = fmt.C;
    if (!TextUtils.isEmpty(lang) && !"und".equals(lang)) {
      rc = getLocaleForCode(lang);
    }
    return rc;
  }

  /**
   * If getLocaleFromIso3 returns null, a Locale is built from the code as it stands.
   */
  private static Locale getLocaleForCode(String lang) {
    String tlc = mapLegacyCode(lang);
    Locale rc = Locales.getLocaleFromIso3(tlc);
    if (rc == null) {
      rc = new Locale(tlc);
    }
    return rc;
  }
}
