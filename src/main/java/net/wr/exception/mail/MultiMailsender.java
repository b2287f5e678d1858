/*
 * Builds a fresh SMTP session from a MultiMailSenderInfo and sends one plain-text message with a
 * UTF-8 subject and body. Callers fill the nested info object through its setters, then call the
 * static sendTextMail, which reports the outcome as a boolean instead of throwing.
 */
package net.wr.exception.mail;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail over SMTP. The system properties mail.smtp.host and mail.smtp.port, when
 * set, take the place of the info's host and port.
 */
public class MultiMailsender {

	/**
	 * Sends the text once to each of the to-address and the receivers; false on any failure.
	 */
	public static boolean sendTextMail(MultiMailSenderInfo mailInfo) {
		try {
			Properties props = new Properties();
			// The info's host is only the fallback: it is used when the mail.smtp.host system
			// property is unset.
			props.put("mail.smtp.host", System.getProperty("mail.smtp.host", mailInfo.getMailServerHost()));
			// The info carries no port, so without the mail.smtp.port system property the standard
			// SMTP port 25 is used.
			props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
			// The auth flag and the authenticator below both follow isValidate, so the session
			// never asks for credentials it has no way to supply.
			props.put("mail.smtp.auth", mailInfo.isValidate() ? "true" : "false");
			// Connect and read timeouts of 30000 ms make an unreachable or stalled server fail the
			// call instead of blocking it indefinitely.
			props.put("mail.smtp.connectiontimeout", "30000");
			props.put("mail.smtp.timeout", "30000");
			// Read into final locals so the anonymous Authenticator can capture them; they are
			// ignored when validate is false.
			final String userName = mailInfo.getUserName();
			final String password = mailInfo.getPassword();
			Authenticator authenticator = null;
			if (mailInfo.isValidate()) {
				authenticator = new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(userName, password);
					}
				};
			}
			// Session.getInstance builds a new session per call rather than the shared default
			// one, so each call's host, port and credentials apply.
			Session session = Session.getInstance(props, authenticator);
			MimeMessage mailMessage = new MimeMessage(session);
			mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			// A LinkedHashSet drops repeated addresses while keeping first-seen order, e.g.
			// to-address a@x with receivers {a@x, b@x} yields recipients a@x, b@x.
			Set<String> receivers = new LinkedHashSet<String>();
			receivers.add(mailInfo.getToAddress());
			// A null receivers array means the message goes to the to-address alone.
			if (mailInfo.getReceivers() != null) {
				receivers.addAll(Arrays.asList(mailInfo.getReceivers()));
			}
			for (String receiver : receivers) {
				// Every address is added as a TO recipient of the same message, so one send
				// reaches everyone and each recipient sees the full list.
				mailMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(receiver));
			}
			mailMessage.setSubject(mailInfo.getSubject(), "UTF-8");
			mailMessage.setSentDate(new Date());
			mailMessage.setText(mailInfo.getContent(), "UTF-8");
			// Transport.send connects with the session's settings, sends and closes the connection
			// in one call.
			Transport.send(mailMessage);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Plain holder for the values sendTextMail reads; nothing is checked when setting, so a
	 * missing value only shows up as a false result when sending.
	 */
	public static class MultiMailSenderInfo {
		private String mailServerHost;
		/**
		 * Defaults to false, so mail is sent without SMTP authentication unless setValidate(true)
		 * is called.
		 */
		private boolean validate = false;
		private String userName;
		private String password;
		private String fromAddress;
		private String toAddress;
		private String subject;
		private String content;
		/**
		 * Extra recipients beyond toAddress; the setter stores the array reference itself, not a
		 * copy.
		 */
		private String[] receivers;

		public String getMailServerHost() {
			return mailServerHost;
		}

		public void setMailServerHost(String mailServerHost) {
			this.mailServerHost = mailServerHost;
		}

		public boolean isValidate() {
			return validate;
		}

		public void setValidate(boolean validate) {
			this.validate = validate;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getFromAddress() {
			return fromAddress;
		}

		public void setFromAddress(String fromAddress) {
			this.fromAddress = fromAddress;
		}

		public String getToAddress() {
			return toAddress;
		}

		public void setToAddress(String toAddress) {
			this.toAddress = toAddress;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String[] getReceivers() {
			return receivers;
		}

		public void setReceivers(String[] receivers) {
			this.receivers = receivers;
		}
	}
}
