/*
 * Routes a prepared forward either to the background ForwardWorker queue or straight to a new
 * SmsSender built for that single forward.
 */
package com.mitenix.smsforwarder.utils.forwards;

import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.utils.forwards.sms.SmsSender;
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardWorker;

public class ForwardDispatcher {

    public static void dispatchToWorker(PreparedMessageModel forward) {
        ForwardWorker.enqueue(forward);
    }

    public static void dispatchToSmsSender(PreparedMessageModel forward) {
        new SmsSender(forward).send();
    }
}
