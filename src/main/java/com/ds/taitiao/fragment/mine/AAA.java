/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.ds.taitiao.fragment.mine;

public class AAA {
}
