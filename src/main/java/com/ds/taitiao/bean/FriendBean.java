/*
 * An empty class: it declares no fields or methods of its own.
 */
package com.ds.taitiao.bean;

public class FriendBean {
}
