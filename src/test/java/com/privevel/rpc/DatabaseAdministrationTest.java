/*
 * Integration tests that drive RpcHandler's administration of users, roles, rights and password
 * rules against the running web application. They check results through the handler and with
 * direct SQL via Db. Each test makes its names with Db.unique so that runs do not reuse names. The
 * static helpers role, right, user, find and assign are shared with ImportTest and LoginTest.
 * Tests that switch a rule on turn it off again in a finally block, so later tests see it
 * disabled.
 */
package com.privevel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privevel.entity.RoleRightMap;
import com.privevel.entity.RoleRightMapId;
import com.privevel.entity.Roles;
import com.privevel.entity.RolesRights;
import com.privevel.entity.UserRoleDTO;
import com.privevel.entity.UserRules;
import com.privevel.entity.Users;
import com.privevel.exception.MinimumPasswordLengthException;
import com.privevel.exception.RightNameExistWithSameNameException;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseAdministrationTest {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own handler.
	 */
	private final RpcHandler handler = new RpcHandler();

	@BeforeClass
	public static void start() throws Exception {
		WebAppServer.start();
	}

	/**
	 * Adds a role, then returns the stored copy found by name in the full role list, because only
	 * that copy carries the generated id. An AssertionError means the new role was not listed.
	 */
	static Roles role(RpcHandler handler, String name) throws Throwable {
		Roles role = new Roles();
		role.setRolename(name);
		handler.addRole(role);
		for (Roles r : handler.getRoleList()) {
			if (r.getRolename().equals(name)) {
				return r;
			}
		}
		throw new AssertionError("role not listed: " + name);
	}

	/**
	 * Looks the new right up through getRightsByRoleName, which these tests use to search rights
	 * by name, and takes the first match; an empty result throws here.
	 */
	static RolesRights right(RpcHandler handler, String name) throws Throwable {
		RolesRights right = new RolesRights();
		right.setRightname(name);
		handler.addRoleRight(right);
		return handler.getRightsByRoleName(name).get(0);
	}

	/**
	 * Builds a user with status 1, first name "F" plus the id, and the role given by name, then
	 * reloads it by login so the caller sees the encoded password and the stored role.
	 */
	static Users user(RpcHandler handler, String userId, int type, String password, String roleName)
			throws Throwable {
		Users user = new Users();
		user.setUserId(userId);
		user.setUserType(type);
		user.setPassword(password);
		user.setFirstName("F" + userId);
		user.setLastName("Last");
		user.setStatusid(1);
		user.setRoleId(roleName);
		handler.addUser(user);
		return find(handler, userId);
	}

	/**
	 * Returns null rather than throwing when nothing matches. findUserByID also matches first
	 * names, as the first test shows, so this takes the first hit.
	 */
	static Users find(RpcHandler handler, String userId) throws Throwable {
		List<Users> found = handler.findUserByID(userId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Replaces the role's whole set of rights with the ones given: after three rights, a later
	 * call with only read leaves one. Called with no rights, it sends an empty list.
	 */
	static void assign(RpcHandler handler, Roles role, RolesRights... rights) throws Throwable {
		List<RoleRightMap> maps = new ArrayList<RoleRightMap>();
		for (RolesRights right : rights) {
			RoleRightMapId id = new RoleRightMapId();
			id.setRoleBean(role);
			id.setRightBean(right);
			RoleRightMap map = new RoleRightMap();
			map.setId(id);
			maps.add(map);
		}
		handler.updateRoleRights(role.getRoleId(), maps);
	}

	private static boolean holds(List<Users> users, String userId) {
		for (Users u : users) {
			if (userId.equals(u.getUserId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void usersAreAddedListedUpdatedAndDeleted() throws Throwable {
		Roles role = role(handler, Db.unique("role"));
		String agent = Db.unique("u");
		String third = Db.unique("v");
		Users added = user(handler, agent, 0, "secret1", role.getRolename());
		user(handler, third, 2, null, role.getRolename());

		assertEquals(String.valueOf(role.getRoleId()), added.getRoleId());
		assertEquals(Base64.getEncoder().encodeToString("secret1".getBytes()), added.getPassword());
		assertTrue(holds(handler.getUserList(), agent));
		assertFalse(holds(handler.getUserList(), third));
		assertTrue(holds(handler.getAllUsers(2), third));
		assertTrue(holds(handler.getAllUsers(), agent));
		assertEquals("F" + agent, handler.findUserByID("F" + agent).get(0).getFirstName());

		// Taken before the update so that the stored passwordchangeddate can be checked to lie
		// within five minutes of it. The window allows for clock differences between this JVM and
		// the database.
		long called = System.currentTimeMillis();
		handler.updateUser(added.getId(), agent, 0, "changed2", "New", "Name", "a@b.c", "note", "1", "2", 2,
				role.getRolename());
		Users updated = find(handler, agent);
		Date changed = (Date) Db.value("select passwordchangeddate from users where id=?", added.getId());
		assertTrue("passwordchangeddate " + changed, Math.abs(changed.getTime() - called) < 5 * 60 * 1000);
		assertEquals(Base64.getEncoder().encodeToString("changed2".getBytes()), updated.getPassword());
		assertEquals(2, updated.getStatusid());
		assertEquals("New", updated.getFirstName());
		// The old encoded password moves into lastpassword, and the status change is recorded in
		// statuschangedetails with the new status 2.
		assertEquals(added.getPassword(), Db.value("select lastpassword from users where id=?", added.getId()));
		assertEquals(2, ((Number) Db.value("select statusto from statuschangedetails where userid=?", agent))
				.intValue());

		updated.setComments("by bean");
		handler.updateUser(updated);
		assertEquals("by bean", find(handler, agent).getComments());

		// Forces a blocked state directly in SQL, so resetAttempts can be seen to restore status 1
		// and a zero count.
		Db.update("update users set attemptcount=2, statusid=4 where id=?", added.getId());
		handler.resetAttempts(added.getId());
		assertEquals(1, find(handler, agent).getStatusid());
		assertEquals(0, find(handler, agent).getAttemptCount());

		// Deletion is soft: the row stays, with status 3 and role "0", and getUserList no longer
		// lists it.
		handler.deleteUser(added.getId(), agent);
		Users deleted = find(handler, agent);
		assertEquals(3, deleted.getStatusid());
		assertEquals("0", deleted.getRoleId());
		assertFalse(holds(handler.getUserList(), agent));
	}

	@Test
	public void unchangedPasswordIsKept() throws Throwable {
		Roles role = role(handler, Db.unique("role"));
		String agent = Db.unique("u");
		Users added = user(handler, agent, 0, "keepme1", role.getRolename());
		// Passes the stored encoded password back as if unchanged; the test expects it kept as is,
		// not encoded again.
		handler.updateUser(added.getId(), agent, 0, added.getPassword(), "Same", "Name", "", "", "", "", 1,
				role.getRolename());
		assertEquals(added.getPassword(), find(handler, agent).getPassword());
		assertEquals("Same", find(handler, agent).getFirstName());
	}

	@Test
	public void ctiUserSeesEveryRoleWithItsOwnSelected() throws Throwable {
		Roles mine = role(handler, Db.unique("role"));
		Roles other = role(handler, Db.unique("role"));
		String agent = Db.unique("c");
		user(handler, agent, 1, "", mine.getRolename());
		// Every role comes back for the user, with exactly one marked selected, its own; the other
		// role appears unselected.
		int selected = 0;
		for (UserRoleDTO dto : handler.getCTIUserAssignedRole(agent, 1)) {
			if (dto.getisSelected()) {
				selected++;
				assertEquals(mine.getRoleId(), dto.getRoleId());
			}
			if (dto.getRoleId() == other.getRoleId()) {
				assertFalse(dto.getisSelected());
			}
		}
		assertEquals(1, selected);
	}

	@Test
	public void rolesAreAddedListedRenamedAndDeleted() throws Throwable {
		Roles role = role(handler, Db.unique("role"));
		assertEquals(role.getRolename(), handler.getRoleListByRoleID(role.getRoleId()).get(0).getRolename());
		String renamed = Db.unique("renamed");
		// Takes the id, the new name and the current name.
		handler.updateRole(role.getRoleId(), renamed, role.getRolename());
		assertEquals(renamed, handler.getRoleListByRoleID(role.getRoleId()).get(0).getRolename());

		RolesRights right = right(handler, Db.unique("right"));
		assign(handler, role, right);
		String agent = Db.unique("u");
		user(handler, agent, 0, "pass123", renamed);

		// Deleting the role also removes its right mappings and sets the role of its users to "0".
		handler.deleteRole(role.getRoleId(), renamed);
		assertTrue(handler.getRoleListByRoleID(role.getRoleId()).isEmpty());
		assertTrue(handler.getRightsByRoleID(role.getRoleId()).isEmpty());
		assertEquals("0", find(handler, agent).getRoleId());
	}

	@Test
	public void rightsAreAddedAssignedRenamedAndDeleted() throws Throwable {
		Roles role = role(handler, Db.unique("role"));
		RolesRights read = right(handler, Db.unique("read"));
		RolesRights write = right(handler, Db.unique("write"));
		RolesRights admin = right(handler, Db.unique("admin"));
		assign(handler, role, read, write, admin);
		assertEquals(3, handler.getRightsByRoleID(role.getRoleId()).size());
		assertEquals(3, handler.getRightByRoles(role.getRoleId()).size());
		// At least three rather than exactly three, since rights made by other tests and runs
		// share the database.
		assertTrue(handler.getRightsByID().size() >= 3);

		assign(handler, role, read);
		assertEquals(read.getRightname(),
				handler.getRightByRoles(role.getRoleId()).get(0).getRightname());
		assertEquals(1, handler.getRightsByRoleID(role.getRoleId()).size());

		String agent = Db.unique("u");
		user(handler, agent, 0, "pass123", role.getRolename());
		// Finds users through the role that holds the right; the role was made in this test, so
		// this user is its only member.
		assertEquals(agent, handler.getUserByRightName(read.getRightname()).get(0).getUserId());

		String renamed = Db.unique("renamed");
		// Renaming keeps the right's id, so the lookup by the new name returns the same right.
		handler.updateRight(read.getRightId(), renamed);
		assertEquals(read.getRightId(), handler.getRightsByRoleName(renamed).get(0).getRightId());
		handler.deleteRight(write.getRightId());
		assertTrue(handler.getRightsByRoleName(write.getRightname()).isEmpty());
	}

	@Test
	public void roleAndRightMayNotShareAName() throws Throwable {
		RolesRights right = right(handler, Db.unique("name"));
		Roles role = new Roles();
		role.setRolename(right.getRightname());
		try {
			handler.addRole(role);
			fail("a role named as a right was added");
		} catch (RightNameExistWithSameNameException expected) {
		}
		Roles existing = role(handler, Db.unique("name"));
		RolesRights clash = new RolesRights();
		clash.setRightname(existing.getRolename());
		try {
			handler.addRoleRight(clash);
			fail("a right named as a role was added");
		} catch (RightNameExistWithSameNameException expected) {
		}
	}

	@Test
	public void rulesAreAddedUpdatedAndDeleted() throws Throwable {
		String description = Db.unique("rule");
		handler.addUserRules(new UserRules(description, "5", "N", "creation"));
		UserRules added = null;
		// The new rule's id is known only by scanning the list for its unique description.
		for (UserRules rule : handler.getRules()) {
			if (description.equals(rule.getRulesdesc())) {
				added = rule;
			}
		}
		handler.updateRule(added.getId(), description, "9", "N");
		assertEquals("9", Db.value("select rulesvalue from user_rules where Id=?", added.getId()));
		handler.deleteRule(added.getId());
		// A deleted rule leaves no row, so Db.value returns null.
		assertEquals(null, Db.value("select rulesvalue from user_rules where Id=?", added.getId()));
	}

	@Test
	public void enabledCreationRuleRefusesPasswordThatBreaksIt() throws Throwable {
		Roles role = role(handler, Db.unique("role"));
		// With minimum length 8 enabled, the five-character password "short" is refused when the
		// user is added.
		handler.updateRule(3, "Minimum password length", "8", "Y");
		String agent = Db.unique("u");
		try {
			user(handler, agent, 0, "short", role.getRolename());
			fail("a too-short password was accepted");
		} catch (MinimumPasswordLengthException expected) {
		} finally {
			// Switched off in finally, so a failing assertion cannot leave other tests bound by
			// the rule.
			Db.rule(3, null);
		}
		// The refused user must not have been stored.
		assertEquals(null, find(handler, agent));
	}
}
