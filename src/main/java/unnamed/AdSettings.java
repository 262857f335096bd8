package unnamed;

public class AdSettings {

    /**
     * The kinds of ad load, each with the ad unit id it loads with.
     */
    public enum RequestType {
        Reward("testx9dtjwj8hp"),
        Inter("testb4znbuh3n2"),
        /**
         * NativeBanner and Native share one ad unit id but are counted separately.
         */
        NativeBanner("testu7m3hc4gvm"),
        Native("testu7m3hc4gvm");

        public final String adUnitId;

        RequestType(String adUnitId) {
            this.adUnitId = adUnitId;
        }
    }
}
