/*
 * Runs as a started, sticky service that turns one received message into forwards. The callbacks
 * share the fields message, filter, contacts, statuses and pendingForwards, and most of them
 * restore the values they captured before using these. Goals of type 1 are merged, according to
 * their Wi-Fi and delaying options, into four combined forwards that can gather several targets.
 * Every other goal type gets a forward of its own. Status rows are collected only for filters that
 * keep history.
 */
package com.mitenix.smsforwarder.utils.forwards;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.contacts.GetContactsByFilterUseCase;
import com.mitenix.smsforwarder.domain.usecase.filters.GetFilters;
import com.mitenix.smsforwarder.domain.usecase.messages.SaveMessage;
import com.mitenix.smsforwarder.domain.usecase.forwards.CheckBlackListUseCase;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.Option;
import com.mitenix.smsforwarder.utils.NotificationHelper;
import com.mitenix.smsforwarder.utils.stores.FreeTimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Started by SmsBroadcastReceiver with a MessageModel under "sms_message". Each start runs an
 * asynchronous chain: contacts are loaded, then all filters or the single test filter. Matching
 * goals become PreparedMessageModel forwards, and the message is passed through SaveMessage. Each
 * forward is then checked by CheckBlackListUseCase before dispatch.
 */
public class ForwardService extends Service {
    private MessageModel message;
    private ArrayList<ContactModel> contacts;
    /**
     * Status rows from every matching filter of one run. queueGoalForward takes the last entry, so
     * a row must be added before a type 1 goal is queued.
     */
    private ArrayList<StatusForwardModel> statuses;
    /**
     * Forwards built by processFilters and sent by dispatchForwards. A new list is made on every
     * processFilters run.
     */
    private ArrayList<PreparedMessageModel> pendingForwards;

    /**
     * Test filter taken from the start intent. When it is null, all stored filters are used.
     */
    private FilterModel filter;

    private GetContactsByFilterUseCase getContactsByFilter;
    private GetFilters getFilters;
    private SaveMessage insertMessage;
    private CheckBlackListUseCase checkBlacklist;

    /**
     * Accumulators for type 1 goals, recreated for each filter in processFilters. Each is added to
     * pendingForwards only when its target is non-empty after that filter's goals are processed.
     */
    PreparedMessageModel wifiDelayedForward;
    PreparedMessageModel wifiForward;
    PreparedMessageModel delayedForward;
    PreparedMessageModel instantForward;

    @Override
    public void onCreate() {
        Log.e("GAWK", "ForwardService() will created");
        super.onCreate();

        // The use cases are created once per service instance and reused for every start, each
        // with its own PoolExecutor.
        if (getFilters == null)
            getFilters = new GetFilters(new PoolExecutor(), new AppSchedulerProvider(), getApplicationContext());

        if (getContactsByFilter == null)
            getContactsByFilter = new GetContactsByFilterUseCase(new PoolExecutor(), new AppSchedulerProvider(), getApplicationContext());

        if (insertMessage == null)
            insertMessage = new SaveMessage(new PoolExecutor(), new AppSchedulerProvider(), getApplicationContext());

        if (checkBlacklist == null)
            checkBlacklist = new CheckBlackListUseCase(new PoolExecutor(), new AppSchedulerProvider(), getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.e("GAWK", "ForwardService() will destroyed");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("GAWK", "ForwardService: onStartCommand()");

        // SmsBroadcastReceiver uses startForegroundService under this same condition, which
        // requires the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && App.getInstance().getSettings().isNotificationService()) {
            startForeground(1, NotificationHelper.createForegroundServiceNotification(getApplicationContext()));
        }

        if (App.getInstance().getSettings().isFreeTime() && !App.getInstance().getSettings().isPremiumPurchased())
            FreeTimeHelper.checkFreeTime();

        // Any exception while reading the extras, such as a missing Bundle, is swallowed, and the
        // start still returns START_STICKY.
        if (intent != null)
            try {
                // A start carrying EXTRA_STOP_FOREGROUND only leaves the foreground state and
                // processes no message.
                if (Objects.requireNonNull(intent.getExtras()).getBoolean("EXTRA_STOP_FOREGROUND", false))
                    stopForeground(true);
                else {
                    message = Objects.requireNonNull(intent.getExtras()).getParcelable("sms_message");
                    // A non-null testFilterModel is later run alone in ContactListCallback instead
                    // of the stored filters.
                    filter = Objects.requireNonNull(intent.getExtras()).getParcelable("testFilterModel");

                    message.setNumberTo("");

                    // ContactListCallback is constructed here, after message and filter are set,
                    // so it captures this start's values before the asynchronous load returns.
                    getContactsByFilter.execute(new ContactListCallback(), GetContactsByFilterUseCase.Params.of(389));
                }
            } catch (Exception e) { }

        // START_STICKY lets the system recreate the service after it is killed. Such a restart may
        // pass a null intent, which the null check above skips.
        return START_STICKY;
    }

