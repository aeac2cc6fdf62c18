package com.valtetia.reader.ui;

import android.view.View;

/**
 * Forwards clicks on the tvDir view to onDirClick.
 */
class LocalBookItemView_$1
        implements View.OnClickListener
{

    final LocalBookItemView_ view;

    LocalBookItemView_$1(LocalBookItemView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onDirClick();
    }

}
