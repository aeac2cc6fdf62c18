/*
 * Declares the two int settings of the OtherPref store; searchEngine has no default annotation, so
 * it defaults to 0.
 */
package com.valtetia.reader.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface OtherPref {

    int getSearchEngine();

    @DefaultInt(-1)
    int getAdSplashType();
}
