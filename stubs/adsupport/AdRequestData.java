// Stand-in for the ad SDK's ad request.
package adsupport;

public class AdRequestData {

    public AdRequestData(Builder builder) {
    }

    public static class Builder {
    }
}
