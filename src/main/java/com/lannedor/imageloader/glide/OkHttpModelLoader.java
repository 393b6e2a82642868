/*
 * Lets Glide fetch URL models with OkHttp: the Factory hands each new loader one Call.Factory, and
 * every fetcher the loader builds issues its request through that same factory.
 */
package com.lannedor.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Each call builds a new stream fetcher for the given URL.
        return buildFetcher(model, width, height);
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(callFactory, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Volatile together with the locked second check makes the lazily created shared client
         * visible to all threads and created once.
         */
        private static volatile Call.Factory defaultClient;

        private Call.Factory callFactory;

        /**
         * The no-argument form, used by OkHttpGlideModule, shares one OkHttpClient across all
         * loaders in the process.
         */
        public Factory() {
            this(getDefaultClient());
        }

        public Factory(Call.Factory client) {
            this.callFactory = client;
        }

        private static Call.Factory getDefaultClient() {
            if (defaultClient == null) {
                synchronized (Factory.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                }
            }
            return defaultClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpModelLoader(callFactory);
        }

        /**
         * Nothing to release here, since the shared client outlives the factory.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }


}
