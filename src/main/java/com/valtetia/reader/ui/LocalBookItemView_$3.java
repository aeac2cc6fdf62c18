package com.valtetia.reader.ui;

import android.view.View;

/**
 * Forwards clicks on the tvDetail view to onDetailClick.
 */
class LocalBookItemView_$3
        implements View.OnClickListener
{

    final LocalBookItemView_ view;

    LocalBookItemView_$3(LocalBookItemView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onDetailClick();
    }

}
