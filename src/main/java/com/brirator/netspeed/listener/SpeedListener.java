package com.brirator.netspeed.listener;

/**
 * Receives the measured speeds in bytes per second, on the main thread: speeding while the test
 * runs, finishSpeed once at its end.
 */
public interface SpeedListener {
    void speeding(long downSpeed, long upSpeed);

    void finishSpeed(long downSpeed, long upSpeed);
}
