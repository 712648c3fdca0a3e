// Stand-in for AppLovin's mediation extras (com.applovin.mediation), which no registry here serves.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtras {
    /** The bundle key under which the mute choice travels. */
    public static final String MUTE_AUDIO = "mute_audio";

    public static class Builder {
        private boolean muteAudio;

        public Builder setMuteAudio(boolean muteAudio) {
            this.muteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(MUTE_AUDIO, muteAudio);
            return bundle;
        }
    }
}
