/*
 * Configures Glide for the whole app by replacing its source, disk-cache and animation executors
 * with pools whose threads run each task under a StrictMode thread policy that permits everything,
 * restoring the thread's previous policy when the task ends. All three pools share one thread
 * factory and one uncaught-throwable strategy, and manifest module parsing is turned off.
 */
package br.com.obrarex.ohfoodapp;

import android.content.Context;
import android.os.StrictMode;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@GlideModule
public final class OhFoodGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // IGNORE drops throwables raised by executor tasks instead of logging them or crashing the
        // process.
        GlideExecutor.UncaughtThrowableStrategy strategy =
                GlideExecutor.UncaughtThrowableStrategy.IGNORE;

        ThreadFactory permissiveThreadFactory = new ThreadFactory() {
            // Shared by the three pools, so thread names are numbered across all of them: the
            // first thread created anywhere is glide-permissive-1, the next glide-permissive-2.
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Runnable permissiveRunnable = () -> {
                    // Saved before being replaced so the finally block can put it back even when
                    // the task throws.
                    StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
                    try {
                        StrictMode.setThreadPolicy(
                                new StrictMode.ThreadPolicy.Builder()
                                        .permitAll()
                                        .build()
                        );
                        runnable.run();
                    } finally {
                        if (originalPolicy != null) {
                            StrictMode.setThreadPolicy(originalPolicy);
                        }
                    }
                };

                Thread thread = new Thread(
                        permissiveRunnable,
                        "glide-permissive-" + count.getAndIncrement()
                );
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };

        // Source threads get Glide's computed best count; the disk-cache and animation builders
        // below keep their default thread counts.
        builder.setSourceExecutor(
                GlideExecutor.newSourceBuilder()
                        .setThreadCount(GlideExecutor.calculateBestThreadCount())
                        .setUncaughtThrowableStrategy(strategy)
                        .setThreadFactory(permissiveThreadFactory)
                        .build()
        );

        builder.setDiskCacheExecutor(
                GlideExecutor.newDiskCacheBuilder()
                        .setUncaughtThrowableStrategy(strategy)
                        .setThreadFactory(permissiveThreadFactory)
                        .build()
        );

        builder.setAnimationExecutor(
                GlideExecutor.newAnimationBuilder()
                        .setUncaughtThrowableStrategy(strategy)
                        .setThreadFactory(permissiveThreadFactory)
                        .build()
        );
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With manifest parsing off, Glide uses only this annotated module and does not read
        // modules declared in AndroidManifest metadata.
        return false;
    }
}
