/*
 * Shows loading progress on a ProgressBar inside an overlay view and removes the overlay from its
 * container once tracking finishes. attach supplies the views, and update, guarded by the same
 * lock, posts every view change to the UI thread.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.common.ProgressTracker;

public class OverlayProgress extends ProgressTracker {

    final Activity activity;
    private Object lock = new Object();

    private FrameLayout container = null;
    private View overlay = null;
    private ProgressBar progressBar = null;


    public OverlayProgress(Activity activity, int maxValue) {
        super(maxValue);
        this.activity = activity;
    }

    public void attach(FrameLayout container, View overlay, ProgressBar progressBar) {
        synchronized (lock) {
            this.container = container;
            this.overlay = overlay;
            this.progressBar = progressBar;
        }
    }

    @Override
    public void update() {
        synchronized (lock) {
            // Finishing forces progress to max, so the bar is set to full before the overlay is
            // removed.
            if (finished) {
                progress = max;
            }
            if (progressBar != null) {
                // Nothing is drawn while progress or max is 0, so an empty tracker leaves the bar
                // untouched.
                if (progress > 0 && max > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setMax(max);
                            progressBar.setProgress(progress);
                        }
                    });
                }
            }
            if (finished) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(overlay);
                    }
                });
            }
        }
    }
}
