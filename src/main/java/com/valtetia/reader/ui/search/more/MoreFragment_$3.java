package com.valtetia.reader.ui.search.more;

import android.view.View;

/**
 * Listener for the man expand icon; each click flips that recommend section.
 */
class MoreFragment_$3
    implements View.OnClickListener
{

    final MoreFragment_ fragment;

    MoreFragment_$3(MoreFragment_ fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.toggleManRecommend();
    }

}
