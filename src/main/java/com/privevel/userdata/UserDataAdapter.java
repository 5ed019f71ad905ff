package com.privevel.userdata;

import com.privevel.entity.Users;
import com.privevel.exception.LoginException;
import com.privevel.exception.RoleRightsManagerException;
import com.privevel.file.init.PropertyLoader;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Single shared entry point that picks an IUserDataProvider by user type and delegates to it.
 */
public class UserDataAdapter {
	private static final Logger log = Logger.getLogger(UserDataAdapter.class);
	//Member data
	private static UserDataAdapter thisInstance;
	/**
	 * Lock object used only by getInstance.
	 */
	private static Byte[] justForLock = new Byte[1];
	//end of member data

	/**
	 * Default Constructor
	 */
	private UserDataAdapter(){}

	/**
	 * This method is singleton instance creator
	 * @return UserDataAdapter
	 */
	public static UserDataAdapter getInstance(){
		// Double-checked creation: the second test inside the lock stops two threads from each
		// creating an instance.
		if(thisInstance == null){
			synchronized(justForLock){
				if(thisInstance == null){
					thisInstance = new UserDataAdapter();
				}
			}
		}
		return thisInstance;
	}


	/**
	 * This method returns the list of user data from available data source
	 * if user data does not exist It will return a blank list
	 * @param userType
	 * @return List<Users>
	 * @throws RoleRightsManagerException
	 */
	public List<Users> getUserData(String userType)throws RoleRightsManagerException{
		IUserDataProvider dataProvider = getClassImplementation(userType);
		// An unknown user type, or one without a configured class, gives null rather than an empty
		// list.
		if(dataProvider != null)
			return dataProvider.getUsers();
		else
			return null;
	}

	/**
	 * This method returns boolean authentication staus for the given user Id and password 
	 * @param userType
	 * @param userId
	 * @param password
	 * @return boolean
	 * @throws LoginException 
	 */
	public boolean authenticateUser(String userType,String userId,String password) throws LoginException{
		// Stays false when no provider is configured, so login fails without an exception.
		boolean isValid = false;
		try{
			IUserDataProvider dataProvider = getClassImplementation(userType);
			if(dataProvider != null)
				isValid = dataProvider.authenticateUser(userId,password);
		}catch(Exception e){
			log.error("User authentication failed !!!!",e);
			// Every failure, including a missing or broken provider class, reaches the caller as a
			// LoginException with UNKNOWN_ERROR.
			throw new LoginException(ILoginConstants.UNKNOWN_ERROR, "User authentication failed due to " + e.getMessage());
		}
		return isValid;
	}
	/**
	 * this method instantiates class implementation 
	 * it has following process chain 
	 * 1 get the implclassname from iagent-config.properties
	 * 2 check for constructor in given class
	 * 3 create an instance from class 
	 * @return
	 * @throws RoleRightsManagerException
	 */
	private <T> T getClassImplementation(String userType) throws RoleRightsManagerException{
		String implClazzname = null;

		// Properties are read on every call and a new provider is built each time; nothing is
		// cached.
		Properties props = PropertyLoader.getInstance().getModuleProperties("iagent");

		if ( props == null )
		{
			log.info("userRoleRightsProps object is null!!!");
			throw new RoleRightsManagerException("Unable to read properties from iagent-config.properties file");
		}
		// Any other userType, null included, leaves the class name null and the method returns
		// null.
		if (IUserDataProvider.ICM_USER.equals(userType)){
			implClazzname= props.getProperty("icm.userPrioviderClass");
		}else if (IUserDataProvider.THIRDPARTY_USER.equals(userType)){
			implClazzname= props.getProperty("thirdparty.userPrioviderClass");
		}


		Constructor<T> constructor = null;
		Class implClazz = null;
		if(implClazzname != null){
			try{
				implClazz = Class.forName(implClazzname);
			}catch(ClassNotFoundException cex){
				log.fatal("No implementation by the name of '" + implClazzname + "' was found on the classpath.");
				log.fatal("Please recheck installation!");
				throw new RoleRightsManagerException("Class not found '"+implClazzname+"'.", cex);
			}
			try{
				// The provider class needs a public no-argument constructor.
				constructor = implClazz.getConstructor();
			}catch(SecurityException scex){
				log.fatal("No public constructor found in '" + implClazzname + "'.");
				log.fatal("Please recheck installation!");
				throw new RoleRightsManagerException("No suitable constructor found in '"+implClazzname+"'.", scex);		
			}catch(NoSuchMethodException nsmex){
				log.fatal("No public constructor found in '" + implClazzname + "'.");
				log.fatal("Please recheck installation!");
				throw new RoleRightsManagerException("No suitable constructor found in '"+implClazzname+"'.", nsmex);
			}
			try{
				// The cast to T is unchecked; the wrong class type fails only where the result is
				// used as an IUserDataProvider.
				return constructor.newInstance();
			}catch(Exception ex){
				log.fatal("Constructor '" + constructor.getName() + "' could not be invoked. Service remainds uninitialized.", ex);	
				log.fatal("Please recheck installation!");
				throw new RoleRightsManagerException("Constructor exception.", ex);		
			}
		}
		return null;
	}
}
