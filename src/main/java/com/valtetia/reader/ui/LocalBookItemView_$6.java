package com.valtetia.reader.ui;

import android.view.View;

/**
 * Forwards clicks on the tvRemove view to onRemoveClick.
 */
class LocalBookItemView_$6
        implements View.OnClickListener
{

    final LocalBookItemView_ view;

    LocalBookItemView_$6(LocalBookItemView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onRemoveClick();
    }

}
