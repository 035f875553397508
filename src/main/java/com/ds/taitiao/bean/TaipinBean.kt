/*
 * Empty open class; subclasses gain no members or behavior from it.
 */
package com.ds.taitiao.bean

open class TaipinBean {


}
