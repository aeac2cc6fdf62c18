/*
 * Declares the reader and ad-timing settings kept in the ReaderPref store, with defaults given by
 * the annotations; unannotated ints default to 0 and unannotated longs to 0L, as ReaderPref_
 * shows.
 */
package com.valtetia.reader.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface ReaderPref {

    @DefaultInt(18)
    int getReaderTextSize();

    int getReaderBgColor();

    @DefaultInt(1)
    int getReaderMode();

    @DefaultBoolean(true)
    boolean isFirstReader();

    int getReaderBright();

    @DefaultBoolean(true)
    boolean isSystemBright();

    @DefaultInt(2)
    int getReaderAnimation();

    @DefaultInt(12)
    int getSpaceVertical();

    @DefaultInt(1)
    int getPageOrientation();

    int getStatusBarHeight();

    /**
     * The ad timestamps use two different unset values: -1L for this one and getAdWebPosLastTime,
     * 0L for the three unannotated ones below.
     */
    @DefaultLong(-1L)
    long getAdSearchPosLastTime();

    @DefaultLong(-1L)
    long getAdWebPosLastTime();

    long getAdLocalBookPosLastTime();

    long getAdReadingBottomLastTime();

    long getAdNavTopLastTime();

    @DefaultLong(-1L)
    long getReadOptionScreenOffTime();

    @DefaultBoolean(true)
    boolean isReadIsFullScreen();

    @DefaultBoolean(true)
    boolean isReadIsVolumn();

    @DefaultBoolean(false)
    boolean isReadIsShowTraditional();
}
