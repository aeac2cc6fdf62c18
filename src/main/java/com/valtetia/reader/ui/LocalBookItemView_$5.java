package com.valtetia.reader.ui;

import android.view.View;

/**
 * Forwards clicks on the llContent view to onContentClick.
 */
class LocalBookItemView_$5
        implements View.OnClickListener
{

    final LocalBookItemView_ view;

    LocalBookItemView_$5(LocalBookItemView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onContentClick();
    }

}
