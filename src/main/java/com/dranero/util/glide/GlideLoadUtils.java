/*
 * Wraps Glide requests that put images, GIFs and resource drawables into ImageViews, reached
 * through one lazily built instance plus two static helpers. Most instance methods post their work
 * to a Handler on the main looper, so they may be called from any thread, and the load begins only
 * when the main queue reaches it. glideScaleLoadImg, loadOneTimeGif, loadRealOneTimeGif and the
 * main-thread path of glideLoadImg(Context, int, ImageView) run on the calling thread instead.
 * Methods taking a Context pick the most specific with() overload (FragmentActivity, then
 * Activity, then any Context) and consult checkIsCanLoad for the activity-bound branches.
 * loadOneTimeGif and loadRealOneTimeGif limit playback to one loop, sum per-frame delays read
 * through reflection, and post a GifListener callback after that many milliseconds;
 * loadRealOneTimeGif keeps its listener in a shared field, so the latest call decides who is
 * notified.
 */
package com.dranero.util.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dranero.util.BaseUtils;
import com.dranero.util.UnitConvertUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideLoadUtils {
    /**
     * Handler bound to the main looper and created once in the private constructor. Every posted
     * Runnable runs on the UI thread in the order it was posted, which is also the thread Glide's
     * into(ImageView) requires.
     */
    private final Handler handler;

    /**
     * Returns false for null. For an Activity it returns true only while it is not destroyed on
     * API 17 and later, where isDestroyed exists, or not finishing on older APIs, where
     * isFinishing is the available signal. On API 17+ a finishing but not yet destroyed Activity
     * still passes. Any other Context, such as an Application, always passes.
     */
    private boolean checkIsCanLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !((Activity) context).isDestroyed();
            } else {
                return !((Activity) context).isFinishing();
            }
        }
        return true;
    }

    /**
     * Returns the single shared instance. The holder class is initialized on the first call, so
     * the instance and its main-thread Handler are created lazily and only once.
     */
    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM runs this class's static initializer once, on first access from
     * getInstance, so concurrent first calls see the same object without explicit locking.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    /**
     * Private so that getInstance is the only way to get an instance; the Handler built here is
     * shared by every posted load.
     */
    private GlideLoadUtils() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads a field by name from owner through reflection, including private fields declared in
     * superclasses. getDeclaredField only sees fields of the exact class, so the loop climbs one
     * superclass per failure. For example, for an owner of class A extends B where the field lives
     * in B, the lookup on A throws, ownerClass becomes B, and B's value is returned. Returns null
     * for a null owner, an empty or null name, a field not found before reaching Object, or a
     * field whose value is itself null; callers cannot tell these apart.
     */
    public static Object getValue(Object owner, String filedName) throws Exception {

        if (owner == null) return null;

        if (TextUtils.isEmpty(filedName)) return null;

        Class<?> ownerClass = owner.getClass();

        while (ownerClass != Object.class) {
            try {
                Field field = ownerClass.getDeclaredField(filedName);
                // setAccessible lets private and package-private fields of library classes be
                // read.
                field.setAccessible(true);
                return field.get(owner);
            } catch (Exception e) {
                // Any exception, not only NoSuchFieldException, moves the search up, so an access
                // failure on a found field is handled the same as a missing field.
                ownerClass = ownerClass.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 加载gif动画只加载一次
     *
     * @param resId gif 资源
     * @param view  imageview 加载gif
     */
    public static void loadGifImg(Context context, int resId, ImageView view) {

        // Static and not posted: the request starts on the caller's thread through
        // GlideApp.with(context) with no lifecycle check, so the caller supplies a live context
        // and must be on the main thread for into(view).
        GlideApp.with(context)
                .asGif()
                .load(resId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target, such as an error drawable if the options define one.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        try {
                            // A loop count of 1 makes the GifDrawable stop after a single pass
                            // instead of repeating.
                            resource.setLoopCount(1);
                            // The path constant state, then frameLoader, then gifDecoder follows
                            // private fields of Glide's GIF classes through getValue. A step that
                            // yields null ends the walk quietly, and any throw is absorbed by the
                            // Throwable catch, so display of the GIF is never blocked by it.
                            Drawable.ConstantState state = resource.getConstantState();

                            if (state != null) {
                                Object frameLoader = GlideLoadUtils.getValue(state, "frameLoader");
                                if (frameLoader != null) {
                                    Object gifDecoder = GlideLoadUtils.getValue(frameLoader, "gifDecoder");
                                    if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                                        GifDecoder tempGifDecoder = (GifDecoder) gifDecoder;

                                        for (int i = 0; i < resource.getFrameCount(); i++) {
                                            tempGifDecoder.getDelay(i);
                                        }
                                    }
                                }
                            }

                        } catch (Throwable e) {
                            //获取不到gif 动画时间
                        }

                        // Returning false lets Glide still set the GifDrawable on the view; this
                        // listener only adjusts the drawable first.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Loads a GIF resource id with DiskCacheStrategy.RESOURCE, which keeps only the decoded result
     * in the disk cache rather than the source data. The branches differ in which with() overload
     * is chosen, so the request follows the lifecycle of a FragmentActivity, an Activity, or the
     * plain Context.
     */
    public void glideLoadGif(final Context context, final int resId, final ImageView imageView) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        // checkIsCanLoad runs when the posted Runnable executes, not when the
                        // method was called, so an activity destroyed in between is seen here.
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            // setDefaultRequestOptions changes the defaults of the request manager
                            // returned by with(), so they also apply to later loads through that
                            // same manager; passing a fresh RequestOptions resets them to Glide's
                            // defaults.
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(new RequestOptions())
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(resId)
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with(((Activity) context))
                                    .setDefaultRequestOptions(new RequestOptions())
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(resId)
                                    .into(imageView);
                        } else if (context != null) {
                            // An Activity only gets here after checkIsCanLoad rejected it in the
                            // branches above; the same version-dependent test is repeated before
                            // any load.
                            if (context instanceof Activity) {
                                ///增加判断 glide 不能传入已经destroy的activity对象
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!((Activity) context).isDestroyed()) {
                                        GlideApp.with(context)
                                                .setDefaultRequestOptions(new RequestOptions())
                                                .asGif()
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                .load(resId)
                                                .into(imageView);
                                    }
                                } else {
                                    if (!((Activity) context).isFinishing()) {
                                        GlideApp.with(context)
                                                .setDefaultRequestOptions(new RequestOptions())
                                                .asGif()
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                .load(resId)
                                                .into(imageView);
                                    }
                                }
                            } else {
                                // Non-Activity contexts such as an Application load with no state
                                // check, and their requests are not tied to a screen's lifecycle.
                                GlideApp.with(context)
                                        .setDefaultRequestOptions(new RequestOptions())
                                        .asGif()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .load(resId)
                                        .into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed; nothing reaches the caller, which has already
                    // returned because the work was posted.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads url with the caller's options installed as request-manager defaults, or a fresh
     * RequestOptions when null, then adds centerCrop on the request itself; request-level options
     * are applied over the defaults, so centerCrop wins over a different transformation in
     * requestOptions.
     */
    public void glideLoadImg(final Context context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .centerCrop()
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with(((Activity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .centerCrop()
                                    .into(imageView);
                        } else if (context != null) {
                            // Any other non-null Context ends up here; with(Context) lets Glide
                            // pick the request manager from the context's own type.
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .centerCrop()
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Crops the image to a circle with CircleCrop wrapped in RequestOptions.bitmapTransform;
     * apply() merges this over the caller's defaults, so the circle takes the place of any
     * transformation those defaults set.
     */
    public void glideLoadImgCircle(final Context context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with((Activity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds no transformation of its own, so cropping comes only from requestOptions or, when those
     * set none, from the ImageView's scale type, which Glide's into(ImageView) maps to a matching
     * default crop or fit.
     */
    public void glideLoadImgCommon(final Context context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with((FragmentActivity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with((Activity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rounds corners with GlideRoundTransform, passing radio as received, without the
     * UnitConvertUtils.dip2px conversion that glideLoadImgCorners2 applies to its radius.
     */
    public void glideLoadImgCorners(final Context context, final String url, final ImageView imageView, final RequestOptions requestOptions, final int radio) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            // transform() sets this request's transformation, replacing one that
                            // the default options may have supplied.
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .transform(new GlideRoundTransform(radio))
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with((Activity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .transform(new GlideRoundTransform(radio))
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .transform(new GlideRoundTransform(radio))
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rounds only the corners named by cornerType; the zero argument is passed as given to RoundedCornersTransformation (its margin).
     */
    public void glideLoadImgCorners2(final Context context, final String url, final ImageView imageView, final RequestOptions requestOptions, final int radio, final RoundedCornersTransformation.CornerType cornerType) {
        // The radius goes through UnitConvertUtils.dip2px with this same context inside each
        // branch; every branch that reaches it has already ensured the context is non-null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .transform(new RoundedCornersTransformation(UnitConvertUtils.dip2px(context, radio), 0, cornerType))
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with((Activity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .transform(new RoundedCornersTransformation(UnitConvertUtils.dip2px(context, radio), 0, cornerType))
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .transform(new RoundedCornersTransformation(UnitConvertUtils.dip2px(context, radio), 0, cornerType))
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same request as glideLoadImgCommon: unlike glideLoadImg with options, no
     * centerCrop is added, so requestOptions or the ImageView's scale type decide how the image
     * fits.
     */
    public void glideLoadImgNoCenterCrop(final Context context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with((FragmentActivity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with((Activity) context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread without a post, so it must be called on the main thread for
     * into(ImageView); otherwise Glide's exception is caught and printed. override(width,
     * SIZE_ORIGINAL) fixes the target width and keeps the source height, then centerCrop fills
     * that box. For example, a 1200x800 source with width 300 gives a 300x800 target, scaled by
     * max(300/1200, 800/800) = 1 and cropped to the middle 300 columns.
     */
    public void glideScaleLoadImg(Context context, String url, ImageView imageView, RequestOptions requestOptions, int width) {
        try {
            if (imageView == null){
                return;
            }
            if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                GlideApp.with(((FragmentActivity) context))
                        .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                        .load(url)
                        .override(width, Target.SIZE_ORIGINAL)
                        .centerCrop()
                        .into(imageView);
            } else if (context instanceof Activity && checkIsCanLoad(context)) {
                GlideApp.with(((Activity) context))
                        .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                        .load(url)
                        .override(width, Target.SIZE_ORIGINAL)
                        .centerCrop()
                        .into(imageView);
            } else if (context != null) {
                GlideApp.with(context)
                        .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                        .load(url)
                        .override(width, Target.SIZE_ORIGINAL)
                        .centerCrop()
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * True when the calling thread's Looper is the main one; a thread without a Looper gets null
     * from myLooper and so false.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Takes its lifecycle from the ImageView through GlideApp.with(view), so no Context or
     * activity check is made. The url is parsed into a Uri, options are applied on top of the
     * manager's defaults instead of replacing them, and a cross-fade blends the new drawable in
     * over what the view showed before.
     */
    public void loadImageWithImageView(final ImageView imageView, final String url, final RequestOptions options) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        GlideApp.with(imageView)
                                .load(Uri.parse(url))
                                .apply(options != null
                                        ? options : new RequestOptions())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plays a GIF once, then calls gifListener after the sum of its frame delays. Runs on the
     * caller's thread through Glide.with(context) with no lifecycle check or post. The listener
     * passed here is captured by the posted Runnable, so each call notifies its own listener,
     * unlike loadRealOneTimeGif.
     */
    public void loadOneTimeGif(Context context, Object model, final ImageView imageView, final GifListener gifListener) {
        // Returning here means no request starts and gifListener is never called.
        if (imageView == null) return;
        Glide.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Reflection walks GifDrawable.state, GifState.frameLoader and
                            // GifFrameLoader.gifDecoder, then calls GifDecoder.getDelay(int),
                            // because per-frame delays are not exposed on GifDrawable; each lookup
                            // depends on those private names existing in the Glide classes on the
                            // classpath.
                            Field stateFiled = GifDrawable.class.getDeclaredField("state");
                            stateFiled.setAccessible(true);

                            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);

                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);

                            Class<?> GifDecoderClazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");


                            Object state = stateFiled.get(resource);
                            Object frameLoader = frameLoaderField.get(state);


                            int totalDuration = 0;

                            Object gifDecoder = gifDecoderField.get(frameLoader);

                            Method getDelayMethod = GifDecoderClazz.getDeclaredMethod("getDelay",int.class);
                            getDelayMethod.setAccessible(true);

                            // One loop means the drawable ends after a single pass over the same
                            // frames whose delays are summed below.
                            resource.setLoopCount(1);

                            int count = resource.getFrameCount();
                            // Sums each frame's delay in milliseconds: frames of 100, 100 and 200
                            // give totalDuration = 400, so the callback fires 400 ms after
                            // onResourceReady. A GIF reporting zero frames leaves 0, and the
                            // callback is posted with no delay.
                            for (int i = 0; i < count; i++) {

                                Object o = getDelayMethod.invoke(gifDecoder, i);
                                // getDelay returns an int, so the boxed Integer from invoke is
                                // unboxed by this cast.
                                int delay = (int) o;
                                totalDuration += delay;
                            }

                            if (imageView != null) {
                                // The delay is counted from when onResourceReady runs, not from
                                // when the first frame is drawn, and the Runnable runs on the UI
                                // thread through the view's postDelayed.
                                imageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (gifListener != null) {
                                            gifListener.gifPlayComplete();
                                        }

                                    }
                                }, totalDuration);
                            }
                        } catch (NoSuchFieldException e) {
                            // Each of these reflection failures leaves the GIF displayed but posts
                            // no callback, so gifPlayComplete is never called for this load.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // false keeps Glide's default handling, so the drawable is still set on
                        // imageView.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Listener used by loadRealOneTimeGif and shared across calls on the single instance: each
     * call overwrites it, and a pending completion Runnable reads it only when it fires, so it
     * notifies whichever listener was set last.
     */
    private GifListener gifListener;

    /**
     * Like loadOneTimeGif, but starts the drawable explicitly and stops it once the summed frame
     * delay has elapsed. The listener field is replaced before the imageView null check, so even a
     * call that loads nothing changes which listener earlier pending callbacks will notify.
     */
    public void loadRealOneTimeGif(Context context, Object model, final ImageView imageView, final GifListener gifListener) {
        this.gifListener = null;
        this.gifListener = gifListener;
        if (imageView == null) return;

        Glide.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            Field stateFiled = GifDrawable.class.getDeclaredField("state");
                            stateFiled.setAccessible(true);

                            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);

                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);

                            Class<?> GifDecoderClazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");


                            Object state = stateFiled.get(resource);
                            Object frameLoader = frameLoaderField.get(state);


                            int totalDuration = 0;

                            Object gifDecoder = gifDecoderField.get(frameLoader);

                            Method getDelayMethod = GifDecoderClazz.getDeclaredMethod("getDelay",int.class);
                            getDelayMethod.setAccessible(true);



                            // start() comes before setLoopCount(1), and the scheduled Runnable
                            // calls stop() at the computed end time, so playback is halted then
                            // regardless of the drawable's own loop state.
                            resource.start();
                            resource.setLoopCount(1);

                            int count = resource.getFrameCount();
                            for (int i = 0; i < count; i++) {

                                Object o = getDelayMethod.invoke(gifDecoder, i);
                                int delay = (int) o;
                                totalDuration += delay;

                            }

                            if (imageView != null) {
                                imageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // stop() runs before the listener, so the animation is
                                        // already halted when gifPlayComplete is called.
                                        resource.stop();
                                        if (GlideLoadUtils.this.gifListener != null){
                                            GlideLoadUtils.this.gifListener.gifPlayComplete();
                                        }
                                    }
                                }, totalDuration);
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // false keeps Glide's default handling, so the started drawable is still
                        // set on imageView.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Single callback for loadOneTimeGif and loadRealOneTimeGif, invoked from a Runnable posted
     * with the ImageView's postDelayed once the summed frame delays have passed.
     */
    public interface GifListener{
        void gifPlayComplete();
    }

    /**
     * Same branch selection as the resource-id GIF overload but without setDefaultRequestOptions,
     * so whatever defaults the chosen request manager already holds stay in effect, and without
     * the extra Activity state test in the last branch.
     */
    public void glideLoadGif(final Context context, final String gifUrl, final ImageView imageView) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with(((FragmentActivity) context))
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(gifUrl)
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with(((Activity) context))
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(gifUrl)
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(gifUrl)
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }




    /**
     * Chosen at compile time when the argument's static type is Activity; a FragmentActivity-typed
     * argument picks the FragmentActivity overload, and a Context-typed variable holding an
     * Activity goes to the Context version. The load is skipped entirely when checkIsCanLoad
     * fails, including for a null activity.
     */
    public void glideLoadImg(final Activity context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context)) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                .load(url)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses DiskCacheStrategy.AUTOMATIC, letting Glide choose what to cache from the data source,
     * where the Context overload fixes RESOURCE; it also leaves the manager's default options
     * untouched.
     */
    public void glideLoadGif(final Activity context, final String gifUrl, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context)) {
                        GlideApp.with(context)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .load(gifUrl)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops before loading when url is null or empty, since TextUtils.isEmpty treats both as
     * empty. With a listener, Glide reports success or failure to it, and its return value decides
     * whether Glide still updates imageView.
     */
    public void glideLoadImg(final Activity context, final String url, final ImageView imageView, final RequestOptions requestOptions, final RequestListener<Drawable> requestListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    if (imageView != null && checkIsCanLoad(context)) {
                        if (requestListener == null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .into(imageView);
                        } else {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(url)
                                    .listener(requestListener)
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null fragment returns before anything is posted. Inside the Runnable the host activity is
     * checked; getActivity() is null for a detached fragment, which checkIsCanLoad rejects, so no
     * load starts. GlideApp.with(fragment) ties the request to the fragment's lifecycle.
     */
    public void glideLoadGif(final Fragment context, final int resId, final ImageView imageView) {
        if (context == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context.getActivity())) {
                        GlideApp.with(context)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(resId)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads only while checkIsCanLoad accepts the activity; unlike the Context overloads there is
     * no fallback branch.
     */
    public void glideLoadImg(final FragmentActivity context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context)) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                .load(url)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resource-id load for a FragmentActivity with defaults reset to a fresh RequestOptions and no
     * transformation added.
     */
    public void glideLoadImg(final FragmentActivity context, final int resId, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context)) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(new RequestOptions())
                                .load(resId)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same null and detached-fragment handling as the Fragment GIF overload, but loads the
     * resource id as a regular drawable with defaults reset.
     */
    public void glideLoadImg(final Fragment context, final int resId, final ImageView imageView) {
        if (context == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context.getActivity())) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(new RequestOptions())
                                .load(resId)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts immediately when BaseUtils.isMainThread reports the main thread and posts otherwise,
     * so on the main thread the request is under way before this method returns, while the other
     * overloads always wait for the queue.
     */
    public void glideLoadImg(final Context context, final int resId, final ImageView imageView) {
        if (!BaseUtils.isMainThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (imageView != null) {
                            if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                                GlideApp.with(((FragmentActivity) context))
                                        .setDefaultRequestOptions(new RequestOptions())
                                        .load(resId)
                                        .into(imageView);
                            } else if (context instanceof Activity && checkIsCanLoad(context)) {
                                GlideApp.with(((Activity) context))
                                        .setDefaultRequestOptions(new RequestOptions())
                                        .load(resId)
                                        .into(imageView);
                            } else if (context != null) {
                                GlideApp.with(context)
                                        .setDefaultRequestOptions(new RequestOptions())
                                        .load(resId)
                                        .into(imageView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Same branch order as the posted path; the catch keeps a Glide exception from
            // propagating to the caller on the main thread.
            if (imageView != null) {
                try {
                    if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                        GlideApp.with(((FragmentActivity) context))
                                .setDefaultRequestOptions(new RequestOptions())
                                .load(resId)
                                .into(imageView);
                    } else if (context instanceof Activity && checkIsCanLoad(context)) {
                        GlideApp.with(((Activity) context))
                                .setDefaultRequestOptions(new RequestOptions())
                                .load(resId)
                                .into(imageView);
                    } else if (context != null) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(new RequestOptions())
                                .load(resId)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forces CenterCrop through bitmapTransform applied after the caller's defaults, so it
     * overrides any transformation in requestOptions for this request.
     */
    public void glideLoadImg(final Context context, final int resId, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(resId)
                                    .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with(((Activity) context))
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(resId)
                                    .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                    .load(resId)
                                    .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * FragmentActivity url load without an options parameter; defaults are reset to a fresh
     * RequestOptions, and nothing loads if checkIsCanLoad fails.
     */
    public void glideLoadImg(final FragmentActivity context, final String url, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context)) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(new RequestOptions())
                                .load(url)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Context url load without options, using the same three-way branch as the other Context
     * overloads with defaults reset to a fresh RequestOptions.
     */
    public void glideLoadImg(final Context context, final String url, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            GlideApp.with(((FragmentActivity) context))
                                    .setDefaultRequestOptions(new RequestOptions())
                                    .load(url)
                                    .into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            GlideApp.with(((Activity) context))
                                    .setDefaultRequestOptions(new RequestOptions())
                                    .load(url)
                                    .into(imageView);
                        } else if (context != null) {
                            GlideApp.with(context)
                                    .setDefaultRequestOptions(new RequestOptions())
                                    .load(url)
                                    .into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void glideLoadImg(final Fragment context, final String url, final ImageView imageView, final RequestOptions requestOptions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null fragment is handled inside the Runnable: null is passed to
                    // checkIsCanLoad, which returns false, so GlideApp.with is never reached with
                    // null.
                    if (imageView != null && checkIsCanLoad(context == null ? null : context.getActivity())) {
                        GlideApp.with(context)
                                .setDefaultRequestOptions(requestOptions == null ? new RequestOptions() : requestOptions)
                                .load(url)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
