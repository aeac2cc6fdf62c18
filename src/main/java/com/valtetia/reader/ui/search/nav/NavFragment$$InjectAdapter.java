/*
 * Supplies NavFragment instances to Dagger's object graph and fills their three injected fields.
 * attach looks up one binding per field by key, getDependencies reports those bindings as
 * members-injection dependencies, and injectFields copies each binding's value into the matching
 * fragment field. get builds a new fragment and fills it, while injectMembers fills one that
 * already exists; both rely on attach having run first, because the binding fields stay null until
 * then.
 */
package com.valtetia.reader.ui.search.nav;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.request.HotTagsHttpRequest;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NavFragment>} implementation.
 * <p/>
 * This class contains the DI framework generated members/fields injection methods
 */
public final class NavFragment$$InjectAdapter extends Binding<NavFragment>
        implements MembersInjector<NavFragment>, Provider<NavFragment> {
    private Binding<HotTagsHttpRequest> hotTagsBinding;
    private Binding<DisplayImageOptions> siteOptionsBinding;
    private Binding<AdsHttpRequest> adsBinding;

    @Override
    public NavFragment get() {
        NavFragment result = new NavFragment();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(NavFragment target) {
        injectFields(target);
    }

    public NavFragment$$InjectAdapter() {
        // The first key is used to provide whole instances, the "members/" key is used for
        // field-only injection, and false marks the binding as not a singleton, so each get()
        // builds a new fragment.
        super("com.valtetia.reader.ui.search.nav.NavFragment", "members/com.valtetia.reader.ui.search.nav.NavFragment", false, NavFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        hotTagsBinding = (Binding<HotTagsHttpRequest>) linker.requestBinding("com.valtetia.reader.request.HotTagsHttpRequest", NavFragment.class, getClass().getClassLoader());
        // The key carries the Named("site") qualifier, so it only matches a DisplayImageOptions
        // bound under that name, the same qualifier as on NavFragment's field.
        siteOptionsBinding = (Binding<DisplayImageOptions>) linker.requestBinding("@javax.inject.Named(value=site)/com.nostra13.universalimageloader.core.DisplayImageOptions", NavFragment.class, getClass().getClassLoader());
        adsBinding = (Binding<AdsHttpRequest>) linker.requestBinding("com.valtetia.reader.request.AdsHttpRequest", NavFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into getBindings, because they fill fields
        // rather than constructor arguments.
        injectMembersBindings.add(hotTagsBinding);
        injectMembersBindings.add(siteOptionsBinding);
        injectMembersBindings.add(adsBinding);
    }

    public void injectFields(NavFragment object) {
        object.hotTagsRequest = hotTagsBinding.get();
        object.siteImageOptions = siteOptionsBinding.get();
        object.adsRequest = adsBinding.get();
    }

}
