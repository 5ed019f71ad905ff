/*
 * Drives RpcHandler's role and user operations and Authenticate's login in directory mode,
 * checking results through the handler's own lists or by searching the LDAP server directly. Class
 * setup starts the embedded web app, switches the shared PropertyUtil settings map from database
 * to directory storage and constructs MustCreate; teardown switches the map back, so later test
 * classes read database mode again. Names come from Db.unique, so each run adds fresh roles and
 * users rather than colliding with earlier ones.
 */
package com.telvitor.ist.ldap.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privevel.dao.PropertyUtil;
import com.privevel.entity.Roles;
import com.privevel.entity.Users;
import com.privevel.exception.AuthenticationFailException;
import com.privevel.exception.UserDisabledException;
import com.privevel.exception.UserExistRoleException;
import com.privevel.exception.UserNameDoesNotExistException;
import com.privevel.rpc.Db;
import com.privevel.rpc.RpcHandler;
import com.privevel.rpc.WebAppServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Active Directory mode against the stand-in of stubs/ad, started by bin/services.sh. */
public class ActiveDirectoryModeTest {

	private final RpcHandler handler = new RpcHandler();

	@BeforeClass
	public static void ldapMode() throws Exception {
		WebAppServer.start();
		// The map is changed in place, so any code reading PropertyUtil's instance sees directory
		// mode until databaseMode puts the flags back.
		Map<String, Object> settings = PropertyUtil.getInstance().getMap();
		settings.put("hibernateEnabled", false);
		settings.put("ldapEnabled", true);
		// Constructed once here before any test; startCreatesTheSchemaAttributesAndMainOuOnce
		// constructs it again and expects nothing to be duplicated.
		new MustCreate();
	}

	@AfterClass
	public static void databaseMode() {
		Map<String, Object> settings = PropertyUtil.getInstance().getMap();
		settings.put("hibernateEnabled", true);
		settings.put("ldapEnabled", false);
	}

	private Roles role(String name) throws Throwable {
		Roles role = new Roles();
		role.setRolename(name);
		handler.addRole(role);
		return role;
	}

	/**
	 * Every user gets the password Pa55word, which the authentication test logs in with; the
	 * result is the handler's listed entry, not the built object, so fields such as the DN come
	 * from storage, and it is null if the add did not list.
	 */
	private Users user(String userId, String role, int status) throws Throwable {
		Users user = new Users();
		user.setUserId(userId);
		user.setUserType(0);
		user.setPassword("Pa55word");
		user.setFirstName("Fn" + userId);
		user.setLastName("Ln");
		user.setEmailId(userId + "@example.local");
		user.setMobile1("555");
		user.setStatusid(status);
		user.setRoleId(role);
		handler.addUser(user);
		return listed(userId);
	}

	/**
	 * A linear scan of the full list; null when absent, which the deletion checks assert.
	 */
	private Users listed(String userId) throws Throwable {
		for (Users u : handler.getUserList()) {
			if (userId.equals(u.getUserId())) {
				return u;
			}
		}
		return null;
	}

	private boolean hasRole(String name) throws Throwable {
		for (Roles r : handler.getRoleList()) {
			if (name.equals(r.getRolename())) {
				return true;
			}
		}
		return false;
	}

