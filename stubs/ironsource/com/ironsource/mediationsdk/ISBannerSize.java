// Stand-in for the IronSource mediation SDK (not served here): the banner size constant.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    private final int width, height;

    private ISBannerSize(int width, int height) { this.width = width; this.height = height; }

    @Override
    public String toString() { return "BANNER " + width + "x" + height; }
}
