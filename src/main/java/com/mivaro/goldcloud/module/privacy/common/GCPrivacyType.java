/*
 * Lists the privacy documents the app can show, each with a numeric code, a local asset URL and a
 * title string resource. Activities in this package pass getType() codes through intents. The
 * receiving screen resolves them with getPrivacyType before it loads the URL and sets the title.
 */
package com.mivaro.goldcloud.module.privacy.common;

import com.mivaro.goldcloud.R;

public enum GCPrivacyType {

    /**
     * 会员规章协议
     */
    PRIVACY_REGISTRATION_AGREEMENT(1, "file:///android_asset/web/gc_registration_agreement.html", ""),

    /**
     * 隐私政策声明
     */
    PRIVACY_DECLARE(4, "file:///android_asset/web/gc_declare_privacy.html", R.string.gc_title_privacy_rules),

    /**
     * 会员章程
     */
    PRIVACY_MEMBERSHIP_STATUTES(5, "file:///android_asset/web/gc_membership_statutes.html", R.string.gc_title_privacy_membership_statutes),

    /**
     * 麦克风权限
     */
    PRIVACY_VISIT_AUDIO(6,"file:///android_asset/web/gc_visit_audio.html", R.string.gc_title_privacy_audio),

    /**
     * 照相机权限
     */
    PRIVACY_VISIT_CAMERA(7,"file:///android_asset/web/gc_visit_camera.html", R.string.gc_title_privacy_camera),

    /**
     * 通讯录权限
     */
    PRIVACY_VISIT_CONTACTS(8,"file:///android_asset/web/gc_visit_contacts.html", R.string.gc_title_privacy_contacts),

    /**
     * 定位权限
     */
    PRIVACY_VISIT_LOCATION(9,"file:///android_asset/web/gc_visit_location.html", R.string.gc_title_privacy_location),

    /**
     * 读取存储权限
     */
    PRIVACY_VISIT_PHOTO(10,"file:///android_asset/web/gc_visit_photo.html", R.string.gc_title_privacy_photo);


    /**
     * The code carried in intents and matched in getPrivacyType; codes 2 and 3 are not assigned to
     * any constant.
     */
    int type;
    String url;
    int titleResId;

    GCPrivacyType(int type, String url,int  titleResId) {
        this.type = type;
        this.url = url;
        this.titleResId = titleResId;
    }

    /**
     * Takes a text title but stores neither it nor a resource id, so constants built this way,
     * here only PRIVACY_REGISTRATION_AGREEMENT, report getTitleResId() as 0.
     */
    GCPrivacyType(int type, String url, String title) {
        this.type = type;
        this.url = url;
    }

    public static GCPrivacyType getPrivacyType(int type) {
        switch (type) {
            case 1:
                return PRIVACY_REGISTRATION_AGREEMENT;
            case 4:
                return PRIVACY_DECLARE;
            case 5:
                return PRIVACY_MEMBERSHIP_STATUTES;

            case 6:
                return PRIVACY_VISIT_AUDIO;
            case 7:
                return PRIVACY_VISIT_CAMERA;
            case 8:
                return PRIVACY_VISIT_CONTACTS;
            case 9:
                return PRIVACY_VISIT_LOCATION;
            case 10:
                return PRIVACY_VISIT_PHOTO;
            // Unknown codes such as 0, 2 or -1 fall through to PRIVACY_DECLARE, so this method
            // never returns null.
            default:
                break;

        }
        return GCPrivacyType.PRIVACY_DECLARE;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
