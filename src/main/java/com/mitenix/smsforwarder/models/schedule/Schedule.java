/*
 * Decides whether a moment falls inside a weekly time window. There is one TimeInterval and one
 * on/off flag for each weekday, plus a daily window with its own flag. isActiveAt reads the date's
 * local hour, minute and weekday, and uses the daily window alone when its flag is on, otherwise
 * the window for that weekday. Times arrive through the setters as "HH:MM" strings, which are
 * parsed into TimeInterval objects. A new Schedule allows every minute of every day.
 */
package com.mitenix.smsforwarder.models.schedule;

import java.util.Calendar;
import java.util.Date;

public class Schedule {
    private TimeInterval daily;
    private TimeInterval monday;
    private TimeInterval tuesday;
    private TimeInterval wednesday;
    private TimeInterval thursday;
    private TimeInterval friday;
    private TimeInterval saturday;
    private TimeInterval sunday;
    private boolean activeDaily;
    private boolean activeMonday;
    private boolean activeTuesday;
    private boolean activeWednesday;
    private boolean activeThursday;
    private boolean activeFriday;
    private boolean activeSaturday;
    private boolean activeSunday;

    {
        daily = new TimeInterval();
        monday = new TimeInterval();
        tuesday = new TimeInterval();
        wednesday = new TimeInterval();
        thursday = new TimeInterval();
        friday = new TimeInterval();
        saturday = new TimeInterval();
        sunday = new TimeInterval();

        activeDaily = false;
        activeMonday = true;
        activeTuesday = true;
        activeWednesday = true;
        activeThursday = true;
        activeFriday = true;
        activeSaturday = true;
        activeSunday = true;
    }

    /**
     * Checks the time against the window inclusive at both ends, comparing hours first and looking
     * at minutes only at a boundary hour. For 08:30–17:15, 08:29 fails at the start hour, 12:05
     * passes as an inner hour, 17:15 passes, and 17:16 fails at the end hour. When the start hour
     * is later than the end hour no hour passes the first test, so such a window matches nothing.
     */
    private boolean isInInterval(Calendar calendar, TimeInterval timeInterval){
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = calendar.get(Calendar.MINUTE);

        if(currentHour >= timeInterval.getStartHour() && currentHour <= timeInterval.getEndHour()) {

            // When start and end share an hour, both minute bounds apply: 09:10–09:40 accepts
            // 09:25 but not 09:45.
            if (timeInterval.getStartHour() == timeInterval.getEndHour()){
                if (currentMinutes >= timeInterval.getStartMinute() && currentMinutes <= timeInterval.getEndMinute())
                    return true;
                return false;
            }else {
                if (currentHour == timeInterval.getStartHour()){
                    if (currentMinutes >= timeInterval.getStartMinute())
                        return true;
                    return false;
                }else if(currentHour == timeInterval.getEndHour()){
                    if (currentMinutes <= timeInterval.getEndMinute()){
                        return true;
                    }
                    return false;
                }else {
                    return true;
                }
            }
        }else {
            return false;
        }
    }

    /**
     * Expects "HH:MM". A string without a colon makes the index-1 lookup throw
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException; neither is
     * caught here. Leading zeros parse normally, so "08:05" gives 8 and 5.
     */
    private TimeInterval parseInterval(String start, String end){
        String[] startArray = start.split(":");
        String[] endArray = end.split(":");

        TimeInterval timeInterval = new TimeInterval(Integer.parseInt(startArray[0]), Integer.parseInt(startArray[1]),
                Integer.parseInt(endArray[0]), Integer.parseInt(endArray[1]));

        return timeInterval;
    }

    public void setWednesdayActive(boolean activeWednesday) {
        this.activeWednesday = activeWednesday;
    }

    /**
     * Each setter replaces the window with a newly parsed object, so a TimeInterval obtained
     * earlier from a getter keeps its old values.
     */
    public void setDaily(String start, String end) {
        daily = parseInterval(start, end);
    }

    public void setFriday(String start, String end) {
        friday = parseInterval(start, end);
    }

    public void setMonday(String start, String end) {
        monday = parseInterval(start, end);
    }

