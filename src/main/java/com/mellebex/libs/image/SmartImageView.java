/*
 * An ImageView that loads a SmartImage on a small thread pool shared by every instance. While
 * loading, it can show a placeholder resource, and it can fall back to a resource when the load
 * yields no bitmap. setImage cancels the view's previous task and starts a new one. The task's
 * result passes through setImageBitmap, which applies the blur and the circular wrapping.
 * setImageResource and setImageBitmap remember the last value set, so that repeats are skipped.
 * onDraw clips to a rounded rectangle before the normal drawing, and _init reads the shape and
 * blur settings from XML attributes.
 */
package com.mellebex.libs.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellebex.libs.R;
import com.mellebex.libs.S_Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A replacement for ImageView that supports asynchronously loading an image from
 * a URL or file.
 *
 */
public class SmartImageView extends ImageView {
    //-------------------------------------------------------------------------------------
    private SmartImageTask currentTask;
    /**
     * This caps the number of concurrent loads across all instances at four. Further tasks wait in
     * the pool's queue.
     */
    private static final int LOADING_THREADS = 4;
    /**
     * The pool is static and shared by every view. cancelAllTasks replaces it.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);

    //-------------------------------------------------------------------------------------
    /**
     * 是否圆形图~
     */
    private boolean isCircle = false;
    /**
     * 是否四个角圆角～
     */
    private boolean isRoundedCorner = false;

    /**
     * 是否顶上两个圆角～
     */
    private boolean isRoundedTopCorner = false;

    /**
     * 是否底下两个圆角～
     */
    private boolean isRoundedBottomCorner = false;

    /**
     * 圆角半径
     */
    private int roundedCornerRadius = 5;

    /**
     * 模糊～
     */
    private boolean isBlur = false;
    /**
     * This works as a floor. setImageBitmap can raise it to a twentieth of the bitmap width but
     * never lowers it, so the radius may grow over repeated loads.
     */
    private int blurRadius = 20;

    //-------------------------------------------------------------------------------------
    private Bitmap mBitmap = null;
    /**
     * Together with mBitmap, this records the last image that was set, so the same value can be
     * skipped. Setting either one clears the other.
     */
    private int mResId = 0;

    //-------------------------------------------------------------------------------------
    public SmartImageView(Context context) {
        super(context);
        _init(context, null);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _init(context, attrs);
    }

