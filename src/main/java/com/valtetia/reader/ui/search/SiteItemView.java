/*
 * A list row that shows a site's name, an optional description and an optional icon. Tapping it
 * opens CrWebViewActivity_ with the name as keyword and the trimmed description as the URL. The
 * SiteItemView_ subclass inflates the layout and fills the view fields, so bind only works once
 * that has happened. bind stores the values that openSite later reads.
 */
package com.valtetia.reader.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtetia.reader.R;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.ui.MainActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.xs_site_list_item_view)
public class SiteItemView extends LinearLayout {
    @ViewById
    TextView nameView;

    @ViewById
    TextView descriptionView;

    @ViewById
    ImageView iconView;

    public MainActivity activity;

    String siteName;
    String description;
    String iconUrl;

    public MyBookHelper bookHelper;

    public SiteItemView(Context context) {
        super(context);
    }

    public SiteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any exception, such as a null description, is caught and printed, and the row is left partly
     * updated.
     */
    public void bind(MainActivity activity, String name, String description, String iconUrl, DisplayImageOptions options) {
        try {
            this.siteName = name;
            this.description = description;
            this.iconUrl = iconUrl;
            this.activity = activity;
            nameView.setText(siteName);
            // A "hide" prefix hides the description line
            if(this.description.startsWith("hide")){
                // Only the prefix goes; openSite then uses the rest as the address.
                this.description = this.description.substring(4);
                descriptionView.setVisibility(GONE);
            } else {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(this.description);
            }

            // The icon shows only for a non-empty URL that is not "hide" in any letter case;
            // INVISIBLE keeps its space so rows stay aligned.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equalsIgnoreCase("hide")) {
                iconView.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(iconUrl,iconView,options);
            } else {
                iconView.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click
    void openSite() {
        // Uses the activity and values from the last bind; the activity is the context the intent
        // starts from.
        CrWebViewActivity_.intent(activity)
                .keyWord(siteName)
                .url(description.trim())
                .start();
    }
}
