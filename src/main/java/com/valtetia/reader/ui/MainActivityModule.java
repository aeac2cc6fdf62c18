/*
 * Dagger module scoped to one MainActivity: it hands out the activity, also as its Context, and
 * its support FragmentManager, and builds the local book, nav and more fragments through their
 * builders. Setting library to true and complete to false lets it depend on bindings from the
 * application graph it is added to. The @Singleton providers make each fragment be built once per
 * graph.
 */
package com.valtetia.reader.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.valtetia.reader.ui.search.more.MoreFragment;
import com.valtetia.reader.ui.search.more.MoreFragment_;
import com.valtetia.reader.ui.search.nav.NavFragment;
import com.valtetia.reader.ui.search.nav.NavFragment_;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = {MainActivity_.class, LocalBookFragment_.class,
                NavFragment_.class, MoreFragment_.class},
        library = true,
        complete = false)
public class MainActivityModule {
    private MainActivity activity;
    private FragmentManager fragmentManager;


    public MainActivityModule(MainActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Provides
    @Singleton
    MainActivity provideMainActivity() {
        return activity;
    }

    @Provides
    Context provideContext() {
        return activity;
    }

    @Provides
    @Singleton
    FragmentManager provideFragmentManager() {
        return fragmentManager;
    }

    @Provides
    @Singleton
    LocalBookFragment provideLocalBookFragment() {
        // Built on first request and then reused by the graph, so MainActivity and its pager share
        // one instance.
        return LocalBookFragment_.builder().build();
    }

    @Provides
    @Singleton
    public NavFragment provideNavFragment() {
        return NavFragment_.builder().build();
    }

    @Provides
    @Singleton
    public MoreFragment provideMoreFragment() {
        return MoreFragment_.builder().build();
    }
}
