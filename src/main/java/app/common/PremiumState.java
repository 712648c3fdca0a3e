/*
 * Holds a premium flag that only ever goes from false to true, since nothing here sets it back.
 * The field is volatile, so a value written on one thread is seen by reads on another without
 * locking.
 */
package app.common;

/** Whether premium (no ads) is owned in this run; the launcher starts it from the saved state. */
public class PremiumState {
    private volatile boolean premium;

    public PremiumState(boolean premium) {
        this.premium = premium;
    }

    public void markPremium() {
        premium = true;
    }

    public boolean isPremium() {
        return premium;
    }
}
