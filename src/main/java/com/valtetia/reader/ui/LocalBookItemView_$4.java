package com.valtetia.reader.ui;

import android.view.View;

/**
 * Forwards clicks on the llExpand view to onExpandClick.
 */
class LocalBookItemView_$4
        implements View.OnClickListener
{

    final LocalBookItemView_ view;

    LocalBookItemView_$4(LocalBookItemView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onExpandClick();
    }

}
