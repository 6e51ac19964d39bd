/*
 * A MailSender that sends nothing: the context is ignored, and sendMail returns for every input
 * without doing anything or throwing.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.content.Context;

import com.mitenix.smsforwarder.utils.stores.mail.MailSender;

import java.io.IOException;

import javax.mail.MessagingException;

public class EmptyMailSender implements MailSender {
    public EmptyMailSender(Context context) {
    }

    @Override
    public void sendMail(String from, String to, String subject, String text) throws MessagingException, IOException {

    }
}
