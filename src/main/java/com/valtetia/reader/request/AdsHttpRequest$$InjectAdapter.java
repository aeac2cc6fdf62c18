/*
 * Dagger binding that creates and fills AdsHttpRequest. attach() resolves the bindings for the
 * three injected fields and for the members injector of AQueryHttpHandler; get() calls the no-arg
 * constructor and then injectMembers(), which sets each field from its binding and finally
 * delegates to the superclass injector. attach() has to run before get() or injectMembers(), since
 * the binding fields stay null until then.
 */
package com.valtetia.reader.request;

import com.androidquery.AQuery;
import com.valtetia.reader.base.DeviceHelper;
import com.valtetia.reader.configs.BaseUrls;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} implementation for {@link AdsHttpRequest}.
 */
public final class AdsHttpRequest$$InjectAdapter extends Binding<AdsHttpRequest>
    implements MembersInjector<AdsHttpRequest>, Provider<AdsHttpRequest> {
  private Binding<AQuery> aQuery;
  private Binding<BaseUrls> baseUrls;
  private Binding<DeviceHelper> deviceHelper;
  private Binding<AQueryHttpHandler> supertype;

  @SuppressWarnings("unchecked")
  public AdsHttpRequest$$InjectAdapter() {
    // Arguments are the provide key, the members key, false for a non-singleton binding, and the
    // class as the requiring object.
    super("com.valtetia.reader.request.AdsHttpRequest", "members/com.valtetia.reader.request.AdsHttpRequest", false, AdsHttpRequest.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    aQuery = (Binding<AQuery>) linker.requestBinding("com.androidquery.AQuery", AdsHttpRequest.class, getClass().getClassLoader());
    baseUrls = (Binding<BaseUrls>) linker.requestBinding("com.valtetia.reader.configs.BaseUrls", AdsHttpRequest.class, getClass().getClassLoader());
    deviceHelper = (Binding<DeviceHelper>) linker.requestBinding("com.valtetia.reader.base.DeviceHelper", AdsHttpRequest.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, so only its field injection is used, never
    // its constructor.
    supertype = (Binding<AQueryHttpHandler>) linker.requestBinding("members/com.valtetia.reader.request.AQueryHttpHandler", AdsHttpRequest.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings needed to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members bindings because they serve field injection; nothing is added to
    // getBindings since the constructor takes no arguments.
    injectMembersBindings.add(aQuery);
    injectMembersBindings.add(baseUrls);
    injectMembersBindings.add(deviceHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code AdsHttpRequest}.
   */
  @Override
  public AdsHttpRequest get() {
    AdsHttpRequest result = new AdsHttpRequest();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code result}.
   */
  @Override
  public void injectMembers(AdsHttpRequest object) {
    object.aQuery = aQuery.get();
    object.baseUrls = baseUrls.get();
    object.deviceHelper = deviceHelper.get();
    // Fills the fields declared in AQueryHttpHandler; without it those inherited dependencies
    // would stay null.
    supertype.injectMembers(object);
  }

}
