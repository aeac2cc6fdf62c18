/*
 * Dagger 1 binding for MainActivity that can both create an instance and fill the five injected
 * fields of an existing one. attach must run first: it asks the Linker for the bindings of the two
 * search fragments, LocalBookFragment, the books DAO and the event bus by their string keys. The
 * later get and injectMembers calls read from those bindings. getDependencies reports the same
 * bindings so the graph can link and check them.
 */
package com.valtetia.reader.ui;

import com.squareup.otto.Bus;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.ui.search.more.MoreFragment;
import com.valtetia.reader.ui.search.nav.NavFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter
        extends Binding<MainActivity>
        implements MembersInjector<MainActivity>, Provider<MainActivity>
{

    private Binding<NavFragment> navFragmentBinding;
    private Binding<MoreFragment> moreFragmentBinding;
    private Binding<LocalBookFragment> localBookFragmentBinding;
    private Binding<BooksTableDao> booksTableDaoBinding;
    private Binding<Bus> busBinding;

    public MainActivity$$InjectAdapter() {
        // The first key is for providing instances and the members/ key is for field injection;
        // false marks the binding as not a singleton.
        super("com.valtetia.reader.ui.MainActivity"
                , "members/com.valtetia.reader.ui.MainActivity"
                , false
                , MainActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // MainActivity.class is passed as the requiring type, which Dagger names when it reports a
        // binding it cannot resolve.
        navFragmentBinding = (Binding<NavFragment>) linker.requestBinding("com.valtetia.reader.ui.search.nav.NavFragment"
                , MainActivity.class, getClass()
                .getClassLoader());
        moreFragmentBinding = (Binding<MoreFragment>) linker.requestBinding("com.valtetia.reader.ui.search.more.MoreFragment"
                , MainActivity.class, getClass()
                .getClassLoader());
        localBookFragmentBinding = (Binding<LocalBookFragment>) linker.requestBinding("com.valtetia.reader.ui.LocalBookFragment"
                , MainActivity.class
                , getClass().getClassLoader());
        booksTableDaoBinding = (Binding<BooksTableDao>) linker.requestBinding("com.valtetia.reader.database.BooksTableDao"
                , MainActivity.class, getClass()
                .getClassLoader());
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainActivity.class, getClass()
                .getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five belong in the members set because they are injected into fields, not
        // constructor parameters.
        injectMembersBindings.add(navFragmentBinding);
        injectMembersBindings.add(moreFragmentBinding);
        injectMembersBindings.add(localBookFragmentBinding);
        injectMembersBindings.add(booksTableDaoBinding);
        injectMembersBindings.add(busBinding);
    }

    @Override
    public MainActivity get() {
        // Builds with the no-argument constructor and then fills the fields, so get also depends
        // on attach having run.
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        // For keys that MainActivityModule provides with @Singleton, repeated injections within
        // one graph receive the same object.
        object.navFragment = navFragmentBinding.get();
        object.moreFragment = moreFragmentBinding.get();
        object.localBookFragment = localBookFragmentBinding.get();
        object.booksTableDao = booksTableDaoBinding.get();
        object.bus = busBinding.get();
    }

}
