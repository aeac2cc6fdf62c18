/*
 * Wraps the private ReaderPref SharedPreferences file for the reading screen: each getter returns
 * a field bound to one key and its default for reads, and openEditor() hands out an editor whose
 * fields stage writes to the same keys. Reads and writes meet only through the key strings, so
 * each getter and its edit method must name the identical key. The defaults here repeat the
 * annotations in ReaderPref.
 */
package com.valtetia.reader.pref;

public final class ReaderPref_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {

  public ReaderPref_(android.content.Context context) {
    // The file name and every key string below are what is stored on the device; renaming any of
    // them makes existing users fall back to the defaults.
    super(context.getSharedPreferences("ReaderPref", android.content.Context.MODE_PRIVATE));
  }

  /**
   * Each call creates a new editor over the same preferences; its staged changes are not seen by
   * reads until it is applied.
   */
  public ReaderPref_.ReaderPrefEditor_ openEditor() {
    return new ReaderPref_.ReaderPrefEditor_(getSharedPreferences());
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getReaderTextSize() {
    return intField("readerTextSize", 18);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getReaderBgColor() {
    // The default 0 is also a value that can be stored, so a stored 0 and no stored value read the
    // same.
    return intField("readerBgColor", 0);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getReaderMode() {
    return intField("readerMode", 1);
  }

  public org.androidannotations.api.sharedpreferences.BooleanPrefField getIsFirstReader() {
    // This key keeps the is prefix, unlike readIsFullScreen and the other boolean keys further
    // down; the editor uses isFirstReader too.
    return booleanField("isFirstReader", true);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getReaderBright() {
    return intField("readerBright", 0);
  }

  public org.androidannotations.api.sharedpreferences.BooleanPrefField getIsSystemBright() {
    return booleanField("isSystemBright", true);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getReaderAnimation() {
    return intField("readerAnimation", 2);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getSpaceVertical() {
    return intField("spaceVertical", 12);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getPageOrientation() {
    return intField("pageOrientation", 1);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField getStatusBarHeight() {
    return intField("statusBarHeight", 0);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField getAdSearchPosLastTime() {
    // -1L is the unset value for this key and adWebPosLastTime, while adLocalBookPosLastTime,
    // adReadingBottoomLastTime and adNavTopLastTime default to 0L; a check for a time never
    // recorded has to use the sentinel that matches the key.
    return longField("adSearchPosLastTime", -1L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField getAdWebPosLastTime() {
    return longField("adWebPosLastTime", -1L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField getAdLocalBookPosLastTime() {
    return longField("adLocalBookPosLastTime", 0L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField getAdReadingBottomLastTime() {
    // The stored key is spelled adReadingBottoomLastTime, unlike the method name;
    // editAdReadingBottomLastTime writes the same string, so changing only one side splits reads
    // from writes.
    return longField("adReadingBottoomLastTime", 0L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField getAdNavTopLastTime() {
    return longField("adNavTopLastTime", 0L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField getReadOptionScreenOffTime() {
    // Default -1L, so a screen-off time that was never set reads as -1 rather than 0.
    return longField("readOptionScreenOffTime", -1L);
  }

  public org.androidannotations.api.sharedpreferences.BooleanPrefField getReadIsFullScreen() {
    // readIsFullScreen and readIsVolumn default to true, readIsShowTraditional to false.
    return booleanField("readIsFullScreen", true);
  }

  public org.androidannotations.api.sharedpreferences.BooleanPrefField getReadIsVolumn() {
    return booleanField("readIsVolumn", true);
  }

  public org.androidannotations.api.sharedpreferences.BooleanPrefField getReadIsShowTraditional() {
    return booleanField("readIsShowTraditional", false);
  }

  /**
   * Write-side twin of the getters: each method takes only the key, since defaults matter only
   * when reading, and returns a field whose put method hands back this editor so several puts can
   * be chained before apply().
   */
  public static final class ReaderPrefEditor_
      extends org.androidannotations.api.sharedpreferences.EditorHelper<ReaderPref_.ReaderPrefEditor_> {

    ReaderPrefEditor_(android.content.SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReaderTextSize() {
      // Same key as getReaderTextSize(); the two methods must stay in step.
      return intField("readerTextSize");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReaderBgColor() {
      return intField("readerBgColor");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReaderMode() {
      return intField("readerMode");
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<ReaderPref_.ReaderPrefEditor_> editIsFirstReader() {
      return booleanField("isFirstReader");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReaderBright() {
      return intField("readerBright");
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<ReaderPref_.ReaderPrefEditor_> editIsSystemBright() {
      return booleanField("isSystemBright");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReaderAnimation() {
      return intField("readerAnimation");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editSpaceVertical() {
      return intField("spaceVertical");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editPageOrientation() {
      return intField("pageOrientation");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<ReaderPref_.ReaderPrefEditor_> editStatusBarHeight() {
      return intField("statusBarHeight");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<ReaderPref_.ReaderPrefEditor_> editAdSearchPosLastTime() {
      return longField("adSearchPosLastTime");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<ReaderPref_.ReaderPrefEditor_> editAdWebPosLastTime() {
      return longField("adWebPosLastTime");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<ReaderPref_.ReaderPrefEditor_> editAdLocalBookPosLastTime() {
      return longField("adLocalBookPosLastTime");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<ReaderPref_.ReaderPrefEditor_> editAdReadingBottomLastTime() {
      // Uses the adReadingBottoomLastTime spelling to match the reader
      // getAdReadingBottomLastTime().
      return longField("adReadingBottoomLastTime");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<ReaderPref_.ReaderPrefEditor_> editAdNavTopLastTime() {
      return longField("adNavTopLastTime");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReadOptionScreenOffTime() {
      return longField("readOptionScreenOffTime");
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReadIsFullScreen() {
      return booleanField("readIsFullScreen");
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReadIsVolumn() {
      return booleanField("readIsVolumn");
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<ReaderPref_.ReaderPrefEditor_> editReadIsShowTraditional() {
      return booleanField("readIsShowTraditional");
    }
  }
}
