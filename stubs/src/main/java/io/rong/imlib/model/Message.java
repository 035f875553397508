// Stand-in for the RongIM SDK, which can't be had here: only the members this app calls.
package io.rong.imlib.model;

public class Message {
}
