/*
 * Declares an empty result type with no fields or methods.
 */
package com.ds.taitiao.result;

public class FilterResult {
}
