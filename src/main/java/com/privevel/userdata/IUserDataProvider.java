package com.privevel.userdata;

import com.privevel.entity.Users;
import com.privevel.exception.LoginException;
import com.privevel.exception.RoleRightsManagerException;

import java.util.List;

public interface IUserDataProvider {


	/**
	 * Value for an enabled user.
	 */
	int ENABLE_USER = 1;//Enable value
	
	/**
	 * User-type keys accepted by UserDataAdapter; each one selects its own provider class property
	 * in the iagent module settings.
	 */
	String ICM_USER = "ICM_USER";
	
	String THIRDPARTY_USER = "THIRDPARTY_USER";
	
	/**
	 * This method returns the list of user data  available in particular datasource
	 * if user data does not exist It will return a blank list
	 * @return List<Users>
	 */
	public List<Users> getUsers () throws RoleRightsManagerException;
	
	/**
	 * Checks the credentials the user entered
	 * @param userId String 
	 * @param passWord String
	 * @return boolean
	 * @throws LoginException
	 */
	public boolean authenticateUser(String userId,String passWord) throws LoginException;
}
