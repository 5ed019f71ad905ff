/*
 * Integration tests for bringing users in from outside sources. The sources are spreadsheets sent
 * to getExcelData, agents that loadCTIUsers reads from the icm or uccx databases filled through
 * Db.execute, and the provider adapter. Each test builds its source data, runs the import, then
 * checks the users through DatabaseAdministrationTest.find, the user DAO or getAllUsers(1).
 */
package com.privevel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privevel.dao.DAOFactory;
import com.privevel.dao.UserDAO;
import com.privevel.entity.Roles;
import com.privevel.entity.Users;
import com.privevel.file.init.PropertyLoader;
import com.privevel.userdata.UserDataAdapter;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportTest {

	private final RpcHandler handler = new RpcHandler();

	@BeforeClass
	public static void start() throws Exception {
		WebAppServer.start();
	}

	/** A workbook with a header row and one row per user id, with cellsPerRow of the eight columns. */
	private static byte[] workbook(Workbook book, int cellsPerRow, String... userIds) throws Exception {
		Sheet sheet = book.createSheet("users");
		String[] header = { "userid", "password", "first", "last", "email", "mobile1", "mobile2", "comments" };
		Row top = sheet.createRow(0);
		for (int c = 0; c < header.length; c++) {
			top.createCell(c).setCellValue(header[c]);
		}
		for (int r = 0; r < userIds.length; r++) {
			Row row = sheet.createRow(r + 1);
			// The password is "pw" plus the row index plus "abc", so row 1 gets pw1abc. mobile1 is
			// a number cell, and the test expects it imported as the text "5551234".
			Object[] values = { userIds[r], "pw" + r + "abc", "First" + r, "Last", "x@y.z", 5551234, "0", "imported" };
			for (int c = 0; c < cellsPerRow; c++) {
				if (values[c] instanceof Integer) {
					row.createCell(c).setCellValue((Integer) values[c]);
				} else {
					row.createCell(c).setCellValue((String) values[c]);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	@Test
	public void excelRowsBecomeEnabledCtiUsersThatLogIn() throws Throwable {
		String first = Db.unique("x");
		String second = Db.unique("x");
		String third = Db.unique("x");
		// The newer and the older workbook formats both go through the same handler method.
		handler.getExcelData(workbook(new XSSFWorkbook(), 8, first, second));
		handler.getExcelData(workbook(new HSSFWorkbook(), 8, third));

		Users imported = DatabaseAdministrationTest.find(handler, second);
		// Imported rows come back as type 1 with status 1, which lets them log in.
		assertEquals(1, imported.getUserType());
		assertEquals(1, imported.getStatusid());
		assertEquals("5551234", imported.getMobile1());
		assertEquals(Base64.getEncoder().encodeToString("pw1abc".getBytes()), imported.getPassword());
		assertEquals("First0", DatabaseAdministrationTest.find(handler, first).getFirstName());
		UserDAO dao = (UserDAO) DAOFactory.getFactory().getDAO("USER");
		// The DAO search by first name and type also finds the imported user.
		assertTrue(dao.getUsers("First1", 1).stream().anyMatch(u -> second.equals(u.getUserId())));

		Users fromXls = DatabaseAdministrationTest.find(handler, third);
		Roles role = DatabaseAdministrationTest.role(handler, Db.unique("role"));
		// The xls user is row 0 of its own workbook, so its password is pw0abc. It is given a role
		// before it logs in.
		fromXls.setRoleId(String.valueOf(role.getRoleId()));
		handler.updateUser(fromXls);
		assertTrue(handler.doAuthentication(third, "pw0abc").getStatus());
	}

	@Test
	public void blankCellsAndRowsKeepTheColumnsAndEveryRowIsImported() throws Throwable {
		String gap = Db.unique("x");
		String trailing = Db.unique("x");
		// Row 1 has a blank email cell, row 2 is missing entirely and row 3 stops after mobile1.
		// The header has only one cell.
		String[][] rows = { { gap, "pw0abc", "Ann", "Lee", null, "555", "556", "note" }, null,
				{ trailing, "pw1abc", "Bob", "Ray", "b@c.d", "557" } };
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet("users");
		sheet.createRow(0).createCell(0).setCellValue("userid");
		for (int r = 0; r < rows.length; r++) {
			if (rows[r] != null) {
				Row row = sheet.createRow(r + 1);
				for (int c = 0; c < rows[r].length; c++) {
					if (rows[r][c] != null) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		handler.getExcelData(out.toByteArray());

		Users withGap = DatabaseAdministrationTest.find(handler, gap);
		// A missing cell becomes an empty string, and later cells stay in their own columns
		// instead of shifting left.
		assertEquals("", withGap.getEmailId());
		assertEquals("555", withGap.getMobile1());
		assertEquals("note", withGap.getComments());
		Users last = DatabaseAdministrationTest.find(handler, trailing);
		assertEquals("557", last.getMobile1());
		assertEquals("", last.getComments());
	}

	/**
	 * Reduces the nanosecond clock below one billion so it fits an int: 12345678901234 gives
	 * 678901234.
	 */
	private static int agentNumber() {
		return (int) (System.nanoTime() % 1000000000L);
	}

	private static List<Users> ctiUsers(String userId) throws Throwable {
		// Lists every type 1 user, then keeps only those with the given login.
		List<Users> users = new RpcHandler().getAllUsers(1);
		users.removeIf(u -> !userId.equals(u.getUserId()));
		return users;
	}

	@Test
	public void icmAgentsAreLoadedAndUpdatedWithoutDuplicates() throws Throwable {
		int person = agentNumber();
		String number = "icm" + person;
		Db.execute("icm", "insert into t_Person (PersonID, FirstName, LastName) values (?, 'Ann', 'Lee')", person);
		Db.execute("icm", "insert into t_Agent (SkillTargetID, PersonID, PeripheralNumber) values (?, ?, ?)",
				person, person, number);
		// The agent's PeripheralNumber becomes the user id, and PersonID links it to the name in
		// t_Person.
		assertTrue(handler.loadCTIUsers());
		assertEquals("Lee", ctiUsers(number).get(0).getLastName());

		Db.execute("icm", "update t_Person set LastName='Moss' where PersonID=?", person);
		// A second load updates the existing user instead of adding another, so exactly one
		// remains and it has the new last name.
		assertTrue(handler.loadCTIUsers());
		List<Users> loaded = ctiUsers(number);
		assertEquals(1, loaded.size());
		assertEquals("Moss", loaded.get(0).getLastName());
	}

	@Test
	public void uccxResourcesAreLoadedWhenConfigured() throws Throwable {
		int id = agentNumber();
		String login = "uccx" + id;
		Db.execute("uccx", "insert into resource (resourceid, profileid, resourceloginid, resourcename, resourcetype,"
				+ " active, autoavail, extension, resourceskillmapid, assignedteamid, resourcefirstname,"
				+ " resourcelastname) values (?, 1, ?, 'Res', 1, 1, 1, '7007', 1, 1, 'Uma', 'Cole')", id, login);
		// Switches the provider class in the loaded module properties to the uccx one, and
		// restores the previous value in finally so later loads use it again.
		Properties iagent = PropertyLoader.getInstance().getModuleProperties("iagent");
		String icm = iagent.getProperty("icm.userPrioviderClass");
		iagent.setProperty("icm.userPrioviderClass", "com.privevel.uccx.UCCXUserDataProvider");
		try {
			assertTrue(handler.loadCTIUsers());
		} finally {
			iagent.setProperty("icm.userPrioviderClass", icm);
		}
		// The resource's first name reaches the user found by resourceloginid.
		assertEquals("Uma", ctiUsers(login).get(0).getFirstName());
	}

	@Test
	public void thirdPartyProviderHasNoUsersAndNoProviderAuthenticates() throws Throwable {
		// The third-party provider yields no users, and the ICM_USER provider returns false for
		// this id and password.
		assertTrue(UserDataAdapter.getInstance().getUserData("THIRDPARTY_USER").isEmpty());
		assertFalse(UserDataAdapter.getInstance().authenticateUser("ICM_USER", "1234", "pw"));
	}
}
