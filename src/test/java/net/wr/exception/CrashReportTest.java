/*
 * Checks, under Robolectric, the crash report kept by WrUncaughtExceptionHandler. Each test begins
 * with a report written to the external cache. start() points the mail settings at a local SMTP
 * port through system properties, runs the app's onCreate again and joins the handler's mailing
 * thread. The tests then check the mail received and that the file is gone, that the report stays
 * and gathers later crashes when the port refuses, or what a crash writes when a Build field is
 * null. @After clears the properties so one test's server does not carry over to the next.
 */
package net.wr.exception;

import static net.wr.huoguitong.Screens.exitStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import net.wr.huoguitong.TApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** A crash leaves exception/exception.txt; the next start mails it and removes it once sent. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private TApplication app;
	private File report;

	@Before
	public void crash() throws Exception {
		app = (TApplication) RuntimeEnvironment.getApplication();
		// Joining a mailing thread still running from an earlier test keeps it from sending or
		// deleting the report this setup is about to write.
		awaitMailThread();
		// The report as the handler writes it on a crash (uncaughtException then ends the process).
		WrUncaughtExceptionHandler.newInstance().writeInfoToLocal("设备信息：\n\r{}\n\r异常信息：\n\rjava.lang.IllegalStateException: crash one\n\r");
		report = new File(app.getExternalCacheDir(), "exception/exception.txt");
		assertTrue(report.exists());
	}

	@After
	public void clearSettings() {
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		System.clearProperty("mail.password");
	}

	/** The next start of the app, waiting for its report mail to be sent or given up. */
	private void start(int smtpPort) throws Exception {
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(smtpPort));
		System.setProperty("mail.password", "mailbox-password");
		app.onCreate();
		awaitMailThread();
	}

	/** Waits for the handler's thread that mails a report left by a crash. */
	private static void awaitMailThread() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// A thread whose class is nested in the handler has a class name of the handler's name
			// followed by "$"; each one is joined for at most 60 s, so the mail attempt is over
			// before the test goes on.
			if (t.getClass().getName().startsWith(WrUncaughtExceptionHandler.class.getName() + "$")) {
				t.join(60000);
			}
		}
	}

	@Test
	public void reportIsMailedAtStartAndRemoved() throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withUser("sender@mail.example", "mailbox-password"));
		smtp.start();
		try {
			start(smtp.getSmtp().getPort());
			MimeMessage[] mails = smtp.getReceivedMessages();
			// GreenMail keeps one received message per recipient, and the To header names two
			// addresses, hence two.
			assertEquals(2, mails.length);
			assertEquals("receiver@mail.example, sender@mail.example", mails[0].getHeader("To", ", "));
			assertTrue(mails[0].getSubject().startsWith("货柜通异常奔溃"));
			String text = new String(mails[0].getInputStream().readAllBytes(), "UTF-8");
			assertTrue(text.contains("异常信息：") && text.contains("java.lang.IllegalStateException: crash one"));
			assertFalse(report.exists());
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void aCrashIsSavedWithItsStackTraceWhenABuildFieldIsNull() throws Exception {
		// A null Build.BRAND must still yield a report, with the field printed as BRAND=null.
		ShadowBuild.setBrand(null);
		// exitStatus stops the process exit that uncaughtException makes and returns its status,
		// which must be 1.
		assertEquals(1, exitStatus(() -> WrUncaughtExceptionHandler.newInstance().uncaughtException(Thread.currentThread(),
				new IllegalStateException("crash three"))));
		String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
		assertTrue(text.contains("BRAND=null") && text.contains("java.lang.IllegalStateException: crash three"));
	}

	@Test
	public void reportStaysWhileItCannotBeSent() throws Exception {
		// Binding port 0 and closing the socket gives a port that nothing listens on, so sending
		// fails and the report must remain.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		start(port);
		assertTrue(report.exists());
		// A second crash is appended to the kept file, so both crash texts are found in it.
		WrUncaughtExceptionHandler.newInstance().writeInfoToLocal("java.lang.IllegalStateException: crash two\n\r");
		String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
		assertTrue(text.contains("crash one") && text.contains("crash two"));
	}
}
