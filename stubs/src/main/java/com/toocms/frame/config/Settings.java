// Stand-in for the toocms frame settings: screen metrics shared by the screens (the base screen sets them).
package com.toocms.frame.config;

public class Settings {
    /** Screen width in pixels. */
    public static int displayWidth;

    private Settings() {
    }
}
