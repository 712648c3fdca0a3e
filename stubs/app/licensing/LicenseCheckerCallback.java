// Stand-in for the Google Play licensing client's callback (renamed into app.licensing), which no registry here serves.
package app.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
