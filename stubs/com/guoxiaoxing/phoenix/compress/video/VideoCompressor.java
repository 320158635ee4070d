/* Stand-in for Phoenix's VideoCompressor (video transcoder device, library not served): no transcoding; it copies
   the input file to the output path on a background thread and reports progress and the outcome on the main thread. */
package com.guoxiaoxing.phoenix.compress.video;

import android.os.Handler;
import android.os.Looper;

import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {
    private static final VideoCompressor INSTANCE = new VideoCompressor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoCompressor() {
    }

    public static VideoCompressor with() {
        return INSTANCE;
    }

    /**
     * The format strategy is ignored: the output is a byte copy of the input, not re-encoded, so
     * it is never smaller. onTranscodeCanceled is never called, since nothing here can cancel.
     */
    public void asyncTranscodeVideo(final String inPath, final String outPath, MediaFormatStrategy strategy,
                                    final Listener listener) throws IOException {
        final File in = new File(inPath);
        if (!in.isFile()) {
            throw new FileNotFoundException(inPath);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(in, new File(outPath), listener);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeFailed(e);
                        }
                    });
                }
            }
        }, "VideoCompressor").start();
    }

    private void copy(File in, File out, final Listener listener) throws IOException {
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        InputStream input = new FileInputStream(in);
        try {
            OutputStream output = new FileOutputStream(out);
            try {
                int n;
                while ((n = input.read(buffer)) > 0) {
                    output.write(buffer, 0, n);
                    done += n;
                    final double progress = (double) done / total;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeProgress(progress);
                        }
                    });
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }
}
