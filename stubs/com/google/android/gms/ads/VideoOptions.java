// Stand-in for the Google Mobile Ads SDK, which is not served: the video options of an ad. The
// stand-in plays no video, so the options hold nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
