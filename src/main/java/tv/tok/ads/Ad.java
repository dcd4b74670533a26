/*
 * Holds the details of one fetched ad and an expiry instant on the SystemClock.elapsedRealtime()
 * clock, not wall-clock time. The banner and video subclasses add their own URLs and are filled
 * through package-private setters by the fetch code in this package, while callers outside the
 * package only read them.
 */
package tv.tok.ads;

import android.os.SystemClock;

public class Ad
{

    /**
     * Zero means no expiry was set, and isExpired then returns false; any other value is an
     * elapsedRealtime() instant in milliseconds.
     */
    private long expiryTime;

    public boolean isExpired()
    {
        // The test is inclusive: with expiryTime 5000 and elapsedRealtime() at 5000, the ad
        // already counts as expired.
        return expiryTime != 0 && SystemClock.elapsedRealtime() >= expiryTime;
    }

    void setExpiryTime(long expiryTime)
    {
        this.expiryTime = expiryTime;
    }

    public static class BannerAd extends Ad
    {

        private String imgUrl;
        private String destUrl;
        /**
         * AdsManager treats this as seconds: it rejects values below 1 and keeps the ad valid for
         * twice this many seconds.
         */
        private int visualizeFor;
        private String soundUrl;

        public String getImgUrl()
        {
            return imgUrl;
        }

        void setImgUrl(String imgUrl)
        {
            this.imgUrl = imgUrl;
        }

        public String getDestUrl()
        {
            return destUrl;
        }

        void setDestUrl(String destUrl)
        {
            this.destUrl = destUrl;
        }

        public int getVisualizeFor()
        {
            return visualizeFor;
        }

        void setVisualizeFor(int visualizeFor)
        {
            this.visualizeFor = visualizeFor;
        }

        public String getSoundUrl()
        {
            return soundUrl;
        }

        void setSoundUrl(String soundUrl)
        {
            this.soundUrl = soundUrl;
        }
    }

    public static class VideoAd extends Ad
    {

        private String videoUrl;
        private String destUrl;
        private String soundUrl;

        public String getVideoUrl()
        {
            return videoUrl;
        }

        void setVideoUrl(String videoUrl)
        {
            this.videoUrl = videoUrl;
        }

        public String getDestUrl()
        {
            return destUrl;
        }

        void setDestUrl(String destUrl)
        {
            this.destUrl = destUrl;
        }

        public String getSoundUrl()
        {
            return soundUrl;
        }

        void setSoundUrl(String soundUrl)
        {
            this.soundUrl = soundUrl;
        }

        /**
         * An ad that expired while its video loaded, or has no video, is not shown.
         */
        public boolean isInvalid()
        {
            return isExpired() || videoUrl == null;
        }
    }

}
