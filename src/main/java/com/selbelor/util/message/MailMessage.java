/*
 * Sends one mail over SMTP when run. run() builds session properties from the fields and adds
 * password authentication only when a username is set. It then addresses the message, takes the
 * subject from the map's "subject" entry and renders the body from the template text, using every
 * map entry as a variable. All setters must be called before the instance is handed to a thread,
 * because run reads the fields without synchronisation. Every failure is logged and swallowed, so
 * the caller never learns whether the mail went out.
 */
package com.selbelor.util.message;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One mail, sent through SMTP when run (MailUtil runs it on a thread of its own). The body is the
 * Velocity template {@code velocity} filled with {@code hashMap} (plain text or HTML passes
 * through unchanged); the subject is the map's "subject".
 */
public class MailMessage implements Runnable {
	private static final Logger logger = LoggerFactory.getLogger(MailMessage.class);

	/**
	 * host must not be null, because Properties, being a Hashtable, rejects null values and the
	 * resulting exception ends up in the catch of run. port, username, password and cc may be
	 * blank.
	 */
	private String host;
	private String port;
	private String sender;
	private String username;
	private String password;
	private String receiver;
	private String cc;
	private String velocity;
	/**
	 * This one map feeds both the subject and the template variables, so its "subject" entry is
	 * also usable as $subject inside the body.
	 */
	private HashMap<String, Object> hashMap;

	@Override
	public void run() {
		try {
			Properties props = new Properties();
			props.put("mail.transport.protocol", "smtp");
			props.put("mail.smtp.host", host);
			// When no port is given, JavaMail's SMTP default port is used.
			if (StringUtils.isNotBlank(port)) {
				props.put("mail.smtp.port", port);
			}
			Authenticator authenticator = null;
			// Authentication depends only on the username: a blank username sends without a login
			// even if a password is set.
			if (StringUtils.isNotBlank(username)) {
				props.put("mail.smtp.auth", "true");
				authenticator = new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						// A null password is sent as an empty string rather than failing.
						return new PasswordAuthentication(username, password == null ? "" : password);
					}
				};
			}
			// getInstance, not getDefaultInstance, so each mail gets a session built from its own
			// properties and not one cached from an earlier mail.
			Session session = Session.getInstance(props, authenticator);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(sender));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver));
			if (StringUtils.isNotBlank(cc)) {
				message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			}
			Object subject = hashMap == null ? null : hashMap.get("subject");
			// The subject is encoded as UTF-8 so that non-ASCII text survives, and a missing entry
			// gives an empty subject.
			message.setSubject(subject == null ? "" : subject.toString(), "UTF-8");
			// The content type is always text/html, even when the template is plain text.
			message.setContent(body(), "text/html;charset=UTF-8");
			message.setSentDate(new Date());
			Transport.send(message);
			logger.info("mail sent to " + receiver);
		} catch (Exception e) {
			logger.error("mail to " + receiver + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns an empty body when there is no template; otherwise it renders the template against a
	 * context holding every map entry.
	 */
	private String body() {
		if (velocity == null) {
			return "";
		}
		// A new engine is created and initialised for every mail, so mails running on different
		// threads share no Velocity state, at the cost of one init per mail.
		VelocityEngine engine = new VelocityEngine();
		// Routes Velocity's own log output to a chute that discards it.
		engine.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
		engine.init();
		VelocityContext context = new VelocityContext();
		if (hashMap != null) {
			for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
				context.put(entry.getKey(), entry.getValue());
			}
		}
		StringWriter writer = new StringWriter();
		// "mail" is only the name used in template error messages; a reference with no matching
		// entry, such as $name without a "name" key, is left in the output as written.
		engine.evaluate(context, writer, "mail", velocity);
		return writer.toString();
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setVelocity(String velocity) {
		this.velocity = velocity;
	}

	public void setHashMap(HashMap<String, Object> hashMap) {
		this.hashMap = hashMap;
	}
}
