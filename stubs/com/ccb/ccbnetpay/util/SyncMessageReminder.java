// Stand-in for the bank's pay SDK (not served by any registry): hands a message to the listener.
package com.ccb.ccbnetpay.util;

public class SyncMessageReminder implements Runnable {

    public interface OnSyncMessageReceivedListener {
        void receivedMessage(int what, String obj);
    }

    private final int what;
    private final String obj;
    private final OnSyncMessageReceivedListener listener;

    public SyncMessageReminder(int what, String obj, OnSyncMessageReceivedListener listener) {
        this.what = what;
        this.obj = obj;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.receivedMessage(what, obj);
    }
}
