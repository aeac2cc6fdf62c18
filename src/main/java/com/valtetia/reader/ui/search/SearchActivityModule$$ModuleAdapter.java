/*
 * Dagger manifest for SearchActivityModule. It names the two generated activities the module may
 * inject, declares no static injections or included modules, and creates module instances.
 */
package com.valtetia.reader.ui.search;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link SearchActivityModule}.
 */
public final class SearchActivityModule$$ModuleAdapter extends ModuleAdapter<SearchActivityModule> {
  private static final String[] INJECTS = { "members/com.valtetia.reader.ui.search.SearchActivity_", "members/com.valtetia.reader.ui.search.CrWebViewActivity_", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };


  public SearchActivityModule$$ModuleAdapter() {
    // These flags match the module annotation: incomplete lets dependencies come from the parent
    // graph, and library keeps unused bindings from being reported.
    super(SearchActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public SearchActivityModule newModule() {
    return new SearchActivityModule();
  }
}
