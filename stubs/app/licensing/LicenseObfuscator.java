// Stand-in for the Google Play licensing client's obfuscator (renamed into app.licensing), which no registry here serves.
package app.licensing;

/** Takes what the real obfuscator keys its cache on; this stand-in caches nothing. */
public class LicenseObfuscator {

    public LicenseObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
