/*
 * Covers push messaging over GCM: registering the device when the app starts, turning a received
 * message into one of several notification styles or none, and the wakeful receiver passing the
 * intent on. The receive helper plays the system's part. It clears notifications, broadcasts a GCM
 * receive intent and takes the service intent the receiver started. It then runs GCMReceiver
 * through Robolectric until it stops itself and returns the first notification posted, or null.
 * The app field holds the Application as it is after each newProcess.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import ch.ellevio.notification.gcm.GCMReceiver;
import ch.ellevio.notification.gcm.GCMRegister;

import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;

import magazine.MagazineServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startRegistersTheDeviceWithTheServerAndTheCallbackGetsTheId() throws Exception {
		AppDriver.start();
		// Registration with the server finishes after start returns, so the test waits for
		// GCMRegistrar to record it.
		AppDriver.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		String id = GCMRegister.getRegistationID();
		assertTrue(id.startsWith("123456789012:"));
		// The token is URL-encoded as it appears in the request, and the surrounding & marks make
		// it match whole parameters only.
		String device = "&deviceuid=0123456789abcdef&devicetoken=" + URLEncoder.encode(id, "UTF-8") + "&";
		assertTrue(MagazineServer.requests().stream().anyMatch(r -> r.startsWith("/scripts/mobile/push/register.php?task=register&appname=Hebdo") && r.contains(device)));

		final String[] handed = new String[1];
		// A later register call hands the stored id to its callback; the array lets the lambda
		// store it.
		GCMRegister.register(app, regId -> handed[0] = regId);
		AppDriver.waitFor(() -> handed[0] != null);
		assertEquals(id, handed[0]);
	}

	@Test
	public void receivedMessagesPostTheirKindOfNotificationOrNone() throws Exception {
		// The server serves the icon and picture images these messages point to.
		MagazineServer.start();
		String icon = "\"largeIcon\":\"http://www.magazine.example/images/red.png\"";

		Notification simple = receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"Le nouveau numéro\",\"ticker\":\"Hebdo\"},\"completeText\":\"42\"}", null);
		assertEquals("Le nouveau numéro", simple.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(simple.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		// The tap opens SplashActivity with a url built from completeText, here 42.
		assertEquals("http://www.magazine.example/complete.php?id=42", tap.getStringExtra("url"));

		Notification bigText = receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"court\",\"v16\":{\"type\":\"bigtext\",\"bigText\":\"Le texte long\"," + icon + "}},\"idArticle\":\"7\"}", null);
		assertEquals("Le texte long", bigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("court", bigText.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(bigText.extras.get(Notification.EXTRA_LARGE_ICON));
		// With idArticle instead, the url points at the article with id 7.
		assertEquals("http://www.magazine.example/article.php?id=7", shadowOf(bigText.contentIntent).getSavedIntent().getStringExtra("url"));
		// bigText placed directly under gcm, without v16, still yields the big text style.
		Notification oldBigText = receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"court\",\"bigText\":\"Sans v16\"," + icon + "},\"url\":\"http://www.magazine.example/\"}", null);
		assertEquals("Sans v16", oldBigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		Notification picture = receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"Photo\",\"v16\":{\"type\":\"bigPicture\"," + icon + ",\"bigPicture\":\"http://www.magazine.example/images/blue.png\",\"summary\":\"Genève\"}}}", null);
		assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
		assertEquals("Genève", picture.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		Notification inbox = receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"3 articles\",\"v16\":{\"type\":\"inbox\",\"largeIcon\":\"\",\"line1\":\"Un\",\"line2\":\"\",\"line3\":\"Trois\"}}}", null);
		// Of three lines the empty line2 is dropped, giving 2, and an empty largeIcon does not
		// stop the notification being posted.
		assertEquals(2, inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);

		// Empty title and text post nothing.
		assertNull(receive("{\"gcm\":{\"title\":\"\",\"text\":\"\"}}", null));
		// Messages typed send_error or deleted_messages post nothing.
		assertNull(receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"erreur\"}}", "send_error"));
		assertNull(receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"effacé\"}}", "deleted_messages"));
		// Turning notifEnable off comes last because it stays off for the rest of this test;
		// commit writes it before the next message is handled.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifEnable", false).commit();
		assertNull(receive("{\"gcm\":{\"title\":\"Hebdo\",\"text\":\"muet\"}}", null));
	}

	@Test
	public void theWakefulReceiverIsMadeAsTheSystemMakesItAndHandsTheMessageOn() throws Exception {
		// The nested receiver is made through its no-argument constructor found by reflection, the
		// way the system makes a declared receiver.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(GCMReceiver.class.getName() + "$GcmBroadcastReceiver").getDeclaredConstructor().newInstance();
		// A test action keeps this delivery apart from the GCM one.
		app.registerReceiver(receiver, new IntentFilter("hebdo.test.RECEIVE"), Context.RECEIVER_NOT_EXPORTED);
		app.sendOrderedBroadcast(new Intent("hebdo.test.RECEIVE").putExtra("message", "{}"), null);
		AppDriver.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals(SplashActivity.class.getName(), handed.getComponent().getClassName());
		// The message extra reaches the started intent unchanged.
		assertEquals("{}", handed.getStringExtra("message"));
	}

	/** Delivers a GCM message as the system does, lets GCMReceiver handle it, returns what it posted. */
	private Notification receive(String message, String type) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first means the returned notification belongs to this message.
		manager.cancelAll();
		// The category is the app's own package, as in a GCM delivery.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("message", message);
		if (type != null) {
			intent.putExtra("message_type", type);
		}
		app.sendOrderedBroadcast(intent, null);
		AppDriver.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		// startCommand with flags 0 and start id 1 runs the handler as a single first start.
		ServiceController<GCMReceiver> service = Robolectric.buildService(GCMReceiver.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		AppDriver.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		// Null means the message posted nothing.
		return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
	}
}
