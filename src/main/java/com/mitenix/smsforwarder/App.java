/*
 * Application subclass that builds the process-wide services in onCreate and hands them out
 * through getters and the static instance: a network request queue holder, preferences, the
 * purchase store, account sign-in, the crash reporter and the Room database. onCreate also seeds
 * first-run preference values, schedules a daily clear worker through WorkManager, and registers a
 * foreground tracker and notification channels. These fields stay null until onCreate has run, so
 * getInstance and the getters must not be used before the application is created.
 * setOutgoingServiceRunning starts or stops the outgoing SMS service on demand.
 */
package com.mitenix.smsforwarder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.RequestQueue;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.utils.AppPreferences;
import com.mitenix.smsforwarder.utils.NotificationHelper;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;
import com.mitenix.smsforwarder.utils.forwards.network.RequestQueueHolder;
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.OutgoingSmsService;
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.WorkerClearOutgoing;
import com.mitenix.smsforwarder.utils.forwards.workers.BlackListWorker;
import com.mitenix.smsforwarder.utils.safe.ForegroundTracker;
import com.mitenix.smsforwarder.utils.stores.AGCrashReporter;
import com.mitenix.smsforwarder.utils.stores.AccountAuth;
import com.mitenix.smsforwarder.utils.stores.AppGalleryPurchaseStore;
import com.mitenix.smsforwarder.utils.stores.CrashReporter;
import com.mitenix.smsforwarder.utils.stores.DeviceCodes;
import com.mitenix.smsforwarder.utils.stores.FreeTimeHelper;
import com.mitenix.smsforwarder.utils.stores.HuaweiAccountAuth;
import com.mitenix.smsforwarder.utils.stores.PurchaseCallback;
import com.mitenix.smsforwarder.utils.stores.PurchaseFlowHandler;

import java.util.concurrent.TimeUnit;

public class App extends Application implements Configuration.Provider {

    /**
     * Set in onCreate and never cleared, so it holds the single Application object for the rest of
     * the process.
     */
    public static App instance;
    private RequestQueueHolder requestQueueHolder;
    private AppPreferences settings;
    private PurchaseFlowHandler purchaseHandler;
    private AccountAuth accountAuth;
    private CrashReporter crashReporter;

    private AppRoomDatabase database;

    public static App getInstance(){
        return instance;
    }

    private void scheduleClearWorker(){
        // Cancelling by tag before enqueueing keeps one tagged periodic request, since onCreate
        // runs this on every process start and enqueue alone would add another copy each time.
        getWorkManager().cancelAllWorkByTag("workerClear");

        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();

        // Runs WorkerClearOutgoing once per 24 hours, and only while the battery is not low.
        PeriodicWorkRequest work =
                new PeriodicWorkRequest.Builder(WorkerClearOutgoing.class, 24, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .addTag("workerClear")
                        .build();

        getWorkManager().enqueue(work);
    }

    /**
     * WorkManager is set up on first use with its default configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public AccountAuth getAccountAuth() {
        return accountAuth;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by anything the application creates later.
        MultiDex.install(this);
    }

    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    public AppRoomDatabase getDatabase() {
        return database;
    }

    public PurchaseFlowHandler getPurchaseHandler() {
        return purchaseHandler;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    public RequestQueue getRequestQueue() {
        return requestQueueHolder.getQueue();
    }

    public WorkManager getWorkManager(){
        return WorkManager.getInstance(this);
    }

    public void setOutgoingServiceRunning(boolean shouldRun){
        // Below API 21 the call does nothing. Starting is skipped when the service reports itself
        // running; stopping is sent unconditionally.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP){
            Intent intent = new Intent(this, OutgoingSmsService.class);
            if (shouldRun){
                if  (!OutgoingSmsService.isRunning()){
                    startService(intent);
                }
            } else {
                stopService(intent);
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance already returns this object to the code that the
        // later steps call.
        instance = this;
        requestQueueHolder = new RequestQueueHolder();

        settings = new AppPreferences(this);
        // Zero means never set: the first start stores the current time in epoch seconds, and
        // later starts keep that value.
        if (settings.getFreeTimeLast() == 0){
            settings.setFreeTimeLast(System.currentTimeMillis() / 1000L);
        }

        // Zero means unset; it becomes 2 when the privacy policy has not been accepted and 3 when
        // it has, and this block leaves it alone on later starts.
        if (settings.getFreeTypeUser()== 0){
            if (!settings.isPrivacyPolicy()){
                settings.setFreeTypeUser(2);
            } else {
                settings.setFreeTypeUser(3);
            }
        }
        if (settings.isFreeTime()){
            FreeTimeHelper.checkFreeTime();
        }
        purchaseHandler = new AppGalleryPurchaseStore();
        purchaseHandler.initialize(this);
        accountAuth = new HuaweiAccountAuth();
        crashReporter = new AGCrashReporter();
        accountAuth.signIn(new PurchaseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(ErrorServer error) {

            }
        });
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        NotificationHelper.createNotificationChannels(this);

        RoomDatabase.Builder<AppRoomDatabase> builder = Room.databaseBuilder(this, AppRoomDatabase.class, "SMS_FORWARDING_ACME.DB");
        // Only the 3 to 4 and 4 to 5 upgrades keep data; any other schema change makes Room drop
        // and recreate the database. Main-thread queries are also allowed.
        builder.addMigrations(AppRoomDatabase.MIGRATION_3_4, AppRoomDatabase.MIGRATION_4_5);
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries();
        database = builder.build();

        // Reset to false on every process start.
        settings.setSync(false);
        scheduleClearWorker();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Log.d("ACME", " DeviceIdUtil.getId(this) " + DeviceCodes.getId(this));
        BlackListWorker.schedule();

    }
}
