/*
 * Talks to a remote server over Volley to check whether the free period is still active, to report
 * a store order and to fetch a block list, keeping the results in the shared App settings. Each
 * public request method builds a JSON body with the same device fields and posts it through the
 * app-wide request queue with the same retry policy. A network failure in any of the three
 * requests, and a malformed checkFreeTime reply, make updateFreeTimeStatus recompute the status
 * from the last stored date. Either path can end in showProExpiredNotice, which acts only while
 * the proEndNotified flag is unset.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.forwards.SaveBlackListUseCase;
import com.mitenix.smsforwarder.domain.usecase.filters.DisableProVersion;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeTimeHelper {
    /**
     * Acts only while isProEndNotified is false and sets it to true at the end, so later calls do
     * nothing until the flag is cleared elsewhere. The pro argument only chooses the notification
     * text, and every caller in this class passes true.
     */
    public static void showProExpiredNotice(boolean pro) {
        if (!App.getInstance().getSettings().isProEndNotified()) {
            new DisableProVersion(new PoolExecutor(), new AppSchedulerProvider(), App.getInstance())
                    .execute(new CallbackSubscriber<>(), null);
            if (pro)
                NotificationHelper.showPremiumEndNotification(App.getInstance().getString(R.string.notification_end_pro_time_text));
            else NotificationHelper.showPremiumEndNotification(App.getInstance().getString(R.string.notification_end_pro_text));
            App.getInstance().getSettings().setProEndNotified(true);
        }
    }

    public static void checkFreeTime() {
        Log.d("Forwarder", "check() called!!!");
        // The body carries a fixed app version and code, the device hash from DeviceCodes, the
        // free user type and the isAppGallery setting.
        final JSONObject params = new JSONObject();
        RequestQueue queue = App.getInstance().getRequestQueue();

        // If a put fails, the exception is reported and the fields added before it are still sent.
        try {
            params.put("app_version", 152);
            params.put("protected_code", "PROTECTED_CODE_PLACEHOLDER");
            params.put("md5hash", DeviceCodes.getMd5Hash(App.getInstance()));
            params.put("type", App.getInstance().getSettings().getFreeTypeUser());
            params.put("appGallery", App.getInstance().getSettings().isAppGallery());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashReporter().logException(e);
        }

        Request<JSONObject> request = new JsonObjectRequest(
                Request.Method.POST, "https://server.example/api/smsforwarder//db/checkTime.php", params, response -> {
            try {
                // optJSONObject returns null when the key is missing or is not an object, so a
                // reply without an "error" object counts as success.
                JSONObject error = response.optJSONObject("error");

                if (error == null) {
                    if (response.optJSONObject("response") != null) {
                        // optLong yields 0 when "date_created" is missing. A stored 0 makes a
                        // later local recompute treat the free period as long over.
                        long time = response.optJSONObject("response").optLong("date_created");
                        App.getInstance().getSettings().setFreeTimeLast(time);

                        // optBoolean yields false when "status" is absent, so such a reply turns
                        // free time off and triggers the expiry notice.
                        boolean status = response.optJSONObject("response").optBoolean("status");
                        App.getInstance().getSettings().setFreeTime(status);
                        if (!status)
                            showProExpiredNotice(true);

                        // This is recorded only when the reply has a response object. Server
                        // errors and network failures keep the old timestamp, which the error
                        // handler compares against.
                        App.getInstance().getSettings().setFreeTimeLastSuccess(System.currentTimeMillis());

                    } else {
                        // A reply with neither "error" nor "response" changes no settings and is
                        // only reported.
                        App.getInstance().getCrashReporter().logException(new Exception(response.toString()));
                    }
                } else {
                    App.getInstance().getCrashReporter().log("FreeTimeHelper get help server error()");

                    // getString and getInt throw if the error object lacks either field, which
                    // leads to the catch below and to the local recompute.
                    App.getInstance().getCrashReporter().logException(new Exception(error.getString("error_message") + ". Code - " + error.getInt("error_code")));
                }
            } catch (JSONException e) {
                App.getInstance().getCrashReporter().log("FreeTimeHelper get help JSONexception error()");
                App.getInstance().getCrashReporter().logException(e);
                // For a malformed reply, the status is derived from the stored creation date so it
                // still gets a value.
                updateFreeTimeStatus();
            }
        }, error -> {
            Log.d("Forwarder", "FreeTimeHelper get help error()");
            // Report only when the last check is at least three days old
            if (System.currentTimeMillis() - App.getInstance().getSettings().getFreeTimeLastSuccess() >= 3 * 24 * 3600 * 1000) {
                App.getInstance().getCrashReporter().log("FreeTimeHelper get help error()");

                // The custom keys are set just before logging so they go with this exception
                // report.
                App.getInstance().getCrashReporter().setCustomKey("language", Locale.getDefault().toString());
                App.getInstance().getCrashReporter().setCustomKey("device_id", DeviceCodes.getMd5Hash(App.getInstance()));
                App.getInstance().getCrashReporter().logException(error);
            }
            // Runs for every network failure, whether or not it was reported.
            updateFreeTimeStatus();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Replaces Volley's default header map with a single Content-Type entry.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };

        // 2500 ms first timeout, up to 3 retries, and a backoff multiplier of 1, so each timeout
        // adds itself: 2.5 s, 5 s, 10 s, 20 s. That makes four attempts before the error listener
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
        queue.add(request);
    }

    // Derives the free-time status locally from the stored creation date
    private static void updateFreeTimeStatus() {
        // Users of free type 3 get a doubled window. For example, 14 * 24 * 3600 is 1,209,600 s,
        // or 2,419,200 s for type 3. With a stored date of 1,000,000 and a current time of
        // 2,000,000 s, the difference of 1,000,000 is within 1,209,600, so free time stays on for
        // any type. The current milliseconds are divided by 1000 to compare in seconds.
        int multiply = App.getInstance().getSettings().getFreeTypeUser() == 3 ? 2 : 1;
        App.getInstance().getSettings().setFreeTime(System.currentTimeMillis() / 1000 - App.getInstance().getSettings().getFreeTimeLast() <= multiply * 14 * 24 * 3600);
        if (!App.getInstance().getSettings().isFreeTime())
            showProExpiredNotice(true);
    }

    /**
     * Sends the sku, order id and token to the server. The reply is checked only for an error
     * object, and a successful reply changes no settings.
     */
    public static void updateOrder(String sku, String order, String token) {
        final JSONObject params = new JSONObject();
        RequestQueue queue = App.getInstance().getRequestQueue();

        try {
            params.put("app_version", 152);
            params.put("protected_code", "PROTECTED_CODE_PLACEHOLDER");
            params.put("md5hash", DeviceCodes.getMd5Hash(App.getInstance()));
            params.put("sku", sku);
            params.put("order_id", order);
            params.put("token", token);
            params.put("info", "Version - 152");
            params.put("appGallery", App.getInstance().getSettings().isAppGallery());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashReporter().logException(e);
        }


        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://server.example/api/smsforwarder//order.php", params, response -> {
            try {
                JSONObject error = response.optJSONObject("error");

                // A reply without "error" counts as accepted, and the rest of its content is not
                // read.
                if (error != null) {
                    App.getInstance().getCrashReporter().log("FreeTimeHelper update order server error()");
                    App.getInstance().getCrashReporter().logException(new Exception(error.getString("error_message") + ". Code - " + error.getInt("error_code")));
                }
            } catch (JSONException e) {
                App.getInstance().getCrashReporter().log("FreeTimeHelper update order JSONexception error()");
                App.getInstance().getCrashReporter().logException(e);
            }
        }, error -> {
            App.getInstance().getCrashReporter().log("FreeTimeHelper update order error()");
            App.getInstance().getCrashReporter().setCustomKey("language", Locale.getDefault().toString());
            App.getInstance().getCrashReporter().logException(error);
            // A failed order report also recomputes the free-time status from the stored date.
            updateFreeTimeStatus();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
        queue.add(request);
    }

    /**
     * Replaces nothing itself. It builds ForwardGoalModel entries from the server list and passes
     * them to SaveBlackListUseCase.
     */
    public static void updateBlackList() {
        // This body has no user type or order fields, only the shared device fields and the info
        // text.
        final JSONObject params = new JSONObject();
        RequestQueue queue = App.getInstance().getRequestQueue();

        try {
            params.put("app_version", 152);
            params.put("protected_code", "PROTECTED_CODE_PLACEHOLDER");
            params.put("md5hash", DeviceCodes.getMd5Hash(App.getInstance()));
            params.put("info", "Version - 152");
            params.put("appGallery", App.getInstance().getSettings().isAppGallery());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashReporter().logException(e);
        }


        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://server.example/api/smsforwarder//black_list.php", params, response -> {
            try {
                JSONObject error = response.optJSONObject("error");

                if (error == null) {
                    // getJSONArray throws when "response" is missing or is not an array. That, or
                    // any entry lacking "target" or a numeric "type", ends the loop in the catch
                    // below, so nothing is saved. An empty array still passes an empty list to the
                    // use case.
                    JSONArray array = response.getJSONArray("response");
                    ArrayList<ForwardGoalModel> blackList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ForwardGoalModel goalModel = new ForwardGoalModel();
                        goalModel.setTarget(object.getString("target"));
                        goalModel.setType(object.getInt("type"));

                        blackList.add(goalModel);
                    }
                    // The list is saved through the use case on a new PoolExecutor, and its
                    // Boolean result goes to BooleanCallback, which discards it.
                    new SaveBlackListUseCase(new PoolExecutor(), new AppSchedulerProvider(), App.getInstance())
                            .execute(new BooleanCallback(), SaveBlackListUseCase.Params.of(blackList));
                } else {
                    App.getInstance().getCrashReporter().log("FreeTimeHelper updateBlackList server error()");
                    App.getInstance().getCrashReporter().logException(new Exception(error.getString("error_message") + ". Code - " + error.getInt("error_code")));
                }
            } catch (JSONException e) {
                App.getInstance().getCrashReporter().log("FreeTimeHelper updateBlackList JSONexception error()");
                App.getInstance().getCrashReporter().logException(e);
            }
        }, error -> {
            App.getInstance().getCrashReporter().log("FreeTimeHelper updateBlackList error()");
            App.getInstance().getCrashReporter().setCustomKey("language", Locale.getDefault().toString());
            App.getInstance().getCrashReporter().logException(error);
            // A failed block-list request also recomputes the free-time status locally.
            updateFreeTimeStatus();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
        queue.add(request);
    }

    /**
     * Accepts the save result and drops it, while every other callback keeps CallbackSubscriber's
     * behaviour.
     */
    private static final class BooleanCallback extends CallbackSubscriber<Boolean> {

        @Override
        public void onNext(Boolean status) {
        }
    }
}
