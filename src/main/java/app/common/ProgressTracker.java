/*
 * Base for loading-progress displays: step raises the count by one and finish sets the done flag,
 * and each then calls the subclass's update to redraw.
 */
package app.common;

/** Counts loading steps up to max; update() shows the count, finish() shows it done. */
public abstract class ProgressTracker {
    protected int max;
    protected int progress;
    protected boolean finished;

    public ProgressTracker(int max) {
        this.max = max;
    }

    public abstract void update();

    public void step() {
        // Nothing caps progress at max, so extra steps keep counting past it.
        progress++;
        update();
    }

    public void finish() {
        finished = true;
        update();
    }
}
