// Stand-in for the ad SDK's banner size.
package adsupport;

public class AdDimensions {

    public static final AdDimensions BANNER = new AdDimensions(320, 50);

    public final int width;
    public final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
