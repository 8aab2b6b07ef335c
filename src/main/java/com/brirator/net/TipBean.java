/*
 * The title and text of a tip dialog, as the apptipdialog call returns them.
 */
package com.brirator.net;

public class TipBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
