/*
 * Keeps only the API key, and its builder lacks the SDK's other settings.
 */
package com.yandex.metrica;

/**
 * Stand-in for the AppMetrica SDK's activation settings (com.yandex.metrica): holds the API key.
 */
public final class YandexMetricaConfig {

    public final String apiKey;

    private YandexMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String mApiKey;

        private Builder(String apiKey) {
            mApiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(mApiKey);
        }
    }
}
