/*
 * Declares MySocialTextRecyclerAdapter, a class with no body or members.
 */
package com.ds.taitiao.adapter.mine

class MySocialTextRecyclerAdapter