    /**
     * Each attribute falls back to the field's current default when it is absent from the XML.
     * Dimensions are converted to pixels and then truncated to int.
     */
    private void _init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartImageView);
            isCircle = ta.getBoolean(R.styleable.SmartImageView_isCircle, isCircle);
            isRoundedCorner = ta.getBoolean(R.styleable.SmartImageView_isRoundedCorner, isRoundedCorner);
            isRoundedTopCorner = ta.getBoolean(R.styleable.SmartImageView_isRoundedTopCorner, isRoundedTopCorner);
            isRoundedBottomCorner = ta.getBoolean(R.styleable.SmartImageView_isRoundedBottomCorner, isRoundedBottomCorner);
            roundedCornerRadius = (int) ta.getDimension(R.styleable.SmartImageView_roundedCornerRadius, roundedCornerRadius);

            isBlur = ta.getBoolean(R.styleable.SmartImageView_isBlur, isBlur);
            blurRadius = (int) ta.getDimension(R.styleable.SmartImageView_blurRadiusInt, blurRadius);

            // The TypedArray must be recycled once the values are read.
            ta.recycle();
        }
    }

    /**
     * 是否圆形～
     */
    public boolean isCircle() {
        return isCircle;
    }

    /**
     * 是否圆角～
     */
    public boolean isRoundedCorner() {
        return isRoundedCorner;
    }

    /**
     * 拿到圆角半径～
     */
    public int getRoundedCornerRadius() {
        return roundedCornerRadius;
    }

    /**
     * 設置是否模糊
     */
    public void setIsBlur(boolean isBl) {
        isBlur = isBl;
    }
    public boolean isBlur() {
        return isBlur;
    }

    /**
     * 在 View 尺寸还没定过去的时候 无法 fastblur
     * 设定一个半径 事后根据图片尺寸重新设定半径
     */
    public void setBlurRadius(int radius) {
        // The value only acts as a minimum. It is compared with the bitmap width when the next
        // bitmap is set.
        blurRadius = radius;
    }
    public int getBlurRadius() {
        return blurRadius;
    }

    //-------------------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // Only one rounded mode applies. All four corners take priority over top only, and top
        // only takes priority over bottom only.
        if (isRoundedCorner || isRoundedTopCorner || isRoundedBottomCorner) {
            Path path = new Path();
            RectF r = null;
            if (isRoundedCorner) {
                r = new RectF(0, 0, getWidth(), getHeight());
            } else if (isRoundedTopCorner) {
                // The rectangle reaches two radii below the view, so the bottom arcs fall outside
                // the view and only the top corners show. For example, height 100 and radius 5
                // give a rectangle down to 110.
                r = new RectF(0, 0, getWidth(), getHeight() + roundedCornerRadius * 2.0f);
            } else if (isRoundedBottomCorner) {
                // This mirrors the top case: the rectangle starts two radii above the view, so
                // only the bottom corners appear inside it.
                r = new RectF(0, -2.0f * roundedCornerRadius, getWidth(), getHeight());
            }
            path.addRoundRect(r, roundedCornerRadius * 1.0f, roundedCornerRadius * 1.0f, Path.Direction.CW);
            // The clip has to be set before super.onDraw, so that the image is drawn inside it.
            safelyCropPath(canvas, path);
        }
        super.onDraw(canvas);
    }

    //-------------------------------------------------------------------------------------
    @Override
    public void setImageResource(int resId) {
        // Setting the same id again does nothing, unless a bitmap was set in between.
        if (mResId != resId) {
            mResId = resId;
            // Clearing this lets a later setImageBitmap with the previous bitmap take effect
            // again.
            mBitmap = null;
            if (isCircle) {
                // In circle mode the resource is decoded to a bitmap, so that it gets
                // setImageBitmap's circular wrapping.
                Bitmap map = BitmapFactory.decodeResource(this.getContext().getResources(), resId);
                setImageBitmap(map);
                // setImageBitmap resets mResId to 0, so it is restored here to keep the repeat
                // check working for this id.
                mResId = resId;
            } else {
                super.setImageResource(resId);
            }
        }
    }

    /**
     * 可以模糊～
     *
     * @param bitmap
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The same bitmap instance is ignored unless a resource was set in between. The comparison
        // uses the unblurred input, so mBitmap keeps the original.
        if (mBitmap != bitmap) {
            mBitmap = bitmap;
            mResId = 0;

            if (mBitmap != null) {
                if (isBlur) {
                    // A width of 800 gives 40, which beats the default 20. A width of 300 gives
                    // 15, so 20 stays. A zero width keeps the current radius.
                    int tmpBlurRadius = bitmap.getWidth() > 0 ? bitmap.getWidth() / 20 : blurRadius;
                    // This keeps the larger of the two, so the stored radius never shrinks.
                    blurRadius = tmpBlurRadius < blurRadius ? blurRadius : tmpBlurRadius;
                    bitmap = S_Util.fastblur(bitmap, blurRadius);
                }

                if (isCircle) {
                    // Circle mode hands the bitmap, blurred if blur is on, to RoundedDrawable and
                    // shows that drawable instead.
                    RoundedDrawable roundBitmap = new RoundedDrawable(bitmap);
                    setImageDrawable(roundBitmap);
                } else {
                    super.setImageBitmap(bitmap);
                }
            } else {
                // A null bitmap clears the image through the base class, with no blur or wrapping.
                super.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * If clipping fails with UnsupportedOperationException, the view is switched to a software
     * layer through reflection and the clip is retried. Any failure during that retry leaves the
     * canvas unclipped, and drawing goes on.
     */
    private void safelyCropPath(Canvas canvas, Path path) {
        try {
            canvas.clipPath(path);
        } catch (UnsupportedOperationException exception) {
            // setLayerType and LAYER_TYPE_SOFTWARE exist only from Honeycomb onward, so on earlier
            // versions the retry is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // Use reflection to get the LAYER_TYPE_SOFTWARE value (just
                    // in case!)
                    Class objClass = getClass();
                    Field field = objClass.getField("LAYER_TYPE_SOFTWARE");
                    int LAYER_TYPE_SOFTWARE = field.getInt(this);
                    // Then use reflection to invoke setLayerType
                    Method method = objClass.getMethod("setLayerType", int.class, Paint.class);
                    // A null paint means the layer is composited without a custom paint.
                    method.invoke(this, LAYER_TYPE_SOFTWARE, null);

                    // Then try to clip the path again
                    canvas.clipPath(path);
                } catch (Throwable t) {
                    // Failed - fail silently
                }
            }
        }
    }

    //-------------------------------------------------------------------------------------
    public void setImageFile(String file) {
        // The file and URL overloads all end in the four-argument setImage. File loads default to
        // excluding alpha.
        setImageFile(file, false, null);
    }

    public void setImageFile(String file, SmartImageTask.OnCompleteListener completeListener) {
        setImageFile(file, false, completeListener);
    }

    public void setImageFile(String file, boolean isIncludeAlpha, SmartImageTask.OnCompleteListener completeListener) {
        setImage(new LocalImage(file, isIncludeAlpha), completeListener);
    }

    public void setImageUrl(String url) {
        // Without a fallback or placeholder, a failed load leaves whatever image was already
        // shown.
        setImage(new WebImage(url));
    }

    public void setImageUrl(String url, SmartImageTask.OnCompleteListener completeListener) {
        setImage(new WebImage(url), completeListener);
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        setImage(new WebImage(url), fallbackResource);
    }

    public void setImageUrl(String url, Integer fallbackResource, SmartImageTask.OnCompleteListener completeListener) {
        setImage(new WebImage(url), fallbackResource, completeListener);
    }

    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
        setImage(new WebImage(url), fallbackResource, loadingResource);
    }

    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource,
                            final SmartImageTask.OnCompleteListener completeListener) {
        setImage(new WebImage(url), fallbackResource, loadingResource, completeListener);
    }

    public void setImage(SmartImage image) {
        setImage(image, null, null, null);
    }

    public void setImage(SmartImage image, SmartImageTask.OnCompleteListener completeListener) {
        setImage(image, null, null, completeListener);
    }

    public void setImage(SmartImage image, Integer fallbackResource) {
        // The single fallback resource also serves as the loading placeholder.
        setImage(image, fallbackResource, fallbackResource, null);
    }

    public void setImage(SmartImage image, Integer fallbackResource, SmartImageTask.OnCompleteListener completeListener) {
        setImage(image, fallbackResource, fallbackResource, completeListener);
    }

    public void setImage(SmartImage image, final Integer fallbackResource, Integer loadingResource) {
        setImage(image, fallbackResource, loadingResource, null);
    }

    public void setImage(SmartImage image, final Integer fallbackResource, Integer loadingResource, final SmartImageTask.OnCompleteListener completeListener) {
        // Set Loading Image
        if (loadingResource != null) {
            // The placeholder appears at once, before the task runs. It goes through
            // setImageResource, so the repeat check and circle mode apply to it.
            setImageResource(loadingResource);
        }

        // Cancel Any Existing Task
        if (currentTask != null) {
            // The earlier task is cancelled before it is replaced, so the view keeps a reference
            // only to its newest request.
            currentTask.cancel();
            currentTask = null;
        }

        // Set Up New Task
        currentTask = new SmartImageTask(getContext(), image);
        // A non-null result goes through setImageBitmap, where blur and circle mode apply. A null
        // result shows the fallback if one was given, and otherwise the current image, such as the
        // placeholder, stays. The listener is called in both cases.
        currentTask.setOnCompleteHandler(new SmartImageTask.OnCompleteHandler() {
            @Override
            public void onComplete(Bitmap bitmap) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (fallbackResource != null) {
                    setImageResource(fallbackResource);
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });

        // Run Task
        threadPool.execute(currentTask);
    }

    // -----------------------------------------------------------------------------
    public static void cancelAllTasks() {
        // shutdownNow interrupts running tasks and drops queued ones for every view at once. A new
        // pool is created at once, so later setImage calls still run.
        threadPool.shutdownNow();
        threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
    }
}
