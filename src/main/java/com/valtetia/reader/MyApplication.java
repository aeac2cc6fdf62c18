/*
 * Sets up the image loader and builds the object graph when the application starts; screens then
 * fetch the graph through getObjectGraph.
 */
package com.valtetia.reader;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dagger.ObjectGraph;

import org.androidannotations.annotations.EApplication;

/**
 * Holds the application-wide object graph that the screens extend with their own modules.
 */
@EApplication
public class MyApplication extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Built once per process, with the application as the module's context.
        objectGraph = ObjectGraph.create(new AppModule(this));
    }

    /**
     * Returns null until onCreate has run.
     */
    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }
}
