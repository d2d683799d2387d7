/*
 * Stand-in for Glide's request manager and builder (renamed in the app): one image request with
 * placeholder, error image and a circle or rounded-corner crop, run by into().
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public final class ImageRequestManager {
    private final Glide glide;
    private String source;
    /**
     * Defaults to ALL, where Glide's requests default to AUTOMATIC.
     */
    private DiskCachePolicy policy = DiskCachePolicy.ALL;
    private boolean circle;
    private int cornerRadiusPx;
    private int placeholder;
    private int error;

    public ImageRequestManager(Glide glide) {
        this.glide = glide;
    }

    public ImageRequestManager load(String source) {
        this.source = source;
        return this;
    }

    public ImageRequestManager diskCacheStrategy(DiskCachePolicy policy) {
        this.policy = policy;
        return this;
    }

    public ImageRequestManager circleCrop() {
        circle = true;
        return this;
    }

    public ImageRequestManager roundedCorners(int radiusPx) {
        cornerRadiusPx = radiusPx;
        return this;
    }

    public ImageRequestManager placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageRequestManager error(int resId) {
        error = resId;
        return this;
    }

    public void into(ImageView view) {
        String src = source;
        view.setTag(src);
        // The memory cache is keyed by the source string alone; Glide's key also holds the target
        // size and transformations, so one URL can sit there in several shapes.
        Bitmap cached = src == null ? null : glide.memoryCache.get(src);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0) view.setImageResource(placeholder);
        else view.setImageDrawable(null);
        if (src == null || src.isEmpty()) {
            if (error != 0) view.setImageResource(error);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        glide.executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = fetch(src);
                // Decodes at full size; Glide downsamples to the view's size and applies its scale
                // type's crop.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception ignored) {
            }
            // The corner radius is in view pixels, so it is scaled to the bitmap's size.
            Bitmap result = shape(bitmap, view.getWidth() > 0 && bitmap != null ? (float) bitmap.getWidth() / view.getWidth() : 1f);
            main.post(() -> {
                if (!src.equals(view.getTag())) return;
                if (result != null) {
                    glide.memoryCache.put(src, result);
                    view.setImageBitmap(result);
                } else if (error != 0) {
                    view.setImageResource(error);
                }
            });
        });
    }

    private byte[] fetch(String src) throws Exception {
        if (!src.startsWith("http")) {
            return Files.readAllBytes(new File(src.startsWith("file://") ? src.substring(7) : src).toPath());
        }
        File cacheFile = new File(glide.diskCacheDir, Integer.toHexString(src.hashCode()));
        if (cacheFile.exists()) return Files.readAllBytes(cacheFile.toPath());
        HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
        // Glide's own HTTP fetcher defaults to a 2500 ms timeout.
        conn.setConnectTimeout(15000);
        try (InputStream in = conn.getInputStream()) {
            byte[] data = in.readAllBytes();
            if (policy == DiskCachePolicy.ALL) {
                glide.diskCacheDir.mkdirs();
                Files.write(cacheFile.toPath(), data);
            }
            return data;
        } finally {
            conn.disconnect();
        }
    }

    private Bitmap shape(Bitmap bitmap, float scale) {
        if (bitmap == null || (!circle && cornerRadiusPx <= 0)) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = circle ? Math.min(w, h) / 2f : cornerRadiusPx * scale;
        new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        return out;
    }
}
