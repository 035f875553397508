package com.ds.taitiao;

/**
 * Empty public class declaring no fields, methods or constructors.
 */
public class TempClass {
}
