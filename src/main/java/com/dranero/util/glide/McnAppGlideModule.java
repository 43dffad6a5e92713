/*
 * Configures Glide for the whole app: applyOptions sets memory cache, disk cache and bitmap pool
 * sizes when Glide is built, and registerComponents routes every GlideUrl image load through an
 * OkHttp client. That client comes from getHttpClient, which combines getSSLSocketFactory, itself
 * built from getTrustManagers, with getHostnameVerifier. Manifest scanning for other Glide modules
 * is turned off, so this module is the only configuration Glide reads.
 */
package com.dranero.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.dranero.util.SdcardUtil;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

@GlideModule
public class McnAppGlideModule extends AppGlideModule {
    /**
     * 磁盘图片缓存目录
     */
    private static final String GLIDE_DISK_CACHE_FODLER = "GlideDiskImgCache";
    /**
     * 磁盘缓存大小
     */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024; // 100M


    /**
     * 使用系统默认的主机名校验
     *
     * @return HostnameVerifier
     */
    private static HostnameVerifier getHostnameVerifier() {
        // The verifier adds no rules of its own. It passes each hostname and session to the
        // platform default verifier and returns its answer.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Each call builds a new client with a new SSL context, so callers that want one shared
     * connection pool must keep the result themselves.
     */
    public static OkHttpClient getHttpClient() {
        // Applies as 20 seconds to each of the connect, read and write phases below, not as one
        // budget for the whole call.
        long timeout = 20;
        return new OkHttpClient.Builder()
                //连接超时时间
                .connectTimeout(timeout, TimeUnit.SECONDS)
                //读取超时时间
                .readTimeout(timeout, TimeUnit.SECONDS)
                //写超时时间
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .sslSocketFactory(getSSLSocketFactory())
                .hostnameVerifier(getHostnameVerifier()).build();
    }

    /**
     * 使用系统默认证书校验的 SSLSocketFactory
     *
     * @return SSLSocketFactory
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        try {
            // Initialised with no key managers, so no client certificate is offered. Server
            // certificates are checked by the default trust managers from getTrustManagers.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure becomes an unchecked exception, so getHttpClient, and through it
            // registerComponents, fails rather than returning a client.
            throw new RuntimeException(e);
        }
    }

    /**
     * @return 系统默认的 TrustManager
     */
    private static TrustManager[] getTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    /**
     * 如果是 AppGlideModule 请在这里加入配置
     *
     * @param context Context
     * @param builder GlideBuilder
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The heap limit is cast to int before dividing. A 256 MB limit (268435456 bytes) gives
        // 33554432 bytes, which is 32 MB.
        int memoryCacheSize = ((int) Runtime.getRuntime().maxMemory()) / 8;  //固定图片最大缓存
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        //自定义磁盘缓存
        if (SdcardUtil.isSDCardEnable()) {
            // The limit is 104857600 bytes in a folder named GlideDiskImgCache. This factory
            // prefers the external cache directory, and the branch below keeps the same folder and
            // size inside internal storage.
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, GLIDE_DISK_CACHE_FODLER, DISK_CACHE_SIZE));
        } else {
            //设置磁盘缓存大小
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, GLIDE_DISK_CACHE_FODLER, DISK_CACHE_SIZE));
        }
        //设置图片池大小
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The super call is kept before the replacement, so any default registration it makes
        // happens first.
        super.registerComponents(context, glide, registry);
        // replace drops the existing GlideUrl-to-InputStream loaders, so image URLs are fetched
        // only through this OkHttp client and its 20-second timeouts.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getHttpClient()));
    }

    //告知 Glide 是否需要解析 AndroidManifest 中的 GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide ignores GlideModule entries declared in AndroidManifest.
        return false; //返回false禁用
    }

}
