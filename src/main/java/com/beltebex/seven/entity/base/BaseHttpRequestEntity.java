/*
 * Supplies every request body with shared fields: fixed app identifiers, language and time zone,
 * the stored user ID and token, stored location, device and network flags, VIP state and a hashed
 * sign code. Every value comes from a field initializer, so each is read once, when a request
 * object is constructed. Each request subclass shown calls super() before assigning its own
 * fields, so these values are in place first. A request built before the stored values change
 * keeps the old values unless a setter overwrites them, and all nineteen fields have a getter and
 * a setter.
 */
package com.beltebex.seven.entity.base;

import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.FirstLauncher;
import com.beltebex.seven.utils.MD5Utils;
import com.beltebex.seven.utils.NetworkStatusUtils;
import com.beltebex.seven.utils.SystemInfoUtils;

public class BaseHttpRequestEntity {

    private String secret = "YOUR_API_SECRET";
    private String appId = "YOUR_APP_ID";
    /**
     * getSystemLanguage() is called once for the comparison and, if the result is not pt, again
     * for the value. A device reporting pt therefore sends br, while one reporting en sends en.
     */
    private String lang = "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage();
    private String time_zone = SystemInfoUtils.getCurrentTimeZone();
    /**
     * This and the next five fields copy whatever CustomSharedPreferences holds for their keys at
     * construction time. No default is applied, so whatever the store returns, null included, is
     * kept unchanged.
     */
    private String user_id = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
    private String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
    private String lc_lat = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude");
    private String lc_long = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude");
    private String country = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country");
    private String city = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city");
    /**
     * The KEY_OF_18 entry is read twice: a null first read yields "0", and otherwise the second
     * read is used. For example, a stored "1" gives "1".
     */
    private String lc_eighteen = CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18) == null ? "0" : CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18);
    /**
     * lc_v and package_name are fixed literals, so they change only through their setters.
     */
    private String lc_v = "8.0.1";
    private String package_name = "com.beltebex.seven";
    /**
     * lc_hour is whatever FirstLauncher.getTime() returns at construction. lc_vpn comes as a
     * string from the NetworkStatusUtils singleton, not as a boolean.
     */
    private String lc_hour = FirstLauncher.getTime();
    private String lc_vpn = NetworkStatusUtils.getInstance().isVpnUsed();
    private String lc_dev = "";
    /**
     * is_vip is read as an int, unlike the string fields around it, so it keeps a numeric type.
     */
    private int is_vip = CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP);
    /**
     * The stored sign_code string is joined to a fixed suffix and hashed through MD5Utils. If the
     * stored value is null, Java string concatenation turns it into the text null before hashing,
     * so a hash is still produced.
     */
    private String sign_code = MD5Utils.Md5Encryption(CustomSharedPreferences.getInstance().getStringValue("sign_code") + "YOUR_SIGN_SALT");
    /**
     * lc_phone_lang is read separately from getRealSystemLanguage() and skips the pt to br mapping
     * that lang gets.
     */
    private String lc_phone_lang = SystemInfoUtils.getRealSystemLanguage();

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLc_lat() {
        return lc_lat;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }

    public String getLc_long() {
        return lc_long;
    }

    public void setLc_long(String lc_long) {
        this.lc_long = lc_long;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLc_dev() {
        return lc_dev;
    }

    public void setLc_dev(String lc_dev) {
        this.lc_dev = lc_dev;
    }

    public String getLc_eighteen() {
        return lc_eighteen;
    }

    public void setLc_eighteen(String lc_eighteen) {
        this.lc_eighteen = lc_eighteen;
    }

    public String getLc_v() {
        return lc_v;
    }

    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getLc_hour() {
        return lc_hour;
    }

    public void setLc_hour(String lc_hour) {
        this.lc_hour = lc_hour;
    }

    public String getLc_vpn() {
        return lc_vpn;
    }

    public void setLc_vpn(String lc_vpn) {
        this.lc_vpn = lc_vpn;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getSign_code() {
        return sign_code;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    public String getLc_phone_lang() {
        return lc_phone_lang;
    }

    public void setLc_phone_lang(String lc_phone_lang) {
        this.lc_phone_lang = lc_phone_lang;
    }
}
