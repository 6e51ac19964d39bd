/*
 * Keeps the display names of two SIM slots and converts them to and from a JSON string, defaulting
 * each name to "SIM 1" or "SIM 2" when its key is missing.
 */
package com.mitenix.smsforwarder.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SimSettingModel {
    private static final String JSON_SIM1 = "JSON_SIM1";
    private static final String JSON_SIM2 = "JSON_SIM2";

    private String sim1;
    private String sim2;

    public SimSettingModel(String settings){
        try {
            JSONObject json = new JSONObject(settings);
            sim1 = json.optString(JSON_SIM1, "SIM 1");
            sim2 = json.optString(JSON_SIM2, "SIM 2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSim1() {
        return sim1;
    }

    public String getSim2() {
        return sim2;
    }

    public String toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key when it is given a null value, so a null name is left out and
            // reads back as its default.
            jsonObject.put(JSON_SIM1, sim1);
            jsonObject.put(JSON_SIM2, sim2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setSim1(String sim1) {
        this.sim1 = sim1;
    }

    public void setSim2(String sim2) {
        this.sim2 = sim2;
    }
}
