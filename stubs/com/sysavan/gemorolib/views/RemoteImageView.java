// Stand-in for the maker's library com.sysavan.gemorolib (not available): image view that shows a remote image.
package com.sysavan.gemorolib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysavan.gemorolib.sync.DownloadListener;
import com.sysavan.gemorolib.sync.DownloadTask;
import com.sysavan.gemorolib.sync.local.StorageUtil;

import java.io.File;

import roboguice.util.Ln;

/**
 * ImageView that downloads the image at a remote address through DownloadTask, caches it in the
 * cache folder and shows it. Both public methods may be called from a background thread.
 */
public class RemoteImageView extends ImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String remotePath;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the address of the image to show on the next loadImage. */
    public void setRemotePath(String url) {
        remotePath = url;
    }

    /**
     * Fetches the image at the remote path (from the cache file when useCache is true and it
     * exists) and shows it on the UI thread. Does nothing when no path is set.
     */
    public void loadImage(boolean useCache) {
        final String url = remotePath;
        if (url == null) {
            return;
        }
        Context ctx = getContext();
        String localPath = StorageUtil.getBestCachePath(ctx) + "/" + url.hashCode() + ".img";
        if (!useCache) {
            File cached = new File(localPath);
            if (cached.exists() && !cached.delete()) {
                Ln.w("Cannot delete cached %s", localPath);
            }
        }
        DownloadTask.getInstance(ctx).enqueue(url, localPath, new DownloadListener() {
            @Override
            public void onSucces(final Bitmap bmp, String local) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bmp);
                    }
                });
            }

            @Override
            public void failed() {
                Ln.w("Could not load image %s", url);
            }
        }, DownloadTask.Type.Image, DownloadTask.Priority.Normal);
    }
}
