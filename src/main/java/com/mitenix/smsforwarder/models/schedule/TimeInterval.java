/*
 * Stores a start and an end time of day as hour and minute, defaulting to 00:00–23:59. It formats
 * each end as zero-padded "HH:MM" text and compares intervals by value through equals and
 * hashCode.
 */
package com.mitenix.smsforwarder.models.schedule;

public class TimeInterval {
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;

    public TimeInterval() {
    }

    /**
     * Values are stored exactly as given, with no range check.
     */
    public TimeInterval(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    /**
     * Pads an hour or minute below 10 with a single zero: an end of 7 and 5 gives "07:05", while
     * 23 and 59 gives "23:59".
     */
    public String formatEnd(){
        StringBuilder stringBuilder = new StringBuilder();

        if (this.endHour < 10){
            stringBuilder.append("0");
        }
        stringBuilder.append(this.endHour);
        stringBuilder.append(":");

        if (this.endMinute < 10){
            stringBuilder.append("0");
        }
        stringBuilder.append(this.endMinute);

        return stringBuilder.toString();
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference counts as equal without comparing any fields.
        if ((this == obj) != false) {
            return true;
        }

        // instanceof is false for null, so null is never equal.
        if (!(obj instanceof TimeInterval)) {
            return false;
        }

        TimeInterval another = (TimeInterval) obj;

        if (this.startHour != another.startHour) {
            return false;
        }
        if (this.startMinute != another.startMinute) {
            return false;
        }
        if (this.endHour != another.endHour) {
            return false;
        }
        if (this.endMinute != another.endMinute) {
            return false;
        }

        return true;
    }

    /**
     * Same padding as formatEnd, applied to the start: 8 and 30 gives "08:30".
     */
    public String formatStart(){
        StringBuilder stringBuilder = new StringBuilder();

        if (this.startHour < 10){
            stringBuilder.append("0");
        }
        stringBuilder.append(this.startHour);
        stringBuilder.append(":");

        if (this.startMinute < 10){
            stringBuilder.append("0");
        }
        stringBuilder.append(this.startMinute);

        return stringBuilder.toString();
    }

    /**
     * Combines the four fields with multiplier 31, so intervals that are equal under equals hash
     * alike. For 08:30–17:15, ((8*31+30)*31+17)*31+15 gives 267700.
     */
    @Override
    public int hashCode() {
        int result = this.startHour;

        result = result * 31 + this.startMinute;
        result = result * 31 + this.endHour;
        result = result * 31 + this.endMinute;

        return result;
    }

    @Override
    public String toString() {
        return "TimeInterval{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
