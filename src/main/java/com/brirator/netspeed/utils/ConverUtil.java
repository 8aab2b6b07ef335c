package com.brirator.netspeed.utils;

/**
 * Formats speeds for the screen and maps them onto the dials.
 */
public class ConverUtil {

    private static final long KB = 1024;
    private static final long MB = 1024 * 1024;

    /**
     * The dial's marks in bytes per second; the needle moves the same angle between each two of
     * them.
     */
    private static final long[] SCALE = {0, 64 * KB, 256 * KB, 512 * KB, MB, 2 * MB, 5 * MB, 10 * MB};

    /**
     * @return {number, unit}: whole bytes under 1 KB ("512", "B/S"), else one decimal, cut not
     * rounded, in KB/S under 1 MB and in MB/S above ("8.8", "MB/S").
     */
    public static String[] fomartSpeed(long bytesPerSecond) {
        if (bytesPerSecond < KB) {
            return new String[]{String.valueOf(bytesPerSecond), "B/S"};
        }
        if (bytesPerSecond < MB) {
            return new String[]{tenths(bytesPerSecond, KB), "KB/S"};
        }
        return new String[]{tenths(bytesPerSecond, MB), "MB/S"};
    }

    private static String tenths(long value, long unit) {
        long t = value * 10 / unit;
        return (t / 10) + "." + (t % 10);
    }

    /**
     * @return the needle's position on the dials, 0 to 100.
     */
    public static int getSpeedPercent(long bytesPerSecond) {
        int segments = SCALE.length - 1;
        for (int i = 1; i < SCALE.length; i++) {
            if (bytesPerSecond < SCALE[i]) {
                double part = Math.max(0, bytesPerSecond - SCALE[i - 1]) / (double) (SCALE[i] - SCALE[i - 1]);
                return (int) ((i - 1 + part) * 100 / segments);
            }
        }
        return 100;
    }
}
