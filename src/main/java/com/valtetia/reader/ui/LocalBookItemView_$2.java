package com.valtetia.reader.ui;

import android.view.View;

/**
 * Forwards clicks on the tvCache view to onCacheClick.
 */
class LocalBookItemView_$2
        implements View.OnClickListener
{

    final LocalBookItemView_ view;

    LocalBookItemView_$2(LocalBookItemView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onCacheClick();
    }

}
