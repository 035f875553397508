// Stand-in for the Weibo SDK, which can't be had here: only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
}
