package com.valtetia.reader.ui.search.more;

/**
 * Runs the base showTags on the main thread.
 */
class MoreFragment_$5
    implements Runnable
{

    final MoreFragment_ fragment;

    MoreFragment_$5(MoreFragment_ fragment) {
        this.fragment = fragment;
    }

    public void run() {
        MoreFragment_.callSuperShowTags(fragment);
    }

}
