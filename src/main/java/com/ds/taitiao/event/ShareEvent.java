/*
 * An empty marker type: its class alone identifies the event, since it holds no data.
 */
package com.ds.taitiao.event;

public class ShareEvent {

    public ShareEvent() {
    }

}
