/*
 * Lists front module kinds as constants with no fields of their own, plus a shared LOG_TAG string
 * constant.
 */
package com.alravik.android.news.features.front;

public enum ModuleTypeEnum {
    COUPONS,
    PHOTOGALLERY,
    HEADLINES,
    WEATHER,
    SCORES,
    PROMO,
    COACHESPOLL,
    PHOTOGALLERYINDEX,
    VIDEOINDEX,
    VRVIDEOINDEX,
    AR,
    FOLDER,
    RECOMMENDED,
    LOCAL,
    USATFEATURE,
    CROSSWORDS,
    SUDOKU,
    POPULAR;

    public static final String LOG_TAG = "ModuleTypeEnum";
}
