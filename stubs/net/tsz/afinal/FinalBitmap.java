// Stand-in for afinal's net.tsz.afinal.FinalBitmap (not served by Maven Central): loads an image
// from a URL over Apache HttpClient on a pool, keeps it in memory and shows it in the view.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Shows a remote image in a view: display tags the view with the URI, reuses a bitmap from the
 * shared map, or fetches one on a three-thread pool via a FinalHttp client and, on the main
 * thread, shows it only if the tag still equals that URI; a failed fetch changes nothing.
 */
public class FinalBitmap {
    private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<String, Bitmap>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static FinalBitmap instance;
    private final Context context;
    private final HttpClient client = new FinalHttp().getHttpClient();

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FinalBitmap create(Context ctx) {
        if (instance == null) {
            instance = new FinalBitmap(ctx);
        }
        return instance;
    }

    public void display(final View imageView, final String uri) {
        if (imageView == null || uri == null || uri.length() == 0) {
            return;
        }
        imageView.setTag(uri);
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            show(imageView, cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(uri, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(imageView.getTag())) {
                            show(imageView, bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) {
        try {
            HttpResponse response = client.execute(new HttpGet(uri));
            if (response.getStatusLine().getStatusCode() >= 300 || response.getEntity() == null) {
                EntityUtils.consumeQuietly(response.getEntity());
                return null;
            }
            byte[] data = EntityUtils.toByteArray(response.getEntity());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }
}
