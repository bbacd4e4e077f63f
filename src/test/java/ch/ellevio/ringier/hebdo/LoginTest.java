/*
 * Drives the login screen and premium content through AppDriver and checks both what is shown and
 * which requests the stub MagazineServer recorded. The first test takes one session through an
 * empty submit, a wrong password and then the right one. It then checks that a later start still
 * shows the session, that logout ends it, and that the next start no longer shows it. The second
 * test sets sessions straight on GMSessionManager to see when a premium item opens its content
 * rather than the login screen.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.session.GMTimestampSession;

import magazine.MagazineServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
	}

	@Test
	public void loginKeepsTheSessionAcrossARestartAndLogoutForgetsIt() throws Exception {
		Activity logger = AppDriver.navigate(AppDriver.start(), "Connexion");
		assertEquals(LoggerActivity.class, logger.getClass());
		// The request count is noted so that only requests made after the empty submit are
		// searched.
		int requests = MagazineServer.requests().size();
		logger.findViewById(R.id.btnLogin).performClick();
		// The condition is already true; the call only passes through waitFor once before the
		// requests are checked.
		AppDriver.waitFor(() -> true);
		// With both fields empty, no request to login.php may go out.
		assertTrue(MagazineServer.requests().subList(requests, MagazineServer.requests().size()).stream().noneMatch(r -> r.contains("login.php")));

		login(logger, "lecteur", "faux");
		AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Erreur lors de la connexion, veuillez réessayer.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, logger.findViewById(R.id.llayLogin).getVisibility());

		login(logger, "lecteur", "hebdo2026");
		AppDriver.waitFor(() -> logger.findViewById(R.id.llayLogout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, logger.findViewById(R.id.llayLogin).getVisibility());
		// The query parameters may come in either order, so both forms are accepted.
		assertTrue(MagazineServer.requests().contains("/scripts/mobile/login/login.php?password=hebdo2026&username=lecteur")
				|| MagazineServer.requests().contains("/scripts/mobile/login/login.php?username=lecteur&password=hebdo2026"));

		// The logout panel must show again after newProcess, so the session is kept in storage
		// that outlasts that call.
		AppDriver.newProcess();
		Activity again = AppDriver.navigate(AppDriver.start(), "Connexion");
		assertEquals(View.VISIBLE, again.findViewById(R.id.llayLogout).getVisibility());
		again.findViewById(R.id.btnLogout).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.llayLogin).getVisibility());
		assertFalse(GMSessionManager.getInstance(null, null).isCurrentSessionValid());

		AppDriver.newProcess();
		Activity third = AppDriver.navigate(AppDriver.start(), "Connexion");
		// After the next newProcess the logout panel stays hidden, so logout also cleared what was
		// stored.
		assertEquals(View.GONE, third.findViewById(R.id.llayLogout).getVisibility());
	}

	@Test
	public void loggedContentOpensTheLoginScreenUnlessTheSessionIsValid() throws Exception {
		Activity premium = AppDriver.navigate(AppDriver.start(), "Abonnés");
		View content = premium.findViewById(R.id.llayContent);
		AppDriver.click(content, "L'enquête exclusive");
		assertEquals(LoggerActivity.class, AppDriver.next(premium).getClass());

		long now = System.currentTimeMillis() / 1000L;
		// The first argument acts as an expiry in epoch seconds: one a minute in the past still
		// sends the reader to the login screen, and one an hour ahead opens the article.
		GMSessionManager.getInstance(null, null).setCurrentSession(new GMTimestampSession((int) now - 60, "lecteur"));
		AppDriver.click(content, "L'enquête exclusive");
		assertEquals(LoggerActivity.class, AppDriver.next(premium).getClass());

		GMSessionManager.getInstance(null, null).setCurrentSession(new GMTimestampSession((int) now + 3600, "lecteur"));
		AppDriver.click(content, "L'enquête exclusive");
		assertEquals(GMContentActivity.class, AppDriver.next(premium).getClass());
	}

	/**
	 * Fills both fields, then presses the login button.
	 */
	private static void login(Activity logger, String user, String password) {
		((EditText) logger.findViewById(R.id.login)).setText(user);
		((EditText) logger.findViewById(R.id.pwd)).setText(password);
		logger.findViewById(R.id.btnLogin).performClick();
	}
}
