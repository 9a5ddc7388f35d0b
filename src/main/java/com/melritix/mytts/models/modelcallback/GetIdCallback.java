package com.melritix.mytts.models.modelcallback;

/**
 * Обобщенный интерфейс для получения идентификатора.
 */

public interface GetIdCallback {
    /**
     * Returns a boxed Long, so implementations may return null when no id is known.
     */
    public Long getId();
}
