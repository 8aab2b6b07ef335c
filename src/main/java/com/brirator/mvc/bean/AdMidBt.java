package com.brirator.mvc.bean;

/**
 * The middle page's button: the page that a tap on it opens.
 */
public class AdMidBt {
    private String linkurl;

    public String getLinkurl() {
        return linkurl;
    }
}
