/*
 * Keeps a static reference to the running application, set at the start of onCreate. getInstance
 * returns null before then unless setForTesting has stored one.
 */
package com.valtetia.reader;

public final class MyApplication_
    extends MyApplication
{

    private static MyApplication INSTANCE_;

    public static MyApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(MyApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
