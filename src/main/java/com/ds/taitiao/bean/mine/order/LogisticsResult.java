/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.ds.taitiao.bean.mine.order;

public class LogisticsResult {
}