    /**
     * Runs each filter against message, builds status rows and forwards for the goals of every
     * matching filter, then saves the message. Dispatch continues in MessageCallback once the save
     * returns. It must run after contacts is set, because matchesFilter reads it.
     */
    private void processFilters(ArrayList<FilterModel> filters) {
        App.getInstance().getPurchaseHandler().setListener(null);
        // The contact name defaults to the undefined label, and matchesFilter overwrites it when
        // the sender's number matches a contact.
        message.setContactName(getApplicationContext().getString(R.string.undefined));

        statuses = new ArrayList<>();
        pendingForwards = new ArrayList<>();

        // With no filters only the foreground state ends. SaveMessage still runs, with an empty
        // forward list.
        if (filters.size() == 0)
            stopForeground(true);

        for (FilterModel filterModel : filters) {
            wifiDelayedForward = new PreparedMessageModel(1, message);
            wifiForward = new PreparedMessageModel(1, message);
            delayedForward = new PreparedMessageModel(1, message);
            instantForward = new PreparedMessageModel(1, message);

            if (ForwardFilter.matchesFilter(filterModel, message, contacts)) {
                // Only real runs record the last message hash. A test filter run leaves it
                // unchanged.
                if (filter == null)
                    App.getInstance().getSettings().setLastSmsHash(message.hashCode());

                Log.d("GAWK", "testFilterModel - " + filter + "; sms - " + message.toString());

                // Goals are iterated over a copy of the filter's list. A goal with an empty target
                // is skipped and gets no status row.
                for (ForwardGoalModel forwardGoalModel : new ArrayList<>(filterModel.getForwardGoalModels()))
                    if (!forwardGoalModel.getTarget().isEmpty()) {
                        // A type 0 goal whose target is the sender's own number is refused with
                        // error 58, unless its OPTION_SAFE_FOR_CYCLE option exists and is not
                        // "true". A missing option counts as enabled. A refused goal gets no
                        // status row and no forward.
                        if (forwardGoalModel.getType() == 0 && (forwardGoalModel.findOption("OPTION_SAFE_FOR_CYCLE") == null || Boolean.parseBoolean(forwardGoalModel.findOption("OPTION_SAFE_FOR_CYCLE").getValue())) && PhoneNumberUtils.compare(App.getInstance(), forwardGoalModel.getTarget(), message.getNumber())) {
                            NotificationHelper.getInstance().showErrorNotification(58, message, forwardGoalModel.getTarget(), "Error send yourself");
                            continue;
                        }

                        Log.d("GAWK", "PhoneNumberUtils.compare(App.getInstance(), forwardGoalModel.getTarget(), sms.getNumber()) = " + PhoneNumberUtils.compare(App.getInstance(), forwardGoalModel.getTarget(), message.getNumber()));

                        StatusForwardModel statusForwardModel = new StatusForwardModel();

                        statusForwardModel.setIdFilter(filterModel.getId());
                        statusForwardModel.setIdForward(forwardGoalModel.getId());
                        statusForwardModel.setTarget(forwardGoalModel.getTarget());
                        statusForwardModel.setStatus(0);
                        statusForwardModel.setDateSending(new Date().getTime());

                        // With history on, queueGoalForward relies on this row being the last one
                        // in statuses.
                        if (filterModel.isHistory())
                            statuses.add(statusForwardModel);

                        // Types 0 and 2 to 6 each become a separate forward carrying this goal's
                        // target and options. Type 1 is merged into a shared forward. Any other
                        // type gets a status row but no forward.
                        switch (forwardGoalModel.getType()) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 0:
                                PreparedMessageModel goalForward = new PreparedMessageModel(forwardGoalModel.getType(), message);

                                if (filterModel.isHistory())
                                    goalForward.setStatusForwardModels(new ArrayList<>(Collections.singletonList(statusForwardModel)));
                                goalForward.setTarget(forwardGoalModel.getTarget());
                                goalForward.setOptions(forwardGoalModel.getOptions());
                                goalForward.setFilterId(filterModel.getId());
                                goalForward.setForwardGoalId(forwardGoalModel.getId());
                                goalForward.setSchedule(filterModel.getOption("OPTION_SCHEDULE").getValue());
                                goalForward.setScheduleActive(Boolean.parseBoolean(filterModel.getOption("OPTION_SCHEDULE_ACTIVE").getValue()));

                                pendingForwards.add(goalForward);
                                break;
                            case 1:
                                queueGoalForward(forwardGoalModel, filterModel);
                                break;
                        }
                    }

                // The shared forwards are appended in the order Wi-Fi delayed, Wi-Fi, delayed,
                // instant, each only if it has a target.
                if (!wifiDelayedForward.getTarget().isEmpty())
                    pendingForwards.add(wifiDelayedForward);

                if (!wifiForward.getTarget().isEmpty())
                    pendingForwards.add(wifiForward);

                if (!delayedForward.getTarget().isEmpty())
                    pendingForwards.add(delayedForward);

                if (!instantForward.getTarget().isEmpty())
                    pendingForwards.add(instantForward);
            }
        }

