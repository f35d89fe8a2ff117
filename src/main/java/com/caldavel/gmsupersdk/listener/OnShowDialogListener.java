package com.caldavel.gmsupersdk.listener;

/**
 * Called from HnitThread, off the main thread: when the reminder is due, and on every pass.
 */
public interface OnShowDialogListener {

    void showHnitDialog();

    /**
     * This comes about once a second, whether or not the reminder is showing.
     */
    void TimerMessage();
}
