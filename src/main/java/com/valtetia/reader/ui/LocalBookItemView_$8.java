package com.valtetia.reader.ui;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs refreshLocation on a BackgroundExecutor thread.
 */
class LocalBookItemView_$8
        extends BackgroundExecutor.Task
{

    final LocalBookItemView_ view;
    final int location;

    LocalBookItemView_$8(LocalBookItemView_ view, String id, int delay, String serial, int location) {
        super(id, delay, serial);
        this.view = view;
        this.location = location;
    }

    @Override
    public void execute() {
        try {
            LocalBookItemView_.callSuperRefreshLocation(view, location);
        } catch (Throwable e) {
            // Handed to the default handler so a failure isn't lost inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