    public void setSaturday(String start, String end) {
        this.saturday = parseInterval(start, end);
    }

    public void setSunday(String start, String end) {
        this.sunday = parseInterval(start, end);
    }

    public void setThursday(String start, String end) {
        this.thursday = parseInterval(start, end);
    }

    public void setTuesday(String start, String end) {
        this.tuesday = parseInterval(start, end);
    }

    public void setWednesday(String start, String end) {
        wednesday = parseInterval(start, end);
    }

    public boolean isActiveAt(Date date){
        // Uses the default time zone and locale, so the same Date can map to a different hour or
        // weekday on another setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // While the daily flag is on, the per-day flags and windows are ignored entirely.
        if(activeDaily){
            return isInInterval(calendar, daily);
        }else{
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            switch (dayOfWeek){
                case Calendar.MONDAY:
                    if (activeMonday){
                        if (isInInterval(calendar, monday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    // A day that is switched off breaks out of the switch and reaches the final
                    // false.
                    break;
                case Calendar.TUESDAY:
                    if (activeTuesday){
                        if (isInInterval(calendar, tuesday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if (activeWednesday){
                        if (isInInterval(calendar, wednesday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
                case Calendar.THURSDAY:
                    if (activeThursday){
                        if (isInInterval(calendar, thursday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
                case Calendar.FRIDAY:
                    if (activeFriday){
                        if (isInInterval(calendar, friday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
                case Calendar.SATURDAY:
                    if (activeSaturday){
                        if (isInInterval(calendar, saturday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
                case Calendar.SUNDAY:
                    if (activeSunday){
                        if (isInInterval(calendar, sunday)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
            }

            return false;
        }
    }

    public TimeInterval getDaily() {
        return daily;
    }

    public TimeInterval getFriday() {
        return friday;
    }

    public TimeInterval getMonday() {
        return monday;
    }

    public TimeInterval getSaturday() {
        return saturday;
    }

    public TimeInterval getSunday() {
        return sunday;
    }

    public TimeInterval getThursday() {
        return thursday;
    }

    public TimeInterval getTuesday() {
        return tuesday;
    }

    public TimeInterval getWednesday() {
        return wednesday;
    }

    public boolean isDailyActive() {
        return activeDaily;
    }

    public boolean isFridayActive() {
        return activeFriday;
    }

    public boolean isMondayActive() {
        return activeMonday;
    }

    public boolean isSaturdayActive() {
        return activeSaturday;
    }

    public boolean isSundayActive() {
        return activeSunday;
    }

    public boolean isThursdayActive() {
        return activeThursday;
    }

    public boolean isTuesdayActive() {
        return activeTuesday;
    }

    public boolean isWednesdayActive() {
        return activeWednesday;
    }

    public void setDailyActive(boolean active) {
        this.activeDaily = active;
    }

    @Override
    public String toString() {
        return "Schedule{" +
                "daily=" + daily +
                ", monday=" + monday +
                ", tuesday=" + tuesday +
                ", wednesday=" + wednesday +
                ", thursday=" + thursday +
                ", friday=" + friday +
                ", saturday=" + saturday +
                ", sunday=" + sunday +
                ", activeDaily=" + activeDaily +
                ", activeMonday=" + activeMonday +
                ", activeTuesday=" + activeTuesday +
                ", activeWednesday=" + activeWednesday +
                ", activeThursday=" + activeThursday +
                ", activeFriday=" + activeFriday +
                ", activeSaturday=" + activeSaturday +
                ", activeSunday=" + activeSunday +
                '}';
    }

    public void setFridayActive(boolean activeFriday) {
        this.activeFriday = activeFriday;
    }

    public void setMondayActive(boolean activeMonday) {
        this.activeMonday = activeMonday;
    }

    public void setSaturdayActive(boolean activeSaturday) {
        this.activeSaturday = activeSaturday;
    }

    public void setSundayActive(boolean activeSunday) {
        this.activeSunday = activeSunday;
    }

    public void setThursdayActive(boolean activeThursday) {
        this.activeThursday = activeThursday;
    }

    public void setTuesdayActive(boolean activeTuesday) {
        this.activeTuesday = activeTuesday;
    }
}
