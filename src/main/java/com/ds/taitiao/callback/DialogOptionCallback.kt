/*
 * Listener interface with separate hooks for a dialog's confirm and cancel choices.
 */
package com.ds.taitiao.callback

interface DialogOptionCallback {

    fun onConfirm()

    fun onCancel()

}
