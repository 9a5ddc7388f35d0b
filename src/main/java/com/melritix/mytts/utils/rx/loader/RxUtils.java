package com.melritix.mytts.utils.rx.loader;

import io.reactivex.FlowableTransformer;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on a background thread and delivers its results on the main thread.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> Observable.Transformer<T, T> async() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** RxJava 2 form of async. */
    public static <T> FlowableTransformer<T, T> asyncForFlowable() {
        return flowable -> flowable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
