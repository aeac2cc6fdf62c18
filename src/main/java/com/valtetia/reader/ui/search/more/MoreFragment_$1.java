package com.valtetia.reader.ui.search.more;

import android.view.View;

/**
 * Listener for the "other" expand icon; each click flips that section.
 */
class MoreFragment_$1
    implements View.OnClickListener
{

    final MoreFragment_ fragment;

    MoreFragment_$1(MoreFragment_ fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.toggleOther();
    }

}
