/*
 * An empty marker type: its class alone identifies the event, since it carries no fields.
 */
package com.ds.taitiao.event;

public class GTRegisterEvent {
    public GTRegisterEvent() {
    }
}
