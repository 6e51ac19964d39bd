/*
 * Connects a prepared forward to its network sender through WorkManager. enqueue chooses network
 * constraints from the forward's options and resend count, stores the forward as input Data and
 * tags the request. doWork later rebuilds the forward from that Data and dispatches on getType.
 * UrlSender.handleError calls enqueue again for a resend, so a retry is a new request rather than
 * a WorkManager retry.
 */
package com.mitenix.smsforwarder.utils.forwards.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.forwards.Option;
import com.mitenix.smsforwarder.utils.forwards.alternatives.email.EmailSender;
import com.mitenix.smsforwarder.utils.forwards.alternatives.facebook.FacebookSender;
import com.mitenix.smsforwarder.utils.forwards.alternatives.icq.IcqSender;
import com.mitenix.smsforwarder.utils.forwards.alternatives.telegram.TelegramSender;
import com.mitenix.smsforwarder.utils.forwards.alternatives.url.UrlSender;
import com.mitenix.smsforwarder.utils.forwards.alternatives.vkontakte.VkontakteSender;

/**
 * Runs one forward of types 1 to 6 as WorkManager work. The forward travels as its toStorage()
 * Data; the work hands it to the sender of its type, which reports the outcome itself.
 */
public class ForwardWorker extends Worker {

    public ForwardWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * OPTION_WI_FI waits for an unmetered network. OPTION_DELAYING, and every resend, waits for
     * any network; otherwise the work runs at once. The options are read here because toStorage
     * keeps only the text template. The tags let a removed filter or goal cancel its work.
     */
    public static void enqueue(PreparedMessageModel forward) {
        Constraints.Builder constraints = new Constraints.Builder();
        // OPTION_WI_FI is tested first and wins: a resend that has both OPTION_WI_FI and
        // OPTION_DELAYING set still waits for an unmetered network.
        if (isOptionSet(forward, "OPTION_WI_FI"))
            constraints.setRequiredNetworkType(NetworkType.UNMETERED);
        else if (isOptionSet(forward, "OPTION_DELAYING") || forward.getCountResend() > 0)
            constraints.setRequiredNetworkType(NetworkType.CONNECTED);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ForwardWorker.class)
                .setConstraints(constraints.build())
                .setInputData(forward.toStorage())
                .addTag("filter_" + forward.getFilterId())
                .addTag("forwardGoal_" + forward.getForwardGoalId())
                .build();

        App.getInstance().getWorkManager().enqueue(request);
    }

    private static boolean isOptionSet(PreparedMessageModel forward, String name) {
        Option option = forward.getOption(name);
        // parseBoolean is true only for "true" in any letter case; a missing option or any other
        // value counts as not set.
        return option != null && Boolean.parseBoolean(option.getValue());
    }

    @NonNull
    @Override
    public Result doWork() {
        PreparedMessageModel forward = new PreparedMessageModel(getInputData());

        // Types outside 1 to 6 match no case, so nothing is sent and the work still succeeds.
        switch (forward.getType()) {
            case 1:
                new EmailSender().send(forward);
                break;
            case 2:
                // UrlSender only queues its request, so doWork returns before the POST finishes.
                new UrlSender().send(forward);
                break;
            case 3:
                new IcqSender().send(forward);
                break;
            case 4:
                new TelegramSender().send(forward);
                break;
            case 5:
                new VkontakteSender().send(forward);
                break;
            case 6:
                new FacebookSender().send(forward);
                break;
        }

        // Always success, because the senders record their own outcome and resends go through
        // enqueue.
        return Result.success();
    }
}
