package com.privevel.userdata;

import com.privevel.entity.Users;
import com.privevel.exception.LoginException;
import com.privevel.exception.RoleRightsManagerException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EmptyUserDataProvider implements IUserDataProvider{

	private static final Logger log = Logger.getLogger(EmptyUserDataProvider.class);

	/**
	 * Returns an empty list, as no user data source is available
	 * @return List
	 * @throws RoleRightsManagerException
	 */
	public List<Users> getUsers() throws RoleRightsManagerException {
		// A fresh mutable list each call, so a caller that adds to it changes nothing shared.
		List<Users> usersList = new ArrayList<Users>();		
		log.info("Returning Blank List of users, As No CTI Server Available");
		return usersList;
	}
	/**
	 * Never authenticates a user, as no user data source is available
	 * @param userId String 
	 * @param passWord String
	 * @return boolean always false
	 * @throws LoginException
	 */
	public boolean authenticateUser(String userId,String passWord) throws LoginException {
		return false;
	}
}
