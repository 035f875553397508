/*
 * An empty marker type: its class alone identifies the event, with no fields carried.
 */
package com.ds.taitiao.event;

public class RongCloudEvent {

    public RongCloudEvent() {
    }
}
