package com.valtetia.reader.ui.search.more;

import org.androidannotations.api.BackgroundExecutor;

class MoreFragment_$6 extends BackgroundExecutor.Task
{

    final MoreFragment_ fragment;

    MoreFragment_$6(MoreFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    /**
     * Runs the base loadTags on the executor thread. Any failure is passed to the default uncaught
     * handler instead of being lost.
     */
    public void execute() {
        try {
            MoreFragment_.callSuperLoadTags(fragment);
        }
        catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
