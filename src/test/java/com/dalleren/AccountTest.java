/*
 * Drives the account screens against a local test server under Robolectric, using the Ui helpers
 * to open activities, type, click, read toasts and stored preferences, and wait for background
 * replies. The tests cover registration field checks, registering, logging in, the
 * password-reminder screen and the license screen. In each flow, the next screen is opened from
 * the intent that the previous screen started, so the tests also check how the screens link
 * together.
 */
package com.dalleren;

import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() {
		// One server serves every test in the class, so users registered in one test remain for
		// the others.
		startServer();
	}

	/**
	 * Follows the real path from login to registration by opening the intent the new-user button
	 * started.
	 */
	private RegistrationActivity registrationFromLogin() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.btnNewUser);
		return open(RegistrationActivity.class, nextStarted());
	}

	private void fill(RegistrationActivity r, String first, String last, String email, String login, String pass, String confirm) {
		type(r, R.id.txtFirstName, first);
		type(r, R.id.txtLastName, last);
		type(r, R.id.txtEmailId, email);
		type(r, R.id.txtUserId, login);
		type(r, R.id.txtPassword, pass);
		type(r, R.id.txtConfirmPassword, confirm);
		click(r, R.id.btnRegister);
	}

	@Test
	public void registerValidatesEachFieldInOrder() {
		RegistrationActivity r = registrationFromLogin();
		// Each row fills one more field than the row before it, so the expected toast shows the
		// order of the checks. Login name and password need at least 4 characters: "ann" and "pw"
		// fail, "annl" and "secret" pass. Confirmation is case-sensitive.
		String[][] cases = {
				{"", "", "", "", "", "", "Please enter your first name"},
				{"Ann", "", "", "", "", "", "Please enter your last name"},
				{"Ann", "Lee", "", "", "", "", "Please enter your email address"},
				{"Ann", "Lee", "a@x.org", "", "", "", "Please enter login name"},
				{"Ann", "Lee", "a@x.org", "ann", "", "", "Login Name must be 4"},
				{"Ann", "Lee", "a@x.org", "annl", "", "", "Please enter password"},
				{"Ann", "Lee", "a@x.org", "annl", "pw", "", "Password  must be 4"},
				{"Ann", "Lee", "a@x.org", "annl", "secret", "", "Please enter confirm password"},
				{"Ann", "Lee", "a@x.org", "annl", "secret", "secreT", "Password and confirm password is not matching"}};
		for (String[] c : cases) {
			fill(r, c[0], c[1], c[2], c[3], c[4], c[5]);
			// The toast text is also the failure message, so a failing case shows what the screen
			// said.
			assertTrue(toast(), toast().startsWith(c[6]));
		}
	}

	@Test
	public void registerThenLogInThenTheStartAsksForTheLicence() {
		RegistrationActivity r = registrationFromLogin();
		((CheckBox) r.findViewById(R.id.chkMember)).setChecked(true);
		fill(r, "Bo", "Ray", "bo@x.org", "boray", "secret1", "secret1");
		// The registration screen closes only after the server accepts the account; the stored
		// uid, MD5 password and flags are then checked.
		waitUntil(r::isFinishing);
		assertTrue(pref("uid", "uid").matches("\\d+"));
		assertEquals(Util.md5("secret1"), pref("password", "password"));
		assertEquals("Y", pref("register", "register"));
		assertEquals("Y", pref("gofishn", "gofishn"));

		RegistrationActivity again = registrationFromLogin();
		// The same email in different case under another login is refused, and the server's reason
		// appears in the message label.
		fill(again, "Bo", "Ray", "BO@x.org", "other", "secret1", "secret1");
		TextView message = again.findViewById(R.id.lblMessage);
		waitUntil(() -> message.getText().length() > 0);
		assertEquals("Email Id already registered on DalleRen\nPlease try another.", message.getText().toString());

		LoginActivity login = open(LoginActivity.class, new Intent());
		// Login checks empty fields locally with a toast before it contacts the server.
		click(login, R.id.btnLogin);
		assertEquals("Please enter User Id", toast());
		type(login, R.id.txtUserId, "boray");
		click(login, R.id.btnLogin);
		assertEquals("Please enter password", toast());
		type(login, R.id.txtPassword, "wrong");
		click(login, R.id.btnLogin);
		waitUntil(() -> "Userid/password invalid".equals(toast()));
		type(login, R.id.txtPassword, "secret1");
		click(login, R.id.btnLogin);
		// After a successful login, "logindone" is "Y", so the start screen moves on to the
		// license check.
		waitUntil(login::isFinishing);
		assertEquals("Y", pref("logindone", "logindone"));
		assertEquals("boray", pref("email", "email"));
		assertTrue(pref("uid", "uid").matches("\\d+"));
		assertEquals(Util.md5("secret1"), pref("password", "password"));

		open(MainActivity.class, new Intent());
		// No license is stored, so the start screen sends the user to the license screen.
		assertEquals(LicenseActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordShowsTheServersLine() {
		// A user added straight to the server's list can be found by the password-reminder screen
		// without registering.
		server.StandInServer.User u = new server.StandInServer.User();
		u.uid = "77";
		u.login = "cara";
		u.email = "cara@x.org";
		u.password = "";
		server.StandInServer.users.add(u);
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.btnForgotPassword);
		ForgotPasswordActivity f = open(ForgotPasswordActivity.class, nextStarted());
		click(f, R.id.btnForgotSubmit);
		assertEquals("Please enter User Id", toast());
		TextView message = f.findViewById(R.id.lblMessage);
		type(f, R.id.txtEmailId, "cara");
		click(f, R.id.btnForgotSubmit);
		// The reply shows the stored email for a known login, and the "No user" text for an
		// unknown one.
		waitUntil(() -> message.getText().toString().contains("cara@x.org"));
		type(f, R.id.txtEmailId, "nobody");
		click(f, R.id.btnForgotSubmit);
		waitUntil(() -> message.getText().toString().contains("No user"));
	}

	@Test
	public void licenceIsAlwaysRefused() {
		LicenseActivity l = open(LicenseActivity.class, new Intent());
		click(l, R.id.btnLogin);
		assertEquals("Please enter order #", toast());
		type(l, R.id.txtOrderId, "A-1001");
		click(l, R.id.btnLogin);
		waitUntil(() -> toast().startsWith("FAILED"));
		// A refused order stores no "mode" value.
		assertNull(pref("dalleren", "mode"));
		// Marking login as done makes the start screen skip login, which shows that a refused
		// license still leads to the license screen.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("logindone", 0).edit().putString("logindone", "Y").commit();
		open(MainActivity.class, new Intent());
		assertEquals(LicenseActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
