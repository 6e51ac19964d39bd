package com.huawei.hms.support.api.client;

import android.app.PendingIntent;

/**
 * Stand-in for the unavailable Huawei HMS SDK: a status code with a message. The stand-ins never
 * attach a resolution (no store or sign-in screen of Huawei's to open).
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getErrorString() {
        return statusMessage;
    }

    public Status getStatus() {
        return this;
    }

    public boolean hasResolution() {
        return getResolution() != null;
    }

    public PendingIntent getResolution() {
        return null;
    }

    @Override
    public String toString() {
        return "Status{" + statusCode + ", " + statusMessage + "}";
    }
}
