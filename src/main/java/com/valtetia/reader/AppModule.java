/*
 * Declares how the app-wide objects are built, each created once per object graph. They are the
 * application, an event bus, an AQuery, database access and helpers, URL settings and image
 * options. Objects that need others receive them as parameters, so the database helper is shared
 * by the shelf DAO and the favorites helper.
 */
package com.valtetia.reader;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.configs.BaseUrls;
import com.valtetia.reader.configs.ReleaseUrls;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.database.DatabaseHelper;
import com.valtetia.reader.helper.FavHelper;
import com.valtetia.reader.ui.detail.DetailActivity_;
import com.valtetia.reader.ui.fav.FavActivity_;
import com.valtetia.reader.ui.reader.BookReaderActivity_;
import com.valtetia.reader.ui.sdfile.FileScanActivity_;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide singletons; the rest of the graph is built from @Inject constructors and fields.
 */
@Module(
        injects = {DetailActivity_.class, FavActivity_.class, FileScanActivity_.class,
                BookReaderActivity_.class, Bus.class},
        library = true,
        complete = false)
public class AppModule {

    private final MyApplication application;

    // The application given here backs provideApplication, AQuery, DatabaseHelper and
    // MyBookHelper.
    public AppModule(MyApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    MyApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    Bus provideBus() {
        // ThreadEnforcer.ANY lets events be posted and handlers registered from any thread, not
        // only the main one.
        return new Bus(ThreadEnforcer.ANY);
    }

    @Provides
    @Singleton
    AQuery provideAQuery() {
        return new AQuery(application);
    }

    @Provides
    @Singleton
    BaseUrls provideBaseUrls(ReleaseUrls releaseUrls) {
        // Binds the interface to the release configuration; whatever this returns is what every
        // BaseUrls injection gets.
        return releaseUrls;
    }

    @Provides
    @Singleton
    DatabaseHelper provideDatabaseHelper() {
        return new DatabaseHelper(application);
    }

    @Provides
    @Singleton
    BooksTableDao provideBooksTableDao(DatabaseHelper helper) {
        return new BooksTableDao(helper);
    }

    @Provides
    @Singleton
    FavHelper provideFavHelper(DatabaseHelper helper) {
        return new FavHelper(helper);
    }

    @Provides
    @Singleton
    MyBookHelper provideMyBookHelper(BooksTableDao dao, AQuery aQuery, BaseUrls baseUrls) {
        return new MyBookHelper(application, dao, aQuery, baseUrls);
    }

    @Provides
    @Singleton
    @Named("site")
    DisplayImageOptions provideSiteImageOptions() {
        // Images shown with these options are kept in both the memory and the disk cache.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
