/*
 * Lets the Dagger object graph create and fill a SearchActivity. attach asks the linker for two
 * bindings: one that provides AdsHttpRequest, and the members binding of the BaseActionBarActivity
 * superclass. getDependencies reports both as members-injection dependencies. injectMembers sets
 * the activity's own field and then hands the same object to the superclass binding, and get
 * builds an instance and injects it. attach must run before get or injectMembers, because both
 * binding fields stay null until then.
 */
package com.valtetia.reader.ui.search;

import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.ui.base.BaseActionBarActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SearchActivity>} that injects the annotated fields
 * and provides new instances.
 */
public final class SearchActivity$$InjectAdapter extends Binding<SearchActivity>
        implements MembersInjector<SearchActivity>, Provider<SearchActivity> {
  private Binding<AdsHttpRequest> adsHttpRequestBinding;
  private Binding<BaseActionBarActivity> baseActionBarActivityBinding;

  public SearchActivity$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; false marks the
    // binding as not a singleton, so each get returns a new activity.
    super("com.valtetia.reader.ui.search.SearchActivity", "members/com.valtetia.reader.ui.search.SearchActivity", false, SearchActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    adsHttpRequestBinding = (Binding<AdsHttpRequest>) linker.requestBinding("com.valtetia.reader.request.AdsHttpRequest", SearchActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so only field injection is linked for it and
    // no provider is needed.
    baseActionBarActivityBinding = (Binding<BaseActionBarActivity>) linker.requestBinding("members/com.valtetia.reader.ui.base.BaseActionBarActivity", SearchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(adsHttpRequestBinding);
    injectMembersBindings.add(baseActionBarActivityBinding);
  }

  @Override public SearchActivity get() {
    SearchActivity result = new SearchActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SearchActivity object) {
    object.adsHttpRequest = adsHttpRequestBinding.get();
    // Own fields are set first and superclass fields after, on the same object.
    baseActionBarActivityBinding.injectMembers(object);
  }

}
