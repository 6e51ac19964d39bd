/*
 * Converts a Schedule to and from a JSON string. toJson writes one nested object per window, daily
 * first and then Monday through Sunday, each holding its start and end as "HH:MM" text and its
 * on/off flag. fromJson reads the same eight objects back through the Schedule setters; it depends
 * on TimeInterval's zero-padded output being accepted by parseInterval. Any gap in the input
 * yields a default Schedule rather than a partly filled one.
 */
package com.mitenix.smsforwarder.models.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleSerializer {
    private static final String JSON_START = "JSON_START";
    private static final String JSON_END = "JSON_END";
    private static final String JSON_STATE = "JSON_STATE";
    private static final String JSON_DAILY = "JSON_DAILY";
    private static final String JSON_MONDAY = "JSON_MONDAY";
    private static final String JSON_TUESDAY = "JSON_TUESDAY";
    private static final String JSON_WEDNESDAY = "JSON_WEDNESDAY";
    private static final String JSON_THURSDAY = "JSON_THURSDAY";
    private static final String JSON_FRIDAY = "JSON_FRIDAY";
    private static final String JSON_SATURDAY = "JSON_SATURDAY";
    private static final String JSON_SUNDAY = "JSON_SUNDAY";

    /**
     * For a new Schedule, the daily object is
     * {"JSON_START":"00:00","JSON_END":"23:59","JSON_STATE":false}, and each weekday object is the
     * same except that its state is true. Key order in the resulting string is up to org.json.
     */
    public static String toJson(Schedule schedule){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject daily = new JSONObject();
            daily.put(JSON_START, schedule.getDaily().formatStart());
            daily.put(JSON_END, schedule.getDaily().formatEnd());
            daily.put(JSON_STATE, schedule.isDailyActive());
            jsonObject.put(JSON_DAILY, daily);

            JSONObject monday = new JSONObject();
            monday.put(JSON_START, schedule.getMonday().formatStart());
            monday.put(JSON_END, schedule.getMonday().formatEnd());
            monday.put(JSON_STATE, schedule.isMondayActive());
            jsonObject.put(JSON_MONDAY, monday);

            JSONObject tuesday = new JSONObject();
            tuesday.put(JSON_START, schedule.getTuesday().formatStart());
            tuesday.put(JSON_END, schedule.getTuesday().formatEnd());
            tuesday.put(JSON_STATE, schedule.isTuesdayActive());
            jsonObject.put(JSON_TUESDAY, tuesday);

            JSONObject wednesday = new JSONObject();
            wednesday.put(JSON_START, schedule.getWednesday().formatStart());
            wednesday.put(JSON_END, schedule.getWednesday().formatEnd());
            wednesday.put(JSON_STATE, schedule.isWednesdayActive());
            jsonObject.put(JSON_WEDNESDAY, wednesday);

            JSONObject thursday = new JSONObject();
            thursday.put(JSON_START, schedule.getThursday().formatStart());
            thursday.put(JSON_END, schedule.getThursday().formatEnd());
            thursday.put(JSON_STATE, schedule.isThursdayActive());
            jsonObject.put(JSON_THURSDAY, thursday);

            JSONObject friday = new JSONObject();
            friday.put(JSON_START, schedule.getFriday().formatStart());
            friday.put(JSON_END, schedule.getFriday().formatEnd());
            friday.put(JSON_STATE, schedule.isFridayActive());
            jsonObject.put(JSON_FRIDAY, friday);

            JSONObject saturday = new JSONObject();
            saturday.put(JSON_START, schedule.getSaturday().formatStart());
            saturday.put(JSON_END, schedule.getSaturday().formatEnd());
            saturday.put(JSON_STATE, schedule.isSaturdayActive());
            jsonObject.put(JSON_SATURDAY, saturday);

            JSONObject sunday = new JSONObject();
            sunday.put(JSON_START, schedule.getSunday().formatStart());
            sunday.put(JSON_END, schedule.getSunday().formatEnd());
            sunday.put(JSON_STATE, schedule.isSundayActive());
            jsonObject.put(JSON_SUNDAY, sunday);
        } catch (JSONException e) {
            // The error is only printed, and the objects added before the failure are still
            // returned as a string.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Null or empty input gives the default schedule, which is active at all times.
     */
    public static Schedule fromJson(String json){
        if(json == null || json.isEmpty()){
            return new Schedule();
        }

        Schedule schedule = new Schedule();

        try {
            JSONObject object = new JSONObject(json);

            // getJSONObject, getString and getBoolean throw JSONException when a key is missing or
            // has the wrong type, so a single missing day returns a new default Schedule and drops
            // the days already read. A malformed time string does not raise a JSONException: the
            // exception thrown by parseInterval passes out of this method.
            JSONObject daily = object.getJSONObject(JSON_DAILY);
            schedule.setDaily(daily.getString(JSON_START), daily.getString(JSON_END));
            schedule.setDailyActive(daily.getBoolean(JSON_STATE));

            JSONObject monday = object.getJSONObject(JSON_MONDAY);
            schedule.setMonday(monday.getString(JSON_START), monday.getString(JSON_END));
            schedule.setMondayActive(monday.getBoolean(JSON_STATE));

            JSONObject tuesday = object.getJSONObject(JSON_TUESDAY);
            schedule.setTuesday(tuesday.getString(JSON_START), tuesday.getString(JSON_END));
            schedule.setTuesdayActive(tuesday.getBoolean(JSON_STATE));

            JSONObject wednesday = object.getJSONObject(JSON_WEDNESDAY);
            schedule.setWednesday(wednesday.getString(JSON_START), wednesday.getString(JSON_END));
            schedule.setWednesdayActive(wednesday.getBoolean(JSON_STATE));

            JSONObject thursday = object.getJSONObject(JSON_THURSDAY);
            schedule.setThursday(thursday.getString(JSON_START), thursday.getString(JSON_END));
            schedule.setThursdayActive(thursday.getBoolean(JSON_STATE));

            JSONObject friday = object.getJSONObject(JSON_FRIDAY);
            schedule.setFriday(friday.getString(JSON_START), friday.getString(JSON_END));
            schedule.setFridayActive(friday.getBoolean(JSON_STATE));

            JSONObject saturday = object.getJSONObject(JSON_SATURDAY);
            schedule.setSaturday(saturday.getString(JSON_START), saturday.getString(JSON_END));
            schedule.setSaturdayActive(saturday.getBoolean(JSON_STATE));

            JSONObject sunday = object.getJSONObject(JSON_SUNDAY);
            schedule.setSunday(sunday.getString(JSON_START), sunday.getString(JSON_END));
            schedule.setSundayActive(sunday.getBoolean(JSON_STATE));

        } catch (JSONException e) {
            return new Schedule();
        }

        return schedule;
    }
}
