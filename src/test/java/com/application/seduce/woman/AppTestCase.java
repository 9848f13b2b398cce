package com.application.seduce.woman;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in web server (stubs/server, in the default package) for each test, points
 * the JVM's proxy settings at it and trusts its certificate, as the device's network would;
 * helpers read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ServerSocket server;
	protected Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Loaded by name because WebServer is in the default package, which a class in a named
		// package cannot import.
		Class<?> webServer = Class.forName("WebServer");
		// Port 0 lets the system pick a free port, read back from the socket below.
		server = (ServerSocket) webServer.getMethod("start", int.class).invoke(null, 0);
		// Sending HTTPS through a proxy on this port makes the app's fixed server URLs reach the
		// local server.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
		// So that HttpsURLConnection accepts the local server's certificate.
		HttpsURLConnection.setDefaultSSLSocketFactory(
				((SSLContext) webServer.getMethod("clientContext").invoke(null)).getSocketFactory());
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	/** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
	protected static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countDown runs only after
		// every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails after 20 seconds instead of hanging.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// onPostExecute is posted to the main looper and runs only when the looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asks the web server directly, as the app does. */
	protected static JSONObject ask(String file, String... namesAndValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Arguments alternate name then value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return new JSONParser().makeHttpRequest("https://www.server-host.example/server/" + file, "POST", params);
	}

	protected void signUpAs(int iduser) {
		PreferenceConnector.writeString(context, "PREF_EMAIL_UTILISATEUR", "user" + iduser + "@mail.example");
		PreferenceConnector.writeInteger(context, "PREF_EMAIL_VALIDE", 1);
		PreferenceConnector.writeInteger(context, "PREF_ID_UTILISATEUR", iduser);
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of the visible TextViews (buttons too) under view, one a line. */
	protected static String textOf(View view) {
		StringBuilder text = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					text.append(textOf(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return text.toString();
	}

	protected static String textOf(Dialog dialog) {
		return textOf(dialog.getWindow().getDecorView());
	}

	/** The first visible view under root of that type, or showing that text. */
	protected static <T extends View> T find(View root, Class<T> type, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		// With a text given, the type must be a TextView kind, or the cast throws.
		if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected static void click(Dialog dialog, String text) {
		// Throws NullPointerException when no visible button shows that text.
		find(dialog.getWindow().getDecorView(), Button.class, text).performClick();
	}

	/** The view of a pager's page, as FragmentPagerAdapter names its fragments. */
	protected static View page(FragmentActivity activity, int position) {
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>"; the
		// page must already exist, or getView is called on null.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}
}