        // Statuses are attached before SaveMessage so they travel with the message that the
        // forwards will carry.
        message.setStatusForwardModels(statuses);

        // MessageCallback is constructed here, so it captures this run's pendingForwards list
        // before the save finishes.
        insertMessage.execute(new MessageCallback(), SaveMessage.SaveMessageParams.of(message));
    }

    /**
     * Adds a type 1 goal's target to one of the four shared forwards, chosen by OPTION_WI_FI and
     * OPTION_DELAYING. Both true picks wifiDelayedForward, Wi-Fi alone picks wifiForward, delaying
     * alone picks delayedForward, and neither picks instantForward. The options, filter id, goal
     * id and schedule are set again from each goal added to the same forward.
     */
    private void queueGoalForward(ForwardGoalModel forwardGoalModel, FilterModel filterModel) {
        try {
            boolean isDelayed = false;
            boolean isWiFi = false;

            for (Option option : forwardGoalModel.getOptions())
                switch (option.getName()) {
                    case "OPTION_WI_FI":
                        isWiFi = Boolean.parseBoolean(option.getValue());
                        break;
                    case "OPTION_DELAYING":
                        isDelayed = Boolean.parseBoolean(option.getValue());
                        break;
                }

            StatusForwardModel statusModel = null;

            // With history on, the row just added for this goal in processFilters is the last
            // entry in statuses. With history off, statusModel stays null.
            if (filterModel.isHistory())
                statusModel = statuses.get(statuses.size() - 1);

            if (isWiFi && isDelayed) {
                wifiDelayedForward.addTarget(forwardGoalModel.getTarget(), statusModel);
                wifiDelayedForward.setOptions(forwardGoalModel.getOptions());
                wifiDelayedForward.setFilterId(filterModel.getId());
                wifiDelayedForward.setForwardGoalId(forwardGoalModel.getId());
                wifiDelayedForward.setSchedule(filterModel.getOption("OPTION_SCHEDULE").getValue());
                wifiDelayedForward.setScheduleActive(Boolean.parseBoolean(filterModel.getOption("OPTION_SCHEDULE_ACTIVE").getValue()));
            } else if (isWiFi) {
                wifiForward.addTarget(forwardGoalModel.getTarget(), statusModel);
                wifiForward.setOptions(forwardGoalModel.getOptions());
                wifiForward.setFilterId(filterModel.getId());
                wifiForward.setForwardGoalId(forwardGoalModel.getId());
                wifiForward.setSchedule(filterModel.getOption("OPTION_SCHEDULE").getValue());
                wifiForward.setScheduleActive(Boolean.parseBoolean(filterModel.getOption("OPTION_SCHEDULE_ACTIVE").getValue()));
            } else if (isDelayed) {
                delayedForward.addTarget(forwardGoalModel.getTarget(), statusModel);
                delayedForward.setOptions(forwardGoalModel.getOptions());
                delayedForward.setFilterId(filterModel.getId());
                delayedForward.setForwardGoalId(forwardGoalModel.getId());
                delayedForward.setSchedule(filterModel.getOption("OPTION_SCHEDULE").getValue());
                delayedForward.setScheduleActive(Boolean.parseBoolean(filterModel.getOption("OPTION_SCHEDULE_ACTIVE").getValue()));
            } else {
                instantForward.addTarget(forwardGoalModel.getTarget(), statusModel);
                instantForward.setOptions(forwardGoalModel.getOptions());
                instantForward.setFilterId(filterModel.getId());
                instantForward.setForwardGoalId(forwardGoalModel.getId());
                instantForward.setSchedule(filterModel.getOption("OPTION_SCHEDULE").getValue());
                instantForward.setScheduleActive(Boolean.parseBoolean(filterModel.getOption("OPTION_SCHEDULE_ACTIVE").getValue()));
            }
        } catch (Exception e) {
            // The exception is sent to the crash reporter and not rethrown, so processFilters
            // carries on with the next goal.
            App.getInstance().getCrashReporter().logException(e);
        }
    }

    /**
     * Each forward is given the message returned by SaveMessage and checked one by one. The Boolean
     * delivered to BlacklistCallback decides whether it is sent.
     */
    public void dispatchForwards(MessageModel message) {
        for (PreparedMessageModel forward : pendingForwards) {
            forward.setMessageModel(message);

            // Only the type and the target are copied into a fresh goal for the blacklist check.
            ForwardGoalModel forwardGoal = new ForwardGoalModel();
            forwardGoal.setType(forward.getType());
            forwardGoal.setTarget(forward.getTarget());

            // Each check gets its own BlacklistCallback bound to this forward, so every result is
            // applied to the right forward whenever it arrives.
            checkBlacklist.execute(new BlacklistCallback(forward), CheckBlackListUseCase.Params.of(forwardGoal));
        }
    }

    /**
     * Makes message the current one and runs processFilters on a one-element list, which is the
     * path ContactListCallback takes for a test filter.
     */
    public void forwardWithFilter(FilterModel filter, MessageModel message) {
        this.message = message;

        ArrayList<FilterModel> filters = new ArrayList<>();
        filters.add(filter);

        processFilters(filters);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("GAWK", "ForwardService() will unbind");
        return super.onUnbind(intent);
    }

    /**
     * Returning null means the service cannot be bound and is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each callback keeps the message, test filter or forwards of the start that made it and puts
     * them back before use, so a later start does not overwrite an earlier one's.
     */
    private final class ContactListCallback extends CallbackSubscriber<List<ContactModel>> {
        private final MessageModel startMessage = message;
        private final FilterModel startFilter = filter;

        @Override public void onNext(List<ContactModel> contactModels) {
            // Unlike message and filter, contacts is not captured per start. It holds whichever
            // contact list arrived last, and processFilters reads it.
            contacts = new ArrayList<>(contactModels);
            message = startMessage;
            filter = startFilter;

            // With no test filter, every stored filter is loaded through GetFilters. Otherwise
            // only the test filter is processed.
            if (filter == null)
                getFilters.execute(new FilterListCallback(), GetFilters.GetFiltersParams.of(103));
            else
                forwardWithFilter(filter, message);
        }
    }

    private final class FilterListCallback extends CallbackSubscriber<List<FilterModel>> {
        private final MessageModel startMessage = message;

        @Override public void onNext(List<FilterModel> filterModels) {
            message = startMessage;
            // Clearing filter marks this as a real run, so processFilters records the last message
            // hash.
            filter = null;
            processFilters(new ArrayList<>(filterModels));
        }
    }

    private final class MessageCallback extends CallbackSubscriber<MessageModel> {
        /**
         * The list is captured when processFilters builds this callback, so each saved message is
         * dispatched with the forwards of its own run.
         */
        private final ArrayList<PreparedMessageModel> startForwards = pendingForwards;

        @Override public void onNext(MessageModel message) {
            pendingForwards = startForwards;
            dispatchForwards(message);
        }
    }

    private final class BlacklistCallback extends CallbackSubscriber<Boolean> {
        PreparedMessageModel forward;

        public BlacklistCallback(PreparedMessageModel forward) {
            this.forward = forward;
        }

        /**
         * A true result only shows error 59 for this target, and the forward is not sent.
         */
        @Override public void onNext(Boolean blacklist) {
            if (blacklist)
                NotificationHelper.getInstance().showErrorNotification(59, forward.getMessageModel(), forward.getTarget(), "TARGET IN BLACK LIST");
            else
                switch (forward.getType()) {
                    // Type 0 is handed straight to SmsSender, and types 1 to 6 go through
                    // ForwardWorker. Any other type is dropped.
                    case 0:
                        ForwardDispatcher.dispatchToSmsSender(forward);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        ForwardDispatcher.dispatchToWorker(forward);
                    break;
                }
        }
    }
}
