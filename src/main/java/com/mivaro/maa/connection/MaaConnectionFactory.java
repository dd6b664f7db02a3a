/*
 * Opens connections through the shared MAAManager client and turns an IOException into an
 * unchecked IllegalStateException, so callers need no throws clause.
 */
package com.mivaro.maa.connection;

import com.mivaro.maa.MAAManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 走 Https 加速的连接：由加速库在连接层接管，这里按普通连接打开
 */
public final class MaaConnectionFactory {

    private MaaConnectionFactory() {
    }

    public static HttpURLConnection open(URL url) {
        try {
            return MAAManager.httpClient.createConnection(url);
        } catch (IOException e) {
            throw new IllegalStateException("open " + url + " failure", e);
        }
    }
}
