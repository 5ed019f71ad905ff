/*
 * Integration tests of doAuthentication and related calls. Most tests build a user in a new role
 * that holds one right, then check the AuthenticationResult, the exception for each refusal, the
 * userlogindetails rows and the session count per user. Tests that enable a password rule disable
 * it again in finally. The last test runs RpcHandler's main in a separate JVM and reads what it
 * prints.
 */
package com.privevel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privevel.dao.AuthenticateUserDao;
import com.privevel.entity.AuthenticationResult;
import com.privevel.entity.Roles;
import com.privevel.entity.RolesRights;
import com.privevel.entity.Users;
import com.privevel.exception.MaximumAttemptsException;
import com.privevel.exception.PasswordBlockedException;
import com.privevel.exception.PasswordExpiredException;
import com.privevel.exception.PasswordNotMatchedException;
import com.privevel.exception.UserDeletedException;
import com.privevel.exception.UserDisabledException;
import com.privevel.exception.UserInfoNotMatchedException;
import com.privevel.um.util.ActiveUsersList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest {

	private final RpcHandler handler = new RpcHandler();

	@BeforeClass
	public static void start() throws Exception {
		WebAppServer.start();
	}

	/** A new user of the given type with password pass1234, in a new role holding one right. */
	private Users member(int type) throws Throwable {
		Roles role = DatabaseAdministrationTest.role(handler, Db.unique("role"));
		RolesRights right = DatabaseAdministrationTest.right(handler, Db.unique("right"));
		DatabaseAdministrationTest.assign(handler, role, right);
		return DatabaseAdministrationTest.user(handler, Db.unique("l"), type, "pass1234", role.getRolename());
	}

	/**
	 * Compares the exact class, so a subclass of the expected exception fails. The AssertionError
	 * from fail is caught too, and it then fails the class comparison.
	 */
	private void refused(String userId, String password, Class<? extends Throwable> expected) throws Throwable {
		try {
			handler.doAuthentication(userId, password);
			fail(userId + " was let in");
		} catch (Throwable t) {
			assertEquals(expected, t.getClass());
		}
	}

	@Test
	public void loginReturnsRightsAndCountsSessionsAcrossTheCluster() throws Throwable {
		Users user = member(0);
		AuthenticationResult first = handler.doAuthentication(user.getUserId(), "pass1234");
		assertTrue(first.getStatus());
		assertEquals(user.getUserId(), first.getUser().getUserId());
		assertEquals(1, first.getRights().size());
		// The unique count rises by one with each login of the same user: 1, then 2.
		assertEquals(Integer.valueOf(1), first.getUniqueCount());
		assertEquals(Integer.valueOf(2), handler.doAuthentication(user.getUserId(), "pass1234").getUniqueCount());
		assertEquals(2, handler.getUniqueId(user.getUserId()));
		// getUserdetail returns one row for the user despite two logins.
		assertEquals(1, new AuthenticateUserDao().getUserdetail(user.getUserId()).size());

		// A separately started ActiveUsersList sees the count of 2 left by the handler, so the
		// count is shared beyond one instance.
		ActiveUsersList otherMember = new ActiveUsersList();
		otherMember.start();
		assertEquals(Integer.valueOf(2), otherMember.getUser(user.getUserId()));

		// Logout succeeds only for the current count: 1 is refused, 2 is accepted, and the count
		// drops to 0.
		assertFalse(handler.logout(user.getUserId(), 1));
		assertTrue(handler.logout(user.getUserId(), 2));
		assertEquals(0, handler.getUniqueId(user.getUserId()));
		// Each successful login writes its own userlogindetails row.
		assertEquals(2L, ((Number) Db.value("select count(*) from userlogindetails where userid=? and status=?",
				user.getUserId(), "Login Sucessful")).longValue());
	}

	@Test
	public void eachRefusalHasItsOwnException() throws Throwable {
		// An unknown user is refused before any password check.
		refused(Db.unique("nobody"), "x", UserInfoNotMatchedException.class);
		Users user = member(0);
		refused(user.getUserId(), "wrong", PasswordNotMatchedException.class);
		// Statuses and exceptions are paired by index.
		int[] statuses = { 2, 3, 4, 5 };
		Class<?>[] exceptions = { UserDisabledException.class, UserDeletedException.class,
				PasswordBlockedException.class, PasswordExpiredException.class };
		for (int i = 0; i < statuses.length; i++) {
			Db.update("update users set statusid=? where id=?", statuses[i], user.getId());
			refused(user.getUserId(), "pass1234", exceptions[i].asSubclass(Throwable.class));
		}
		// Five refusals of this user each leave a row: the wrong password plus the four statuses.
		// The unknown-user attempt is recorded under another id.
		assertEquals(5L, ((Number) Db.value("select count(*) from userlogindetails where userid=?",
				user.getUserId())).longValue());
	}

	@Test
	public void maximumAttemptsBlockUntilReset() throws Throwable {
		Users user = member(0);
		// With rule 1 at 2, two wrong passwords bring attemptcount to 2. The third is refused with
		// MaximumAttemptsException and sets status 4.
		Db.rule(1, "2");
		try {
			refused(user.getUserId(), "wrong", PasswordNotMatchedException.class);
			refused(user.getUserId(), "wrong", PasswordNotMatchedException.class);
			assertEquals(2, ((Number) Db.value("select attemptcount from users where id=?", user.getId())).intValue());
			refused(user.getUserId(), "wrong", MaximumAttemptsException.class);
			assertEquals(4, ((Number) Db.value("select statusid from users where id=?", user.getId())).intValue());
			// Once blocked, even the right password is refused until resetAttempts runs.
			refused(user.getUserId(), "pass1234", PasswordBlockedException.class);
			handler.resetAttempts(user.getId());
			assertTrue(handler.doAuthentication(user.getUserId(), "pass1234").getStatus());
		} finally {
			Db.rule(1, null);
		}
	}

	@Test
	public void expiredPasswordIsRefusedAndMarked() throws Throwable {
		Users fresh = member(0);
		Users old = member(0);
		// Backdates createdate by two months. With rule 2 set to 1, the backdated user is refused
		// while the new one still logs in.
		Db.update("update users set createdate=date_sub(now(), interval 2 month) where id=?", old.getId());
		Db.rule(2, "1");
		try {
			assertTrue(handler.doAuthentication(fresh.getUserId(), "pass1234").getStatus());
			refused(old.getUserId(), "pass1234", PasswordExpiredException.class);
			// An expiry refusal also stores status 5.
			assertEquals(5, ((Number) Db.value("select statusid from users where id=?", old.getId())).intValue());
		} finally {
			Db.rule(2, null);
		}
	}

	@Test
	public void agentLoginReturnsTheCtiUserWithItsRights() throws Throwable {
		Users agent = member(1);
		// Agent login takes only the user id, with no password.
		AuthenticationResult result = handler.doAuthenticationForAgent(agent.getUserId());
		assertTrue(result.getStatus());
		assertEquals(agent.getRoleId(), result.getUser().getRoleId());
		assertEquals(1, result.getRights().size());
	}

	@Test
	public void loginActivityIsRecorded() throws Throwable {
		String agent = Db.unique("a");
		// Only the first two arguments are checked here; the status text lands in the status
		// column.
		handler.logLoginActivity(agent, "AGENT_READY", "ad", "7001", "ok", "ok", null, null, null);
		assertEquals("AGENT_READY", Db.value("select status from userlogindetails where userid=?", agent));
	}

	@Test
	public void commandLineStartPrintsTheAgentsRole() throws Throwable {
		// Reuses user 1234 if it exists as type 1, and otherwise creates it. The child run is
		// expected to print this user's role id after ten dots.
		Users agent = DatabaseAdministrationTest.find(handler, "1234");
		if (agent == null || agent.getUserType() != 1) {
			Roles role = DatabaseAdministrationTest.role(handler, Db.unique("role"));
			agent = DatabaseAdministrationTest.user(handler, "1234", 1, "", role.getRolename());
		}
		// Starts a child JVM with this classpath and the webapp's log4j file, with stderr merged
		// into stdout so the whole output can be read.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dlog4j.configuration=file:src/main/webapp/WEB-INF/log4j.xml",
				RpcHandler.class.getName(), "src/main/webapp/WEB-INF/conf").redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[4096];
		// Reads to end of stream before waitFor, so the child never blocks on a full pipe.
		for (int n; (n = in.read(buffer)) > 0;) {
			output.write(buffer, 0, n);
		}
		process.waitFor();
		assertTrue(output.toString(), output.toString().contains(".........." + agent.getRoleId()));
	}
}
