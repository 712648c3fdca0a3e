/*
 * Pushes the user's privacy consent and an audio mute preference into the mediated ad SDKs.
 * applyConsent writes one consent flag to AppLovin and to two Unity metadata keys. applyAudioMute
 * attaches AppLovin extras to an AdMob request builder before the request is built.
 */
package app.ads;

import com.LibAndroid.Utils.Application.QuarzoAppGlobal;
import com.LibAndroid.Utils.Application.QuarzoLauncher;
import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.metadata.MetaData;

public class AdSettings {
    public static void applyConsent(QuarzoLauncher launcher) {
        // Consent counts as given unless it is both required and missing, so users for whom
        // consent is not required are treated as having allowed all.
        boolean hasAllowedAll = !(launcher.isConsentRequired() && !launcher.hasConsent());
        try {
            AppLovinPrivacySettings.setHasUserConsent(hasAllowedAll, launcher);
        } catch (Exception e) {
        }
        try {
            MetaData metaData = new MetaData(launcher);
            metaData.set("gdpr.consent", hasAllowedAll);
            metaData.commit();
            MetaData metaDataAll = new MetaData(launcher);
            metaDataAll.set("privacy.consent", hasAllowedAll);
            metaDataAll.commit();
        } catch (Exception e2) {
        }
    }

    public static void applyAudioMute(QuarzoLauncher launcher, AdRequest.Builder builder) {
        boolean muteAudio = QuarzoAppGlobal.getMasterVolume(launcher) <= 0.05f;
        try {
            builder.addNetworkExtrasBundle(ApplovinAdapter.class, new AppLovinExtras.Builder().setMuteAudio(muteAudio).build());
        } catch (Exception e) {
        }
    }

    public static void onVolumeChanged(QuarzoLauncher launcher, float masterValue) {
    }
}
