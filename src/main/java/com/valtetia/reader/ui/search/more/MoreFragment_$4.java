package com.valtetia.reader.ui.search.more;

import android.view.View;

/**
 * Listener for the girl expand icon; each click flips that recommend section.
 */
class MoreFragment_$4
    implements View.OnClickListener
{

    final MoreFragment_ fragment;

    MoreFragment_$4(MoreFragment_ fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.toggleGirlRecommend();
    }

}
