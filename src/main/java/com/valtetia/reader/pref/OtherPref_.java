/*
 * Wraps the private OtherPref SharedPreferences file: each accessor returns a typed field that
 * reads one key with its default, and openEditor() returns an editor whose fields stage writes
 * that take effect once the editor is applied.
 */
package com.valtetia.reader.pref;

public final class OtherPref_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {

  public OtherPref_(android.content.Context context) {
    super(context.getSharedPreferences("OtherPref", android.content.Context.MODE_PRIVATE));
  }

  public OtherPref_.OtherPrefEditor_ openEditor() {
    return new OtherPref_.OtherPrefEditor_(getSharedPreferences());
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField adSplashType() {
    // Returns -1 until a value has been stored, as set by @DefaultInt(-1).
    return intField("adSplashType", -1);
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField searchEngine() {
    return intField("searchEngine", 0);
  }

  public static final class OtherPrefEditor_
      extends org.androidannotations.api.sharedpreferences.EditorHelper<OtherPref_.OtherPrefEditor_> {

    OtherPrefEditor_(android.content.SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<OtherPref_.OtherPrefEditor_> editAdSplashType() {
      // Key strings must equal those in the readers above, or writes land in a different entry.
      return intField("adSplashType");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<OtherPref_.OtherPrefEditor_> editSearchEngine() {
      return intField("searchEngine");
    }
  }
}
