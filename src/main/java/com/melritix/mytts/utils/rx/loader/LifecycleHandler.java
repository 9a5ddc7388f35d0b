/*
 * Declares Rx transformers for loading and reloading by integer id, plus clearing.
 */
package com.melritix.mytts.utils.rx.loader;

import rx.Observable;

public interface LifecycleHandler {
    <T> Observable.Transformer<T, T> load(int id);
    <T> Observable.Transformer<T, T> reload(int id);
    void clear(int id);
}
