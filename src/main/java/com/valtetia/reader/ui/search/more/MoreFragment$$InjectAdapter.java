/*
 * Lets the dependency graph build and fill a MoreFragment. attach looks up three bindings by
 * string key through the linker, getDependencies reports them as members-injection dependencies,
 * and injectMembers copies each binding's current value into the fragment's fields. attach must
 * run before injectMembers or get, because until then all three binding fields are null.
 */
package com.valtetia.reader.ui.search.more;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.request.HotTagsHttpRequest;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MoreFragment$$InjectAdapter extends Binding<MoreFragment> implements MembersInjector<MoreFragment>, Provider<MoreFragment> {
  private Binding<HotTagsHttpRequest> hotTagsBinding;
  private Binding<DisplayImageOptions> siteOptionsBinding;
  private Binding<AdsHttpRequest> adsBinding;

  /**
   * Both keys are the fragment's class name, the second with a members/ prefix; false marks it as
   * not a singleton, so each get builds a new instance.
   */
  public MoreFragment$$InjectAdapter() {
    super("com.valtetia.reader.ui.search.more.MoreFragment", "members/com.valtetia.reader.ui.search.more.MoreFragment", false, MoreFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    hotTagsBinding = (Binding<HotTagsHttpRequest>) linker.requestBinding("com.valtetia.reader.request.HotTagsHttpRequest", MoreFragment.class, getClass().getClassLoader());
    // The key carries the Named site qualifier, so it resolves only to options bound under that
    // name, matching the field's @Named("site").
    siteOptionsBinding = (Binding<DisplayImageOptions>) linker.requestBinding("@javax.inject.Named(value=site)/com.nostra13.universalimageloader.core.DisplayImageOptions", MoreFragment.class, getClass().getClassLoader());
    adsBinding = (Binding<AdsHttpRequest>) linker.requestBinding("com.valtetia.reader.request.AdsHttpRequest", MoreFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the no-argument constructor needs no dependencies.
    injectMembersBindings.add(hotTagsBinding);
    injectMembersBindings.add(siteOptionsBinding);
    injectMembersBindings.add(adsBinding);
  }

  @Override
  public MoreFragment get() {
    MoreFragment result = new MoreFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MoreFragment object) {
    object.hotTagsRequest = hotTagsBinding.get();
    object.siteImageOptions = siteOptionsBinding.get();
    object.adsRequest = adsBinding.get();
  }
}
