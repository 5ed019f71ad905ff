package com.privevel.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Eagerly created singleton that holds DAOs by name. Only USER_DAO is registered, so every other
 * constant gets null from getDAO.
 */
public class DAOFactory
{
	/**
	 * The singleton of this.
	 */
	private static DAOFactory m_instance = new DAOFactory();

	/**
	 * This is the role DAO (Data Access Object) implementation.
	 */
	public static final String ROLES_DAO = "ROLES";

	/**
	 * This is the administrator DAO implementation.
	 */
	public static final String ADMIN_DAO = "ADMIN";

	/**
	 * This is the User DAO implementation.
	 */
	public static final String USER_DAO = "USER";

	/**
	 * This is the Login DAO implementation.
	 */
	public static final String LOGIN_DAO = "LOGIN";

	/**
	 * This is the DBLogging DAO implementation. This is used to log messages to
	 * the LOG table in the DB.
	 */
	public static final String DB_LOGGING_DAO = "DB_LOGGING_DAO";

	/**
	 * This holds onto the DAOs, so they do not have to be recreated.
	 */
	private Map<String, UserHibernateBaseDao> m_daoMap = new HashMap<String, UserHibernateBaseDao>();

	private DAOFactory()
	{
		m_daoMap.put(DAOFactory.USER_DAO, new UserDAO());
	}

	public static DAOFactory getFactory()
	{
		return m_instance;
	}

	public UserHibernateBaseDao getDAO(String dao)
	{
		// An unregistered name returns null rather than throwing.
		UserHibernateBaseDao dbDao = m_daoMap.get(dao);
		return dbDao;
	}
}
