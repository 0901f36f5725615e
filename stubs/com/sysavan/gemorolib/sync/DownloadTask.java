// Stand-in for the maker's library com.sysavan.gemorolib (not available): queued file downloader.
package com.sysavan.gemorolib.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

import roboguice.util.Ln;

/**
 * Downloads files to local paths one at a time on a single background daemon thread and
 * decodes them into bitmaps for the listener.
 */
public class DownloadTask {

    /** Kinds of download. */
    public enum Type { Image }

    /** Queue placement: HighHead jobs go to the head of the queue, Normal jobs to the tail. */
    public enum Priority { Normal, HighHead }

    private static final int TIMEOUT_MS = 10000;
    private static DownloadTask instance;

    private final LinkedBlockingDeque<Job> queue = new LinkedBlockingDeque<>();

    /** One queued download. */
    private static final class Job {
        final String url;
        final String localPath;
        final DownloadListener listener;

        Job(String url, String localPath, DownloadListener listener) {
            this.url = url;
            this.localPath = localPath;
            this.listener = listener;
        }
    }

    private DownloadTask() {
        Thread worker = new Thread(this::work, "DownloadTask");
        worker.setDaemon(true);
        worker.start();
    }

    /** Returns the single instance; the context is not needed to download. */
    public static synchronized DownloadTask getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTask();
        }
        return instance;
    }

    /** Queues a download of url to localPath; the listener hears the outcome on the worker thread. */
    public void enqueue(String url, String localPath, DownloadListener listener, Type type, Priority priority) {
        Job job = new Job(url, localPath, listener);
        if (priority == Priority.HighHead) {
            queue.addFirst(job);
        } else {
            queue.addLast(job);
        }
    }

    /** Worker loop: takes jobs from the head of the queue forever. */
    private void work() {
        while (true) {
            Job job;
            try {
                job = queue.takeFirst();
            } catch (InterruptedException e) {
                return;
            }
            run(job);
        }
    }

    /** Fetches (unless already present) and decodes one job, then tells its listener. */
    private void run(Job job) {
        Bitmap bitmap = null;
        try {
            File target = job.localPath == null ? null : new File(job.localPath);
            if (target != null && !target.exists() && job.url != null) {
                download(job.url, target);
            }
            if (target != null && target.exists()) {
                bitmap = BitmapFactory.decodeFile(target.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            Ln.e(e);
            bitmap = null;
        }
        if (job.listener == null) {
            return;
        }
        try {
            if (bitmap != null) {
                job.listener.onSucces(bitmap, job.localPath);
            } else {
                Ln.w("Download of %s to %s failed", job.url, job.localPath);
                job.listener.failed();
            }
        } catch (RuntimeException e) {
            Ln.e(e);
        }
    }

    /** Downloads url to a temporary file next to target and renames it into place. */
    private static void download(String url, File target) throws IOException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File temp = File.createTempFile(target.getName(), ".part", dir);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(target) && !target.exists()) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
        } finally {
            connection.disconnect();
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
