package com.privevel.um.util;

import org.apache.log4j.Logger;

/**
 * This is a singleton class which manages the active users information
 */

public class ActiveUserManager {

	// ActiveUserManager will be a singleton
	private static ActiveUserManager thisInstance;

	// ActiveUserList class has the methods for removing and adding user to the
	// active users list. Its contents are replicated within the cluster of UM
	// Servers
	private static ActiveUsersList activeUsersList;

	private static Logger logger = Logger
			.getLogger(ActiveUserManager.class);

	// ActiveUserManager is a singleton and hence it should not be allowed to be
	// created via a constructor
	private ActiveUserManager() {

	}

	// Get an instance of ActiveUserManager
	public static synchronized ActiveUserManager getInstance() {

		// Synchronized: the first caller creates the manager and the list, the others wait for it.
		if (thisInstance == null) {

			// Create an instance of ActiveUsersList and join the cluster channel
			thisInstance = new ActiveUserManager();
			activeUsersList = new ActiveUsersList();
			// Joins the cluster; if that fails, start only logs it, and later calls fail on an
			// unset map.
			activeUsersList.start();
		}

		return thisInstance;

	}

	/**
	 * Add the user to the list of active users. If user already exists, just
	 * increment and return the unique integer for the session
	 * 
	 * @param userName
	 * @return
	 */
	public synchronized int addUser(String userName) {

		logger.info("In total there are " + activeUsersList.size()
				+ " users in active list.");

		// A null result means the user is not in the shared map.
		Integer uniqueCode = activeUsersList.getUser(userName);

		// If user does not exist create a new entry otherwise increment the
		// unique code
		if (uniqueCode == null) {
			// The first login gets code 1; 0 is kept to mean "not present" in getUniqueId.
			int code = 1;
			logger.debug("Adding a new User " + userName + " unique id=" + code);
			activeUsersList.addUser(userName, code);
			return code;

		} else {

			// Each repeat login raises the code by one, e.g. 1, then 2, then 3, so only the newest
			// session's code matches in removeUser.
			uniqueCode = uniqueCode + 1;
			logger.debug("Updating an existing User " + userName
					+ " unique id=" + uniqueCode);
			activeUsersList.addUser(userName, uniqueCode);
			return uniqueCode;

		}
	}

	/**
	 * Remove the user from the active users list. Removal only happens if the
	 * uniqueID sent by the client matches the current one, as returned by
	 * addUser
	 * 
	 * @param userName
	 * @param uniqueID
	 * @return
	 */
	public boolean removeUser(String userName, Integer uniqueID) {

		// Returns 0 for an unknown user, so a removal sent with 0 succeeds and removes nothing.
		Integer id = getUniqueId(userName);

		// A null uniqueID throws NullPointerException on unboxing.
		if (id.intValue() == uniqueID.intValue()) {
			activeUsersList.removeUser(userName);
			return true;
		} else {
			logger.debug("Not removing user " + userName
					+ " Uniqie ID sent was invalid");
			return false;
		}

	}

	/**
	 * Return the number of active users
	 * 
	 * @return
	 */
	public int activeUsers() {
		return activeUsersList.size();
	}

	/**
	 * Get the unique ID for a particular user
	 * @param userName
	 * @return
	 */
	public int getUniqueId(String userName) {
		Integer counter = activeUsersList.getUser(userName);
		if (counter == null)
			return 0;
		return counter.intValue();
	}
}
