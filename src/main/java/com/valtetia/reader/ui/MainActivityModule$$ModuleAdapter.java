/*
 * Registers the six provider methods of MainActivityModule into a Dagger 1 bindings group under
 * string keys. Each method is wrapped in a ProvidesBinding whose get simply calls the module. The
 * constructor passes the module class, the four members keys it may inject, no static injections,
 * no included modules, and the module's flags. getBindings hands the group to contributeBindings,
 * which creates one adapter per key around the same module instance.
 */
package com.valtetia.reader.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.valtetia.reader.ui.search.more.MoreFragment;
import com.valtetia.reader.ui.search.nav.NavFragment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class MainActivityModule$$ModuleAdapter extends ModuleAdapter<MainActivityModule> {
    /**
     * The types this module injects.
     */
    private static final String[] INJECTS = {"members/com.valtetia.reader.ui.MainActivity_", "members/com.valtetia.reader.ui.LocalBookFragment_"
            , "members/com.valtetia.reader.ui.search.nav.NavFragment_"
            , "members/com.valtetia.reader.ui.search.more.MoreFragment_"};

    /**
     * Types that receive static injection.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {};

    /**
     * Modules included by this module.
     */
    private static final Class<?>[] INCLUDES = {};

    public MainActivityModule$$ModuleAdapter() {
        // Flags in order are overrides false, complete false and library true, matching the
        // @Module settings on MainActivityModule.
        super(MainActivityModule.class, INJECTS, STATIC_INJECTIONS,
                false, INCLUDES, false, true);
    }

    @Override
    public void getBindings(BindingsGroup bindings, MainActivityModule module) {
        contributeBindings(bindings, module);
    }

    public void contributeBindings(BindingsGroup bindings, MainActivityModule module) {
        // Each key must equal the string used in the matching requestBinding call, e.g.
        // "com.valtetia.reader.ui.MainActivity"; a mismatch leaves that dependency unresolved.
        bindings.contributeProvidesBinding("com.valtetia.reader.ui.MainActivity"
                , new ProvideMainActivityProvidesAdapter(module));
        // Maps to the same activity object as the MainActivity key, but as a non-singleton
        // binding.
        bindings.contributeProvidesBinding("android.content.Context"
                , new ProvideContextProvidesAdapter(module));
        bindings.contributeProvidesBinding("android.support.v4.app.FragmentManager"
                , new ProvideFragmentManagerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.valtetia.reader.ui.LocalBookFragment"
                , new ProvideLocalBookFragmentProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.valtetia.reader.ui.search.nav.NavFragment"
                , new ProvideNavFragmentProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.valtetia.reader.ui.search.more.MoreFragment"
                , new ProvideMoreFragmentProvidesAdapter(module));
    }

    /**
     * Binding for {@link com.valtetia.reader.ui.MainActivityModule#provideMainActivity}.
     */
    public static final class ProvideMainActivityProvidesAdapter extends ProvidesBinding<MainActivity>
            implements Provider<MainActivity> {
        private final MainActivityModule module;

        public ProvideMainActivityProvidesAdapter(MainActivityModule module) {
            // Arguments are the provide key, the singleton flag from @Singleton, and the module
            // class and method names that Dagger uses in error messages.
            super("com.valtetia.reader.ui.MainActivity", true, "com.valtetia.reader.ui.MainActivityModule", "provideMainActivity");
            this.module = module;
            // Library bindings are not reported as errors when the graph is validated and nothing
            // uses them.
            setLibrary(true);
        }

        @Override
        public MainActivity get() {
            return createMainActivity();
        }

        public MainActivity createMainActivity() {
            return module.provideMainActivity();
        }
    }

    /**
     * Binding for {@link com.valtetia.reader.ui.MainActivityModule#provideContext}.
     */
    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
            implements Provider<Context> {
        private final MainActivityModule module;

        public ProvideContextProvidesAdapter(MainActivityModule module) {
            // Singleton flag is false because provideContext lacks @Singleton, so each request
            // calls the module again, though it returns the same activity anyway.
            super("android.content.Context", false, "com.valtetia.reader.ui.MainActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Context get() {
            return createContext();
        }

        public Context createContext() {
            return module.provideContext();
        }
    }

    /**
     * Binding for {@link com.valtetia.reader.ui.MainActivityModule#provideFragmentManager}.
     */
    public static final class ProvideFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager>
            implements Provider<FragmentManager> {
        private final MainActivityModule module;

        public ProvideFragmentManagerProvidesAdapter(MainActivityModule module) {
            // Singleton flag is true, so one FragmentManager serves the whole activity graph.
            super("android.support.v4.app.FragmentManager", true, "com.valtetia.reader.ui.MainActivityModule", "provideFragmentManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public FragmentManager get() {
            return createFragmentManager();
        }

        public FragmentManager createFragmentManager() {
            return module.provideFragmentManager();
        }
    }

    /**
     * Binding for {@link com.valtetia.reader.ui.MainActivityModule#provideLocalBookFragment}.
     */
    public static final class ProvideLocalBookFragmentProvidesAdapter extends ProvidesBinding<LocalBookFragment>
            implements Provider<LocalBookFragment> {
        private final MainActivityModule module;

        public ProvideLocalBookFragmentProvidesAdapter(MainActivityModule module) {
            // The true flag lets the graph wrap this binding so provideLocalBookFragment runs once
            // per graph; calling get on this adapter directly builds a new fragment each time.
            super("com.valtetia.reader.ui.LocalBookFragment", true, "com.valtetia.reader.ui.MainActivityModule", "provideLocalBookFragment");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public LocalBookFragment get() {
            return createLocalBookFragment();
        }

        public LocalBookFragment createLocalBookFragment() {
            return module.provideLocalBookFragment();
        }
    }

    /**
     * Binding for {@link com.valtetia.reader.ui.MainActivityModule#provideNavFragment}.
     */
    public static final class ProvideNavFragmentProvidesAdapter extends ProvidesBinding<NavFragment>
            implements Provider<NavFragment> {
        private final MainActivityModule module;

        public ProvideNavFragmentProvidesAdapter(MainActivityModule module) {
            // Singleton like the other fragment bindings, so MainActivity and any other injection
            // target share one NavFragment.
            super("com.valtetia.reader.ui.search.nav.NavFragment", true, "com.valtetia.reader.ui.MainActivityModule", "provideNavFragment");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public NavFragment get() {
            return createNavFragment();
        }

        public NavFragment createNavFragment() {
            return module.provideNavFragment();
        }
    }

    /**
     * Binding for {@link com.valtetia.reader.ui.MainActivityModule#provideMoreFragment}.
     */
    public static final class ProvideMoreFragmentProvidesAdapter extends ProvidesBinding<MoreFragment>
            implements Provider<MoreFragment> {
        private final MainActivityModule module;

        public ProvideMoreFragmentProvidesAdapter(MainActivityModule module) {
            // Singleton, so the pager's TAB_MORE page and the activity field refer to one
            // MoreFragment.
            super("com.valtetia.reader.ui.search.more.MoreFragment", true, "com.valtetia.reader.ui.MainActivityModule", "provideMoreFragment");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public MoreFragment get() {
            return createMoreFragment();
        }

        public MoreFragment createMoreFragment() {
            return module.provideMoreFragment();
        }
    }
}
