/*
 * Runs a license check through LicenseClient, using a policy built from the configured salt, the
 * package name and the device android_id. A successful result saves today's day. A denial closes
 * the activity unless a recent success was saved or the reason is the exempted one. start must
 * come before stop, which releases the client, and application errors are only logged.
 */
package app.ads;

import android.provider.Settings;

import com.LibAndroid.Utils.Application.AppConfig;
import com.LibAndroid.Utils.Application.QuarzoLauncher;

import app.log.Logger;
import app.licensing.LicenseCheckerCallback;
import app.licensing.LicenseClient;
import app.licensing.LicenseObfuscator;
import app.licensing.LicensePolicy;
import app.util.AppUtils;

public class LicenseChecker {
    private final QuarzoLauncher launcher;
    private final String deviceToken;
    private final AppConfig appConfig;

    private LicenseClient licenseChecker;
    private LicenseCheckerCallback callback;

    public LicenseChecker(QuarzoLauncher launcher, String deviceToken) {
        this.launcher = launcher;
        this.deviceToken = deviceToken;
        this.appConfig = launcher.appConfig;
    }

    private void logLicense(String message) {
        Logger.log("@@@MAIN", "LOGLicense: " + message);
    }

    private void logDebug(String msg) {
    }

    /**
     * Returns true when a saved day exists (greater than 0) and the value addDate derives from it
     * with 30 is not before today. With nothing saved it returns false.
     */
    private boolean isCacheValid() {
        int load = AppUtils.loadLicenseDay(launcher);
        logDebug("Cache Load " + load);
        if (load > 0) {
            int today = AppUtils.today();
            int today_30 = AppUtils.addDate(load, 30, 0, 0);
            logDebug("Cache lastok_30>=today " + today_30 + ">=" + today);
            return today_30 >= today;
        }
        return false;
    }

    private void saveCache() {
        int today = AppUtils.today();
        logDebug("Cache Save OK " + today);
        AppUtils.saveLicenseDay(launcher);
    }

    public void start() {
        logDebug("onCreate() start");
        String android_id = Settings.Secure.getString(launcher.getContentResolver(), "android_id");
        callback = new LicenseCallback();
        licenseChecker = new LicenseClient(launcher, new LicensePolicy(launcher, new LicenseObfuscator(appConfig.licenseSalt, launcher.getPackageName(), android_id)), deviceToken);
        licenseChecker.checkAccess(callback);
        logDebug("onCreate() end");
    }

    public void stop() {
        logDebug("onDestroy()");
        // Does nothing if start was never called, since licenseChecker is only created there.
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
        }
    }

    private class LicenseCallback implements LicenseCheckerCallback {

        @Override
        public void allow(int policyReason) {
            logDebug("CallBack.allow  policyReason=" + policyReason);
            // Each allow refreshes the saved day, which restarts the window that later denials are
            // checked against.
            saveCache();
        }

        @Override
        public void dontAllow(int policyReason) {
            logDebug("CallBack.dontAllow  policyReason=" + policyReason);
            // reason 291 never closes the app; otherwise a recent successful check is accepted
            if (policyReason != 291) {
                // A denial inside the cached window is ignored. Outside it, the user sees a
                // message, the client is told of the denial, and the activity finishes.
                if (!isCacheValid()) {
                    AppUtils.showMessage(launcher, "License error.");
                    licenseChecker.onLicenseDenied(launcher);
                    launcher.finish();
                }
            }
        }

        @Override
        public void applicationError(int errorCode) {
            logLicense("CallBack.applicationError  errorCode=" + errorCode);
        }
    }
}
