/*
 * Static helpers for screens: web view settings, handing non-web links to other apps, Glide image
 * loading, view capture and QR code rendering. The methods share no state; the only constant is
 * the size of the QR bitmap.
 */
package com.veldalin.youli2.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.ImageUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class UiHelper {
    /**
     * Width and height of the QR bitmap in pixels, so its pixel array holds 400 squared, or
     * 160000, ints.
     */
    private static final int QR_SIZE = 400;

    /**
     * The settings every web page of the app needs: scripts, storage, zoom to fit, and HTTP images
     * and media (not HTTP scripts) in HTTPS pages.
     */
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * A link to another app (any scheme but http/https, e.g. weixin:// or an intent: link) is
     * handed to the system; true when it was, so the page does not load it. Web links give false.
     */
    public static boolean openUrlOrApp(Activity activity, String url) {
        // A null url also gives false.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // intent: links are parsed with their extras and target. Any other scheme becomes a
            // plain VIEW intent on the uri.
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // BROWSABLE and a null component limit the parsed intent to activities that accept
            // links from a browser, instead of the component the link names.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            // No app for the link: it is still kept from the page.
            e.printStackTrace();
        }
        return true;
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // Glide crops the image to a circle before it is shown.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Loads the image scaled to fit, with the given placeholder and error images. */
    public static void loadFitImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().fitCenter().placeholder(placeholderRes).error(errorRes))
                .into(imageView);
    }

    /** The view drawn into a bitmap, or null when it has no size yet. */
    public static Bitmap captureView(View view) {
        return ImageUtil.view2Bitmap(view);
    }

    /** Shows the text as a QR code (black on white) in the image view. */
    public static void setQrCode(ImageView imageView, String content) {
        // Null or empty content leaves the image view unchanged.
        if (content == null || content.isEmpty()) {
            return;
        }
        try {
            // ZXing scales the code to the requested 400 by 400 and pads it with a white margin.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major fill: pixel (x, y) goes to index y * 400 + x, so (3, 2) lands at
                    // 803.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // At 4 bytes a pixel, the 400 by 400 bitmap takes 640000 bytes.
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
