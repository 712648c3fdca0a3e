package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.promo.BoardLogic;

import java.util.UUID;

/** The launcher's small helpers. Days are ints yyyymmdd, so later days are larger. */
public final class AppUtils {
    private static final String STATE = "launcher_state";

    private AppUtils() { }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
    }

    /** The day of the last accepted licence check, 0 when none. */
    public static int loadLicenseDay(Context context) {
        return state(context).getInt("license_day", 0);
    }

    public static void saveLicenseDay(Context context) {
        state(context).edit().putInt("license_day", today()).apply();
    }

    public static int today() {
        return BoardLogic.todayIndex();
    }

    public static int addDate(int date, int days, int months, int years) {
        return BoardLogic.shiftDay(date, years, months, days);
    }

    public static void showMessage(final Activity activity, final String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }

    /** Saves that premium (no ads) is owned. */
    public static void applyPremium(Context context) {
        state(context).edit().putBoolean("premium", true).apply();
    }

    public static boolean loadPremium(Context context) {
        return state(context).getBoolean("premium", false);
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }
}
