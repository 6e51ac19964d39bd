/*
 * Contract for sending one mail message; an implementation may fail with a messaging or I/O error.
 */
package com.mitenix.smsforwarder.utils.stores.mail;

import java.io.IOException;

import javax.mail.MessagingException;

public interface MailSender {
	void sendMail(String from, String to, String subject, String msg) throws MessagingException, IOException;
}
