/*
 * Registers AppModule's provider methods with Dagger's runtime graph without reflecting over the
 * module. The constructor hands Dagger the module's settings, and getBindings contributes one
 * binding per key, each wrapping the same module instance. When the graph links, a binding that
 * takes arguments requests its dependencies in attach and reports them in getDependencies. Its get
 * then calls the matching provider method with the linked values. Every binding here is flagged as
 * a singleton, so the graph keeps the first object produced for each key.
 */
package com.valtetia.reader;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Bus;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.configs.BaseUrls;
import com.valtetia.reader.configs.ReleaseUrls;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.database.DatabaseHelper;
import com.valtetia.reader.helper.FavHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AppModule}.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Members keys of the screens that inject themselves from the application graph, and of the Bus
   * that AdItemView gets from it.
   */
  private static final String[] INJECTS = { "members/com.valtetia.reader.ui.detail.DetailActivity_", "members/com.valtetia.reader.ui.fav.FavActivity_", "members/com.valtetia.reader.ui.sdfile.FileScanActivity_", "members/com.valtetia.reader.ui.reader.BookReaderActivity_", "members/com.squareup.otto.Bus", };
  /**
   * No class gets static fields injected, and this module includes no other module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppModule$$ModuleAdapter() {
    // The flags mirror the @Module annotation. The module overrides nothing and is incomplete
    // because some dependencies, such as ReleaseUrls, are bound elsewhere. It is also a library,
    // so bindings that nothing injects don't fail validation.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, AppModule module) {
    // Keys are fully qualified type names, and a qualified type is prefixed with its annotation.
    // Every adapter holds the one module passed in, so all provider methods see the same
    // application field.
    bindings.contributeProvidesBinding("com.valtetia.reader.MyApplication", new ProvideApplicationProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.androidquery.AQuery", new ProvideAQueryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.valtetia.reader.configs.BaseUrls", new ProvideBaseUrlsProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.valtetia.reader.database.DatabaseHelper", new ProvideDatabaseHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.valtetia.reader.database.BooksTableDao", new ProvideBooksTableDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.valtetia.reader.helper.FavHelper", new ProvideFavHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.valtetia.reader.base.MyBookHelper", new ProvideMyBookHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=site)/com.nostra13.universalimageloader.core.DisplayImageOptions", new ProvideSiteImageOptionsProvidesAdapter(module));
    // Reflective bindings key the qualifier the way this JDK prints annotations.
    bindings.contributeProvidesBinding("@javax.inject.Named(\"site\")/com.nostra13.universalimageloader.core.DisplayImageOptions", new ProvideSiteImageOptionsProvidesAdapter(module));
  }

  /**
   * Hands out the application the module was built with. It takes no dependencies, so it needs no
   * attach or getDependencies.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<MyApplication>
      implements Provider<MyApplication> {
    private final AppModule module;

    public ProvideApplicationProvidesAdapter(AppModule module) {
      // The arguments are the provided key, the singleton flag, and the module class and method
      // that Dagger names in its diagnostics.
      super("com.valtetia.reader.MyApplication", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideApplication");
      this.module = module;
      // Marks the binding as coming from a library module, so it is not reported when no injection
      // point uses it.
      setLibrary(true);
    }

    @Override
    public MyApplication get() {
      return module.provideApplication();
    }
  }

  /**
   * Because of the singleton flag, every injection of Bus from this graph receives the same
   * instance.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final AppModule module;

    public ProvideBusProvidesAdapter(AppModule module) {
      super("com.squareup.otto.Bus", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      return module.provideBus();
    }
  }

  public static final class ProvideAQueryProvidesAdapter extends ProvidesBinding<AQuery>
      implements Provider<AQuery> {
    private final AppModule module;

    public ProvideAQueryProvidesAdapter(AppModule module) {
      super("com.androidquery.AQuery", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideAQuery");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AQuery get() {
      return module.provideAQuery();
    }
  }

  public static final class ProvideBaseUrlsProvidesAdapter extends ProvidesBinding<BaseUrls>
      implements Provider<BaseUrls> {
    private final AppModule module;
    /**
     * Filled by attach during linking; get would throw a NullPointerException if called before
     * then.
     */
    private Binding<ReleaseUrls> releaseUrls;

    public ProvideBaseUrlsProvidesAdapter(AppModule module) {
      super("com.valtetia.reader.configs.BaseUrls", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideBaseUrls");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // AppModule has no provider for ReleaseUrls, so the linker must resolve it through another
      // binding. AppModule.class is named as the requester in error reports, and the adapter's
      // class loader loads the type.
      releaseUrls = (Binding<ReleaseUrls>) linker.requestBinding("com.valtetia.reader.configs.ReleaseUrls", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reported so that graph validation and linking follow the edge from BaseUrls to
      // ReleaseUrls.
      getBindings.add(releaseUrls);
    }

    @Override
    public BaseUrls get() {
      // BaseUrls yields whatever object the ReleaseUrls binding supplies, passed through
      // unchanged.
      return module.provideBaseUrls(releaseUrls.get());
    }
  }

  public static final class ProvideDatabaseHelperProvidesAdapter extends ProvidesBinding<DatabaseHelper>
      implements Provider<DatabaseHelper> {
    private final AppModule module;

    public ProvideDatabaseHelperProvidesAdapter(AppModule module) {
      super("com.valtetia.reader.database.DatabaseHelper", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideDatabaseHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DatabaseHelper get() {
      return module.provideDatabaseHelper();
    }
  }

  public static final class ProvideBooksTableDaoProvidesAdapter extends ProvidesBinding<BooksTableDao>
      implements Provider<BooksTableDao> {
    private final AppModule module;
    /**
     * Linked to the DatabaseHelper binding of this same module.
     */
    private Binding<DatabaseHelper> helper;

    public ProvideBooksTableDaoProvidesAdapter(AppModule module) {
      super("com.valtetia.reader.database.BooksTableDao", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideBooksTableDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      helper = (Binding<DatabaseHelper>) linker.requestBinding("com.valtetia.reader.database.DatabaseHelper", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(helper);
    }

    @Override
    public BooksTableDao get() {
      // Both this DAO and FavHelper request the same DatabaseHelper key, so they work on the same
      // singleton helper and database.
      return module.provideBooksTableDao(helper.get());
    }
  }

  public static final class ProvideFavHelperProvidesAdapter extends ProvidesBinding<FavHelper>
      implements Provider<FavHelper> {
    private final AppModule module;
    private Binding<DatabaseHelper> helper;

    public ProvideFavHelperProvidesAdapter(AppModule module) {
      super("com.valtetia.reader.helper.FavHelper", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideFavHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Same key as the DAO's dependency, so the favorites use the one DatabaseHelper instance.
      helper = (Binding<DatabaseHelper>) linker.requestBinding("com.valtetia.reader.database.DatabaseHelper", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(helper);
    }

    @Override
    public FavHelper get() {
      return module.provideFavHelper(helper.get());
    }
  }

  public static final class ProvideMyBookHelperProvidesAdapter extends ProvidesBinding<MyBookHelper>
      implements Provider<MyBookHelper> {
    private final AppModule module;
    /**
     * MyBookHelper sits at the end of a chain. It needs the DAO, which needs DatabaseHelper, and
     * BaseUrls, which needs ReleaseUrls.
     */
    private Binding<BooksTableDao> dao;
    private Binding<AQuery> aQuery;
    private Binding<BaseUrls> baseUrls;

    public ProvideMyBookHelperProvidesAdapter(AppModule module) {
      super("com.valtetia.reader.base.MyBookHelper", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideMyBookHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The request order here does not set creation order; each dependency is produced when this
      // binding's get first asks for it.
      dao = (Binding<BooksTableDao>) linker.requestBinding("com.valtetia.reader.database.BooksTableDao", AppModule.class, getClass().getClassLoader());
      aQuery = (Binding<AQuery>) linker.requestBinding("com.androidquery.AQuery", AppModule.class, getClass().getClassLoader());
      baseUrls = (Binding<BaseUrls>) linker.requestBinding("com.valtetia.reader.configs.BaseUrls", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dao);
      getBindings.add(aQuery);
      getBindings.add(baseUrls);
    }

    @Override
    public MyBookHelper get() {
      // Argument order must match the provider method's parameters: DAO, then AQuery, then
      // BaseUrls.
      return module.provideMyBookHelper(dao.get(), aQuery.get(), baseUrls.get());
    }
  }

  /**
   * Supplies the image options qualified as Named("site"); it has no dependencies.
   */
  public static final class ProvideSiteImageOptionsProvidesAdapter extends ProvidesBinding<DisplayImageOptions>
      implements Provider<DisplayImageOptions> {
    private final AppModule module;

    public ProvideSiteImageOptionsProvidesAdapter(AppModule module) {
      // The key's prefix carries the qualifier, so only injection points asking for Named("site")
      // receive these options, not an unqualified DisplayImageOptions.
      super("@javax.inject.Named(value=site)/com.nostra13.universalimageloader.core.DisplayImageOptions", IS_SINGLETON, "com.valtetia.reader.AppModule", "provideSiteImageOptions");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DisplayImageOptions get() {
      return module.provideSiteImageOptions();
    }
  }
}
