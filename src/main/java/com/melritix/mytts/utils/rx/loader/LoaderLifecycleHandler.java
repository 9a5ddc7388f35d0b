package com.melritix.mytts.utils.rx.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import rx.Observable;
import rx.Subscription;

/**
 * LifecycleHandler over a screen's LoaderManager: each request is kept, replayed, in a loader
 * under its id, so that it outlives a configuration change and is cancelled when the screen is
 * gone for good or the id is cleared or reloaded.
 */
public final class LoaderLifecycleHandler implements LifecycleHandler {

    private final Context mContext;
    private final LoaderManager mLoaderManager;

    private LoaderLifecycleHandler(Context context, LoaderManager loaderManager) {
        mContext = context.getApplicationContext();
        mLoaderManager = loaderManager;
    }

    public static LifecycleHandler create(Context context, LoaderManager loaderManager) {
        return new LoaderLifecycleHandler(context, loaderManager);
    }

    /** Joins the request already kept under the id, or keeps this one there. */
    @Override
    public <T> Observable.Transformer<T, T> load(int id) {
        return observable -> {
            Loader<Object> loader = mLoaderManager.getLoader(id);
            if (!(loader instanceof RxLoader)) {
                loader = mLoaderManager.initLoader(id, null, new Callbacks(mContext, observable));
            }
            return ((RxLoader) loader).observable();
        };
    }

    /** Cancels the request kept under the id and keeps this one there instead. */
    @Override
    public <T> Observable.Transformer<T, T> reload(int id) {
        return observable -> {
            Loader<Object> loader = mLoaderManager.restartLoader(id, null, new Callbacks(mContext, observable));
            return ((RxLoader) loader).observable();
        };
    }

    @Override
    public void clear(int id) {
        mLoaderManager.destroyLoader(id);
    }

    private static final class Callbacks implements LoaderManager.LoaderCallbacks<Object> {
        private final Context mContext;
        private final Observable<?> mObservable;

        Callbacks(Context context, Observable<?> observable) {
            mContext = context;
            mObservable = observable;
        }

        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            return new RxLoader(mContext, mObservable);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
        }
    }

    /** Runs its request once, on the first subscription, and replays it to every subscriber. */
    private static final class RxLoader extends Loader<Object> {
        private final Observable<?> mObservable;
        private Subscription mConnection;

        RxLoader(Context context, Observable<?> source) {
            super(context);
            mObservable = source.replay().autoConnect(1, subscription -> mConnection = subscription);
        }

        @SuppressWarnings("unchecked")
        <T> Observable<T> observable() {
            return (Observable<T>) mObservable;
        }

        @Override
        protected void onReset() {
            if (mConnection != null) {
                mConnection.unsubscribe();
            }
        }
    }
}
