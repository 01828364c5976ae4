/*
 * Data holder extending BaseHttpResponseEntity with string settings such as site_url and pic_url,
 * version strings, integer settings, two width-height pairs, and lists of allowed picture types,
 * languages and sites. It has no logic: each field has one getter and one setter that store or
 * return the value as given, with no validation or copying. The two nested size classes hold
 * identical w and h ints but are separate types. Numeric fields stay 0 and the boolean false until
 * set, so a missing value cannot be told from an explicit zero or false; object fields, including
 * the size objects and all three lists, stay null.
 */
package com.beltebex.seven.entity.launcher;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class PublicConfigResponseEntity extends BaseHttpResponseEntity {


    private String site_url;
    private String pic_url;

    /**
     * Both version fields are Strings, so ordering them with compareTo is textual: "10" sorts
     * before "9" unless the text is parsed first.
     */
    private String android_version;
    private String android_version_apk;

    private int feed_content_size;

    /**
     * Nothing here checks that user_name_length_min is at most user_name_length_max; both are 0
     * until set.
     */
    private int user_name_length_min;
    private int user_name_length_max;


    private String app_share_title;
    private String app_share_intro;
    private String app_share_url;


    /**
     * Null until set, so getOg_pic_size().getW() throws NullPointerException if no og_pic_size was
     * ever assigned.
     */
    private OgPicSizeBean og_pic_size;

    /**
     * Being static, it can be created without an outer PublicConfigResponseEntity instance; w and
     * h are plain ints with no unit or range enforced here.
     */
    public static class OgPicSizeBean {

        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * Same shape as og_pic_size but typed as MinPicSizeBean, so an OgPicSizeBean cannot be passed
     * to setMin_pic_size.
     */
    private MinPicSizeBean min_pic_size;

    public static class MinPicSizeBean {

        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * Stored by reference: adding to the list returned by getAllow_pic_type changes this object's
     * own state.
     */
    private ArrayList<String> allow_pic_type;
    /**
     * The thumbnail sizes are Strings, unlike the int w and h pairs above, so any numeric use
     * needs parsing first.
     */
    private String thumb_small_size;
    private String thumb_middle_size;


    /**
     * An int rather than a boolean, so the type alone permits any value, not just 0 and 1.
     */
    private int show_ads;

    /**
     * SupportLanguageEntity and SupportSiteEntity resolve without imports, so they live in this
     * package; they are types distinct from the Realm classes SupportLangEntity and
     * SupportSiteRealmEntity.
     */
    private ArrayList<SupportLanguageEntity> lang_arr;
    private ArrayList<SupportSiteEntity> manga_from_list;
    private int status_time_out_load;

    private int check_update_frequency;
    private int ad_refresh;
    private String google_play_package;
    private String google_play_url;
    private int rand_refresh;
    private int rand_content;
    private boolean check_result;
    private String sign_code;
    /**
     * An int, not a boolean, which is why its getter is getIs_vip; it reads 0 when unset.
     */
    private int is_vip;
    private String buy_vip;


    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_version_apk() {
        return android_version_apk;
    }

    public void setAndroid_version_apk(String android_version_apk) {
        this.android_version_apk = android_version_apk;
    }

    public int getFeed_content_size() {
        return feed_content_size;
    }

    public void setFeed_content_size(int feed_content_size) {
        this.feed_content_size = feed_content_size;
    }

    public int getUser_name_length_min() {
        return user_name_length_min;
    }

    public void setUser_name_length_min(int user_name_length_min) {
        this.user_name_length_min = user_name_length_min;
    }

    public int getUser_name_length_max() {
        return user_name_length_max;
    }

    public void setUser_name_length_max(int user_name_length_max) {
        this.user_name_length_max = user_name_length_max;
    }

    public String getApp_share_title() {
        return app_share_title;
    }

    public void setApp_share_title(String app_share_title) {
        this.app_share_title = app_share_title;
    }

    public String getApp_share_intro() {
        return app_share_intro;
    }

    public void setApp_share_intro(String app_share_intro) {
        this.app_share_intro = app_share_intro;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }

    public OgPicSizeBean getOg_pic_size() {
        return og_pic_size;
    }

    public void setOg_pic_size(OgPicSizeBean og_pic_size) {
        this.og_pic_size = og_pic_size;
    }

    public MinPicSizeBean getMin_pic_size() {
        return min_pic_size;
    }

    public void setMin_pic_size(MinPicSizeBean min_pic_size) {
        this.min_pic_size = min_pic_size;
    }

    public ArrayList<String> getAllow_pic_type() {
        return allow_pic_type;
    }

    public void setAllow_pic_type(ArrayList<String> allow_pic_type) {
        this.allow_pic_type = allow_pic_type;
    }

    public String getThumb_small_size() {
        return thumb_small_size;
    }

    public void setThumb_small_size(String thumb_small_size) {
        this.thumb_small_size = thumb_small_size;
    }

    public String getThumb_middle_size() {
        return thumb_middle_size;
    }

    public void setThumb_middle_size(String thumb_middle_size) {
        this.thumb_middle_size = thumb_middle_size;
    }

    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }

    public ArrayList<SupportLanguageEntity> getLang_arr() {
        return lang_arr;
    }

    public void setLang_arr(ArrayList<SupportLanguageEntity> lang_arr) {
        this.lang_arr = lang_arr;
    }

    public ArrayList<SupportSiteEntity> getManga_from_list() {
        return manga_from_list;
    }

    public void setManga_from_list(ArrayList<SupportSiteEntity> manga_from_list) {
        this.manga_from_list = manga_from_list;
    }

    public int getStatus_time_out_load() {
        return status_time_out_load;
    }

    public void setStatus_time_out_load(int status_time_out_load) {
        this.status_time_out_load = status_time_out_load;
    }

    public int getCheck_update_frequency() {
        return check_update_frequency;
    }

    public void setCheck_update_frequency(int check_update_frequency) {
        this.check_update_frequency = check_update_frequency;
    }

    public int getAd_refresh() {
        return ad_refresh;
    }

    public void setAd_refresh(int ad_refresh) {
        this.ad_refresh = ad_refresh;
    }

    public String getGoogle_play_package() {
        return google_play_package;
    }

    public void setGoogle_play_package(String google_play_package) {
        this.google_play_package = google_play_package;
    }

    public String getGoogle_play_url() {
        return google_play_url;
    }

    public void setGoogle_play_url(String google_play_url) {
        this.google_play_url = google_play_url;
    }

    public int getRand_refresh() {
        return rand_refresh;
    }

    public void setRand_refresh(int rand_refresh) {
        this.rand_refresh = rand_refresh;
    }

    public int getRand_content() {
        return rand_content;
    }

    public void setRand_content(int rand_content) {
        this.rand_content = rand_content;
    }

    /**
     * The only boolean field, so its getter follows the bean convention isCheck_result rather than
     * getCheck_result.
     */
    public boolean isCheck_result() {
        return check_result;
    }

    public void setCheck_result(boolean check_result) {
        this.check_result = check_result;
    }


    public String getSign_code() {
        return sign_code;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getBuy_vip() {
        return buy_vip;
    }

    public void setBuy_vip(String buy_vip) {
        this.buy_vip = buy_vip;
    }
}
