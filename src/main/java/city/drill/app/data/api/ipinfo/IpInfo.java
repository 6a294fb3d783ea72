/*
 * Holds one IP-address lookup result: the address, its location down to city, postal code and
 * coordinates, and its timezone, country calling code, currency, languages, asn and org, with a
 * toString for logging.
 */
package city.drill.app.data.api.ipinfo;

import com.squareup.moshi.Json;

/**
 * Plain data holder filled by name-based JSON binding; fields annotated with Json map from the
 * snake_case keys given in the annotation, the rest map by field name.
 */
public class IpInfo {
    /**
     * Shared instance with every field null, for use where no lookup result exists.
     */
    public static final IpInfo EMPTY = new IpInfo();

    public String ip;

    public String city;

    public String region;

    @Json(name = "region_code")
    public String regionCode;

    public String country;

    @Json(name = "country_name")
    public String countryName;

    @Json(name = "continent_code")
    public String continentCode;

    public String postal;

    /**
     * Boxed Float so a missing coordinate stays null rather than reading as 0.0.
     */
    public Float latitude;

    public Float longitude;

    public String timezone;

    @Json(name = "country_calling_code")
    public String countryCallingCode;

    public String currency;

    public String languages;

    public String asn;

    public String org;

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and the two coordinates are not, so a null text
        // field prints as ip='null' while a null coordinate prints as latitude=null.
        return "IpInfo{" +
                "ip='" + ip + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", country='" + country + '\'' +
                ", countryName='" + countryName + '\'' +
                ", continentCode='" + continentCode + '\'' +
                ", postal='" + postal + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", timezone='" + timezone + '\'' +
                ", countryCallingCode='" + countryCallingCode + '\'' +
                ", currency='" + currency + '\'' +
                ", languages='" + languages + '\'' +
                ", asn='" + asn + '\'' +
                ", org='" + org + '\'' +
                '}';
    }
}