	/** Connections of this machine to the directory's port that are established now. */
	private static int directoryConnections() throws Exception {
		int count = 0;
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String line : Files.readAllLines(Paths.get(table))) {
				// The header line of each table is split too, but its third field is a column
				// name, so it never matches.
				String[] fields = line.trim().split("\\s+");
				// In these tables the third field is the remote address and port in hex and the
				// fourth the state, with 01 meaning established, so only client connections to the
				// directory's port are counted.
				if (fields[2].endsWith(":298C") && fields[3].equals("01")) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void startCreatesTheSchemaAttributesAndMainOuOnce() throws Exception {
		new MustCreate();
		LdapContext context = new LdapConnection().getContext();
		try {
			SearchControls one = new SearchControls();
			one.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			NamingEnumeration<?> types = context.search("CN=Schema,CN=Configuration,DC=example,DC=local",
					"(objectClass=attributeSchema)", one);
			int count = 0;
			while (types.hasMore()) {
				types.next();
				count++;
			}
			// One-level scope counts only direct children of the schema container, so a second
			// MustCreate that added the attributes again would make this more than three.
			assertEquals(3, count);
			NamingEnumeration<?> main = context.search("DC=example,DC=local", "(ou=UserManagement)", one);
			assertTrue(main.hasMore());
			main.next();
			assertFalse(main.hasMore());
		} finally {
			context.close();
		}
	}

	@Test
	public void rolesAreOrganizationalUnits() throws Throwable {
		String name = Db.unique("Role");
		role(name);
		assertTrue(hasRole(name));
		String renamed = Db.unique("Renamed");
		String userId = Db.unique("r");
		user(userId, name, 1);
		// Arguments are the new name and then the old; the user stays inside the renamed unit, so
		// its listed role follows the new name.
		handler.updateRole(0, renamed, name);
		assertFalse(hasRole(name));
		assertTrue(hasRole(renamed));
		assertEquals(renamed, listed(userId).getRoleId());
		try {
			// A unit that still holds a user cannot be deleted; the user goes first and the second
			// delete then succeeds.
			handler.deleteRole(0, renamed);
			fail("a role with users was deleted");
		} catch (UserExistRoleException expected) {
		}
		handler.deleteUser(0, userId);
		handler.deleteRole(0, renamed);
		assertFalse(hasRole(renamed));
	}

	@Test
	public void usersAreAddedUpdatedMovedAndDeleted() throws Throwable {
		String role = Db.unique("Role");
		String other = Db.unique("Other");
		role(role);
		role(other);
		String userId = Db.unique("a");
		Users added = user(userId, role, 1);
		assertEquals("Fn" + userId, added.getFirstName());
		assertEquals(role, added.getRoleId());
		assertEquals(1, added.getStatusid());
		// The common name is first and last name; for user x in role R the DN is CN=Fnx
		// Ln,OU=R,OU=UserManagement,DC=example,DC=local.
		assertEquals("CN=Fn" + userId + " Ln,OU=" + role + ",OU=UserManagement,DC=example,DC=local", added.getDn());

		// Changing the name and the role together renames the entry and moves it under the other
		// unit.
		handler.updateUser(0, userId, 0, "", "New", "Name", "n@example.local", "", "777", "", 1, other);
		Users moved = listed(userId);
		assertEquals("New", moved.getFirstName());
		assertEquals(other, moved.getRoleId());
		assertEquals("777", moved.getMobile1());
		assertEquals("CN=New Name,OU=" + other + ",OU=UserManagement,DC=example,DC=local", moved.getDn());

		// Giving the main unit's name as the role places the user directly under it, with no role
		// unit between.
		handler.updateUser(0, userId, 0, "", "New", "Name", "n@example.local", "", "777", "", 1, "UserManagement");
		assertEquals("CN=New Name,OU=UserManagement,DC=example,DC=local", listed(userId).getDn());

		handler.deleteUser(0, userId);
		assertEquals(null, listed(userId));
	}

	@Test
	public void authenticationAcceptsOnlyTheCurrentPasswordOfAnEnabledUser() throws Throwable {
		String role = Db.unique("Role");
		role(role);
		String userId = Db.unique("p");
		user(userId, role, 1);
		Authenticate authenticate = new Authenticate();
		// contexts that earlier code left to the garbage collector close first
		System.gc();
		System.runFinalization();
		int open = directoryConnections();
		assertEquals(userId, authenticate.doAuthenticate(userId, "Pa55word").getUserId());
		handler.resetLdapPassword(userId, "N3wSecret");
		assertEquals(userId, authenticate.doAuthenticate(userId, "N3wSecret").getUserId());
		try {
			authenticate.doAuthenticate(userId, "Pa55word");
			fail("the old password was accepted");
		} catch (AuthenticationFailException expected) {
		}
		try {
			authenticate.doAuthenticate(userId, "");
			fail("an empty password was accepted");
		} catch (AuthenticationFailException expected) {
		}
		try {
			authenticate.doAuthenticate(Db.unique("nobody"), "x");
			fail("an unknown user was accepted");
		} catch (UserNameDoesNotExistException expected) {
		}
		// Every login above, successful or not, and the password reset must hand back their
		// connections, or this count grows.
		assertEquals("connections left open by logins", open, directoryConnections());
		String disabled = Db.unique("d");
		// Status 2 is the disabled case: the correct password still throws UserDisabledException.
		user(disabled, role, 2);
		try {
			authenticate.doAuthenticate(disabled, "Pa55word");
			fail("a disabled user was accepted");
		} catch (UserDisabledException expected) {
		}
	}

	@Test
	public void storageModeIsReported() {
		// Follows from the flags set in ldapMode; database mode reports hibernateenable instead.
		assertEquals("ldapenable", handler.returnDsType());
	}
}
