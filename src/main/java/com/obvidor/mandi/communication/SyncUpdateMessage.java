/*
 * Immutable pair of a sync status code and an optional payload object, both set in the
 * constructor.
 */
package com.obvidor.mandi.communication;

public final class SyncUpdateMessage {
    /**
     * Status codes for the status field; a receiver reads obj according to which code it gets.
     */
    public static final int NO_CONNECTION = 0x1;

    public static final int SYNC_SUCCESSFUL = 0x2;
    public static final int SYNC_STARTED = 0x3;
    public static final int SYNC_CUSTOM_ERROR = 0x4;

    public static final int SYNC_FILE_UPLOAD_ERROR = 0x5;


    private int status;
    private Object obj;

    public SyncUpdateMessage(int status, Object obj) {
        this.status = status;
        this.obj = obj;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }
}
