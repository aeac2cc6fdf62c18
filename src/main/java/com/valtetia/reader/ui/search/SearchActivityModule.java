/*
 * An empty Dagger module that only declares which generated activities may be injected.
 */
package com.valtetia.reader.ui.search;

@dagger.Module(library = true, complete = false, injects = {
        SearchActivity_.class,
        CrWebViewActivity_.class,
})
public class SearchActivityModule {
}
