// Stand-in for the GeTui push SDK, which can't be had here: only the members this app calls.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
