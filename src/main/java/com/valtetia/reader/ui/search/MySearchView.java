/*
 * A search bar view in which the user types a query and picks one of four engines from a dialog.
 * The choice is stored in preferences as an index from 0 to 3 and shown as an icon. The search
 * button or the keyboard Done action percent-encodes the text, builds that engine's mobile search
 * address, and starts CrWebViewActivity_ with it. It then finishes the host activity. attach must
 * be called before any of this, since the dialog, the keyboard call and the empty-input text all
 * go through activity.
 */
package com.valtetia.reader.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetia.reader.R;
import com.valtetia.reader.pref.OtherPref_;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.cr_my_search_view)
public class MySearchView extends LinearLayout {
    @ViewById
    EditText searchInput;
    @ViewById
    ImageView clearButton;
    @ViewById
    ImageView engineButton;
    @ViewById
    ImageView engineIcon;
    @Pref
    OtherPref_ prefs;

    /**
     * Order must match the ENGINE_ values, because the dialog's clicked index is stored directly
     * as the engine.
     */
    String[] engineNames = {"百度搜索", "雷电搜索", "搜狗搜索", "百度贴吧"};

    public static final int ENGINE_BAIDU = 0;
    public static final int ENGINE_LEIDIAN = 1;
    public static final int ENGINE_SOGOU = 2;
    public static final int ENGINE_TIEBA = 3;
    /**
     * Null until attach; dialogs, keyboard hiding and search all dereference it.
     */
    public SearchActivity activity;

    public MySearchView(Context context) {
        super(context);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(SearchActivity searchActivity) {
        activity = searchActivity;
        updateEngineIcon();
        initEditorActionListener();
    }


    void updateEngineIcon() {
        // A stored value outside 0 to 3 matches no case and leaves the icon as it was.
        switch (prefs.searchEngine().get()) {
            case ENGINE_BAIDU:
                engineIcon.setImageResource(R.drawable.cr_ic_action_switchsearchsource_baidu);
                break;
            case ENGINE_LEIDIAN:
                engineIcon.setImageResource(R.drawable.cr_ic_action_switchsearchsource_leidian);
                break;
            case ENGINE_SOGOU:
                engineIcon.setImageResource(R.drawable.cr_ic_action_switchsearchsource_sougou);
                break;
            case ENGINE_TIEBA:
                engineIcon.setImageResource(R.drawable.cr_ic_action_switchsearchsource_tieba);
                break;

        }
    }

    @AfterTextChange
    void updateClearButton(Editable editable) {
        // The clear button shows only while the field has text; clearInput's setText("") hides it
        // again through this callback.
        if (TextUtils.isEmpty(editable.toString())) {
            clearButton.setVisibility(View.GONE);
        } else
            clearButton.setVisibility(View.VISIBLE);
    }

    @Click
    void onEngineButtonClick() {
        showEngineDialog();
    }

    void showEngineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择搜索引擎");
        builder.setItems(engineNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case ENGINE_BAIDU:
                        prefs.searchEngine().put(ENGINE_BAIDU);
                        break;
                    case ENGINE_LEIDIAN:
                        prefs.searchEngine().put(ENGINE_LEIDIAN);
                        break;

                    case ENGINE_SOGOU:
                        prefs.searchEngine().put(ENGINE_SOGOU);
                        break;

                    case ENGINE_TIEBA:
                        prefs.searchEngine().put(ENGINE_TIEBA);
                        break;
                }
                // Refreshes the icon right after saving, so the icon always shows the stored
                // engine.
                updateEngineIcon();
            }
        });
        builder.show();
    }

    void initEditorActionListener() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action searches. Returning false leaves the event unconsumed, so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = searchInput.getEditableText().toString();
                    if (TextUtils.isEmpty(input)) {
                        // An empty field searches for the tip text from resources instead of an
                        // empty query.
                        input = activity.getString(R.string.xs_search_input_content_tip);
                    }

                    search(input);
                }
                return false;
            }
        });
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Click
    void onSearchClick() {
        String input = searchInput.getEditableText().toString();
        if (TextUtils.isEmpty(input)) {
            input = activity.getString(R.string.xs_search_input_content_tip);
        }
        search(input);
    }

    void search(String input) {
        hideKeyboard();
        // Percent-encodes the query, so a space becomes %20 before it is appended to any engine's
        // address.
        input = Uri.encode(input);
        // Fallback for a stored engine value that matches no case: the Baidu home page with no
        // query.
        String targetUrl = "http://m.baidu.com";
        switch (prefs.searchEngine().get()) {
            case ENGINE_BAIDU:
                targetUrl = "http://m.baidu.com/s?word=" + input;
                break;
            case ENGINE_LEIDIAN:
                targetUrl = "http://m.leidian.com/s?src=novel&t=Novel&q=" + input;
                break;

            case ENGINE_SOGOU:
                targetUrl = "http://k.sogou.com/search?v=5&keyword=" + input;
                break;

            case ENGINE_TIEBA:
                targetUrl = "http://tieba.baidu.com/mo/q/m?tn4=bdKSW&sub4=%E8%BF%9B%E5%90%A7&word=" + input;
                break;
        }
        // The search activity is finished after starting the web view, so back from the results
        // does not return to it.
        CrWebViewActivity_.intent(activity).url(targetUrl).start();
        activity.finish();
    }

    @Click
    void clearInput() {
        searchInput.setText("");
    }

}
