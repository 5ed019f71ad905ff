/*
 * Lists ICM users by running one HQL query that joins Agent to Person through ICMHibernateUtil. It
 * turns each result row into a Users bean marked as an ICM user. Each call opens its own session
 * and closes it whether the query succeeds or fails.
 */
package com.privevel.icm;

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

public class ICMUserDataProvider implements IUserDataProvider {

	private static final Logger log = Logger.getLogger(ICMUserDataProvider.class);

	/**
	 * A projection of three properties, so each result element is an Object[] whose values come in
	 * the same order as the select list.
	 */
	private static final String SELECT_ICM_USERS = "select a.peripheralNumber, b.firstName, b.lastName from Agent a, Person b where b.personId = a.personID";

	private static Session getSession() {

		log.debug("Getting hibernate session for ICM database");
		Session hSession = ICMHibernateUtil.getInstance().getSession();
		return hSession;

	}

	@Override
	public List<Users> getUsers() throws RoleRightsManagerException {
		Users userBean = null;
		Session session = null;
		List<Users> usersList = new ArrayList<Users>();
		try {
			log.debug("Fetching all the user from ICM database");

			session = getSession();
			Query query = session.createQuery(SELECT_ICM_USERS);

			List<Object> icmusers = query.list();
			for (Object obj : icmusers) {
				int index = 0;
				Object arr[] = (Object[]) obj;
				userBean = new Users();
				// The order of these reads must match the select list; String.valueOf turns a null
				// column into the text "null" rather than a null field.
				userBean.setUserId(String.valueOf(arr[index++]));
				userBean.setFirstName(String.valueOf(arr[index++]));
				userBean.setLastName(String.valueOf(arr[index++]));
				userBean.setUserType(ILoginConstants.ICM_USER);
				userBean.setStatusid(ENABLE_USER);
				usersList.add(userBean);

			}

			return usersList;

		} catch (Throwable re) {
			log.error("Fetching all the user from ICM database failed ", re);
			throw new RoleRightsManagerException("Fetching all the user from ICM database failed due to " + re.getMessage());
		}

		finally {
			// The session is still null when getSession itself failed, and this check skips the
			// close in that case.
			if (session != null) {
				session.close();
			}
		}

	}

	@Override
	public boolean authenticateUser(String userId, String password) throws LoginException {
		return false;
	}

}
