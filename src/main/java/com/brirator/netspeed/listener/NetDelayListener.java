package com.brirator.netspeed.listener;

/**
 * Receives the delay to the ping host, as text (for example "12ms"), on the main thread.
 */
public interface NetDelayListener {
    void result(String delay);
}
