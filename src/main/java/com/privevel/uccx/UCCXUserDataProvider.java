/*
 * Supplies users from the UCCX database to the IUserDataProvider contract. getUsers opens a
 * session through the UCCXHibernateUtil singleton, runs one HQL projection over Resource and turns
 * each row into a Users bean, closing the session in finally. authenticateUser returns false for
 * every input.
 */
package com.privevel.uccx;

import com.privevel.entity.Users;
import com.privevel.exception.LoginException;
import com.privevel.exception.RoleRightsManagerException;
import com.privevel.userdata.ILoginConstants;
import com.privevel.userdata.IUserDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class UCCXUserDataProvider implements IUserDataProvider {

	private static final Logger log = Logger
			.getLogger(UCCXUserDataProvider.class);
	
	/**
	 * A three-property projection makes each result row an Object[] in this order: login id, first
	 * name, last name.
	 */
	private static final String SELECT_UCCX_USERS = "select a.resourceloginid, a.resourcefirstname, a.resourcelastname from Resource a";

	/**
	 * Get hibernate session for UCCX database
	 * 
	 * @return
	 */
	private static Session getSession() {
		log.debug("Getting hibernate session for ICM database");
		Session hSession = UCCXHibernateUtil.getInstance()
				.getSession();
		return hSession;
	}

	@Override
	public boolean authenticateUser(String userId, String password)
			throws LoginException {
		// Returns false without consulting the database.
		return false;
	}

	/**
	 * Fetching all the users from the UCCX database 
	 * 
	 * @return List of User and return a List
	 */
	@Override
	public List<Users> getUsers() throws RoleRightsManagerException {
		Users userBean = null;
		Session session = null;
		List<Users> usersList = new ArrayList<Users>();
		try {
			log.debug("Fetching all the user from UCCX database");
			session = getSession();
			Query query = session.createQuery(SELECT_UCCX_USERS);
			List<Object> uccxUsers = query.list();
			for (Object obj : uccxUsers) {
				// Reset for each row, so the index walks 0, 1, 2 over the projection columns.
				int i = 0;
				Object[] arr = (Object[]) obj;
				userBean = new Users();
				// String.valueOf turns a null column value into the text "null" rather than null.
				userBean.setUserId(String.valueOf(arr[i++]));
				userBean.setFirstName(String.valueOf(arr[i++]));
				userBean.setLastName(String.valueOf(arr[i++]));
				userBean.setUserType(ILoginConstants.ICM_USER);
				// ENABLE_USER is unqualified and there are no static imports, so it comes through
				// the implemented interface.
				userBean.setStatusid(ENABLE_USER);
				usersList.add(userBean);

			}
			return usersList;

		} catch (Throwable re) {
			log.error("Fetching all the user from ICM database failed ", re);
			throw new RoleRightsManagerException(
					"Fetching all the user from ICM database failed due to "
							+ re.getMessage());
		} finally {
			// The null check covers a failure inside getSession, before any session exists.
			if (null != session)
				session.close();
		}

	}
}
