package com.privevel.rpc;

import com.privevel.file.init.HibernateUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import org.hibernate.SQLQuery;

/** Reads and writes the user-management database beside the code under test. */
public final class Db {

	private Db() {
	}

	/** A name no earlier run has used. */
	public static String unique(String prefix) {
		// Appends nanoTime in base 36. For example, prefix "u" with 1234567 gives "uqglj".
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	public static List<?> rows(String sql, Object... params) throws Exception {
		// Reads go through the application's own Hibernate session, so they see what it sees.
		// WebAppServer.start is called first on every read.
		WebAppServer.start();
		SQLQuery query = HibernateUtil.getInstance().getSession().createSQLQuery(sql);
		for (int i = 0; i < params.length; i++) {
			// Hibernate positional parameters count from 0 here; the JDBC ones below count from 1.
			query.setParameter(i, params[i]);
		}
		return query.list();
	}

	public static Object value(String sql, Object... params) throws Exception {
		List<?> rows = rows(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static void update(String sql, Object... params) throws Exception {
		execute("usermanagement", sql, params);
	}

	/** Runs one statement on another database of this machine, e.g. the icm or uccx stand-in. */
	public static void execute(String database, String sql, Object... params) throws Exception {
		// A fresh connection per statement, closed in finally. JDBC auto-commit is on by default,
		// so the change is visible to the application right away.
		Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + database,
				"umuser", "umpass");
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.executeUpdate();
		} finally {
			connection.close();
		}
	}

	/** Switches password rule id on with the value given, or off when value is null. */
	public static void rule(int id, String value) throws Exception {
		// Turning a rule off leaves its rulesvalue as it was.
		if (value == null) {
			update("update user_rules set enable='N' where Id=?", id);
		} else {
			update("update user_rules set enable='Y', rulesvalue=? where Id=?", value, id);
		}
	}
}
