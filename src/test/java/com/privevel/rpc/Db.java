package com.privevel.rpc;

import com.privevel.file.init.HibernateUtil;

import java.util.List;

import org.hibernate.SQLQuery;

/** Reads and writes the user-management database beside the code under test. */
public final class Db {

	private Db() {
	}

	/** A name no earlier run has used. */
	public static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	public static List<?> rows(String sql, Object... params) throws Exception {
		WebAppServer.start();
		SQLQuery query = HibernateUtil.getInstance().getSession().createSQLQuery(sql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i, params[i]);
		}
		return query.list();
	}

	public static Object value(String sql, Object... params) throws Exception {
		List<?> rows = rows(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static void update(String sql, Object... params) throws Exception {
		WebAppServer.start();
		SQLQuery query = HibernateUtil.getInstance().getSession().createSQLQuery(sql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i, params[i]);
		}
		query.executeUpdate();
	}

	/** Switches password rule id on with the value given, or off when value is null. */
	public static void rule(int id, String value) throws Exception {
		if (value == null) {
			update("update user_rules set enable='N' where Id=?", id);
		} else {
			update("update user_rules set enable='Y', rulesvalue=? where Id=?", value, id);
		}
	}
}
