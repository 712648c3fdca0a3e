// Stand-in for the Google Play licensing client's obfuscator (renamed into app.licensing), which no registry here serves.
package app.licensing;

/** Keeps what the real obfuscator would key its cache on; this stand-in caches nothing. */
public class LicenseObfuscator {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public LicenseObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
