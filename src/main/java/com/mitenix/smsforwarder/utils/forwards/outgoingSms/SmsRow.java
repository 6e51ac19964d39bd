/*
 * Copies one row of the SMS provider cursor into final fields, so OutgoingSmsService can keep
 * reading them after the cursor moves on. Column indexes are looked up by name on every
 * construction.
 */
package com.mitenix.smsforwarder.utils.forwards.outgoingSms;

import android.database.Cursor;

/**
 * One row of the SMS provider, read at the cursor's current position. sub_id and creator may be
 * missing on some providers: sub_id is then -1 and creator null.
 */
public class SmsRow {
    private final String body;
    private final String address;
    private final long subId;
    private final long date;
    private final int type;
    private final String creator;

    public SmsRow(Cursor cursor) {
        body = cursor.getString(cursor.getColumnIndex("body"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        // The provider stores date in milliseconds since the epoch, the same scale as the
        // System.currentTimeMillis value used for since.
        date = cursor.getLong(cursor.getColumnIndex("date"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        int subIdIndex = cursor.getColumnIndex("sub_id");
        // getColumnIndex returns -1 for an absent column; checking it avoids reading a column the
        // provider lacks.
        subId = subIdIndex < 0 ? -1 : cursor.getLong(subIdIndex);
        int creatorIndex = cursor.getColumnIndex("creator");
        creator = creatorIndex < 0 ? null : cursor.getString(creatorIndex);
    }

    public String getBody() {
        return body;
    }

    public String getAddress() {
        return address;
    }

    public long getSubId() {
        return subId;
    }

    public long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    /**
     * null when the column is missing, so callers should call equals on their own non-null string,
     * as OutgoingSmsService does.
     */
    public String getCreator() {
        return creator;
    }

    @Override
    public String toString() {
        return "SmsRow{" +
                "body='" + body + '\'' +
                ", address='" + address + '\'' +
                ", sub_id=" + subId +
                ", date=" + date +
                ", type=" + type +
                ", creator='" + creator + '\'' +
                '}';
    }
}
