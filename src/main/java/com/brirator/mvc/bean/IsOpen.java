package com.brirator.mvc.bean;

/**
 * EventBus event that asks MainActivity to turn filtering on or off. MainActivity.onEvent handles
 * type 200: DialogOpenActivity posts (true, 200) and DialogActivity (false, 200).
 */
public class IsOpen {

    private boolean isOpen;
    private int type;

    public IsOpen(boolean isOpen, int type) {
        this.isOpen = isOpen;
        this.type = type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getType() {
        return type;
    }
}
