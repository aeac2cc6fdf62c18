package com.valtetia.reader.ui;

/**
 * Runs refreshUI on the main thread with the message it was posted with.
 */
class LocalBookItemView_$7
        implements Runnable
{

    final LocalBookItemView_ view;
    final String message;

    LocalBookItemView_$7(LocalBookItemView_ view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        LocalBookItemView_.callSuperRefreshUI(view, message);
    }

}
