/*
 * Acts as a single entry point for user, role, right and rule administration, for logins and for
 * session tracking. Most methods read the Boolean flags "hibernateEnabled" and "ldapEnabled" from
 * the PropertyUtil map on every call. They then hand the work to a new ManageUserDao when the
 * first flag is true, or otherwise to a new LdapManager when the second is true. Rights, rules,
 * uploads and attempt resets act only under the first flag, and a few methods call their DAO
 * without reading either flag. The two authentication methods join a user lookup with that user's
 * role rights, and doAuthentication registers a session in ActiveUserManager, which getUniqueId
 * and logout later query and remove from.
 */
package com.privevel.rpc;

import com.privevel.dao.AuthenticateUserDao;
import com.privevel.dao.DAOFactory;
import com.privevel.dao.LoginDetailsDao;
import com.privevel.dao.ManageUserDao;
import com.privevel.dao.PropertyUtil;
import com.privevel.dao.UploadUserFromExcelDao;
import com.privevel.dao.UserDAO;
import com.privevel.entity.AuthenticationResult;
import com.privevel.entity.RoleRightMap;
import com.privevel.entity.Roles;
import com.privevel.entity.RolesRights;
import com.privevel.entity.UserRoleDTO;
import com.privevel.entity.UserRules;
import com.privevel.entity.Users;
import com.privevel.exception.RoleRightsManagerException;
import com.privevel.file.init.UMStartupListener;
import com.privevel.um.util.ActiveUserManager;
import com.privevel.userdata.ILoginConstants;
import com.privevel.userdata.IUserDataProvider;
import com.privevel.userdata.UserDataAdapter;
import com.telvitor.ist.ldap.dao.LdapManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RpcHandler {
	
/**
 * Static, so every handler instance writes trace and error output to the same class logger.
 */
private static Logger logger = Logger.getLogger(RpcHandler.class);	
	
	public void addUser(Users pojo) throws Throwable
	 {
		 // The map must hold a Boolean under each key, because the if below unboxes the value; the
		 // LDAP flag is unboxed only when the hibernate flag is false.
		 Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		 Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
		
		 
		 // The database path takes precedence, so with both flags true LDAP is never touched; with
		 // both false the call returns without doing anything or raising an error.
		 if(hibernateEnable ){
		    ManageUserDao manageUserDao = new ManageUserDao();
	    	manageUserDao.addUser(pojo);}
	    else if(ldapEnable){
	    	 LdapManager ldapMgr = new LdapManager();
	    	 
	    	 ldapMgr.addLdapUser(pojo);
	    	 
	     }
	 }
	 
	 public List<Users> getUserList() throws Throwable
	 {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
			 Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
			 
			 // Callers get this empty list, not null, when neither backend is enabled.
			 List<Users> userList = new ArrayList<Users>();
			   
			 if(hibernateEnable ){
			    ManageUserDao manageUserDao = new ManageUserDao();
			    userList = manageUserDao.getUserList();
			 }
		    else if(ldapEnable){
		    	 LdapManager ldapMgr = new LdapManager();
		    			    
		         userList = ldapMgr.getUserList();
		     }
			 return userList;
	 
	 }
	 

	 /**
	  * The numeric id is used only by the database path; the LDAP path identifies the entry by
	  * userid and receives every other field unchanged.
	  */
	 public void updateUser(int id, String userid, int usertype, String password, String firstName, String lastName, String emailid, String comments, String mobile1, String mobile2, 
	  		int statusid,String roles) throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
			 Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
			 
			  if(hibernateEnable ){
				  ManageUserDao manageUserDao = new ManageUserDao();
				  manageUserDao.updateUser(id, userid, usertype, password, firstName, lastName, emailid, comments, mobile1, mobile2, statusid,roles);
			    }
			  else if(ldapEnable){
			    	 LdapManager ldapMgr = new LdapManager();
			    	 ldapMgr.updateUserInfo(userid, usertype, password, firstName, lastName, emailid, comments, mobile1, mobile2, statusid,roles);
			  }
	   }
	  
	  /**
	   * Both keys are needed because the backends identify a user differently: the database by
	   * numeric id, LDAP by userid.
	   */
	  public void deleteUser(int id,String userid) throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
			 Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
			 if(hibernateEnable ){
				 ManageUserDao manageUserDao = new ManageUserDao();
				 manageUserDao.deleteUser(id);
			 }
			 else if(ldapEnable){
			    	 LdapManager ldapMgr = new LdapManager();
			    	 ldapMgr.deleteUser(userid);
			  }
	  }
	  
	 
	  /**
	   * In LDAP mode a role is stored through LdapManager's Ou operations rather than as a
	   * database row.
	   */
	  public void addRole(Roles pojo) throws Throwable
	 {
     	Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
     	Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
     	if(hibernateEnable ){
     		ManageUserDao manageUserDao = new ManageUserDao();
     		manageUserDao.addRole(pojo);
     	}
   	    else if(ldapEnable){
   	    	 LdapManager ldapMgr = new LdapManager();
   	    	 ldapMgr.addOu(pojo);
   	     }
   	    
	 }
	  
	  /**
	   * Returns whichever backend's role list is active, or an empty list when neither flag is
	   * set.
	   */
	  public List<Roles> getRoleList() throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
		  List<Roles> rolelist = new ArrayList<Roles>();
		  if(hibernateEnable ){
		     ManageUserDao manageUserDao = new ManageUserDao();
	          rolelist = manageUserDao.getRoleList();
		  }
		  else if(ldapEnable){
		    	 LdapManager ldapMgr = new LdapManager();
		    	 rolelist = ldapMgr.getLdapOuList();
		  }
		  
		  return rolelist;
		}
		 
	  /**
	   * As with users, the database deletes by id while LDAP deletes by role name.
	   */
	  public void deleteRole(int id,String rolename) throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
		  if(hibernateEnable ){
			  ManageUserDao manageUserDao = new ManageUserDao();
		      manageUserDao.deleteRole(id);
		  }
		  else if(ldapEnable){
		    	 LdapManager ldapMgr = new LdapManager();
		    	 ldapMgr.deleteOu(rolename);
		  }
	  }
	  
	  /**
	   * LDAP needs oldname to locate the existing entry before renaming it to newname; the
	   * database path finds the row by id and ignores oldname.
	   */
	  public void updateRole(int id,String newname, String oldname) throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
		  if(hibernateEnable ){
			  ManageUserDao manageUserDao = new ManageUserDao();
		      manageUserDao.updateRole(id,newname);
		  }
		  else if(ldapEnable){
		    	 LdapManager ldapMgr = new LdapManager();
		    	 ldapMgr.updateOu(newname,oldname);
		  }
		  
	  }
	  
	 /**
	  * Rights exist only in the database backend; under LDAP alone the right is silently not
	  * stored.
	  */
	 public void addRoleRight(RolesRights pojo) throws Throwable
	  {
       	 Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
	     if(hibernateEnable)
	     {
		    ManageUserDao manageUserDao = new ManageUserDao();
	     	manageUserDao.addRoleRight(pojo);
	     }
	    }
	 
	 /**
	  * No flag is read here, so this always goes to the database DAO whatever the configured
	  * backend.
	  */
	 public void updateRoleRights(int roleId,List<RoleRightMap> roleRightsList) throws Throwable {
		 ManageUserDao manageUserDao = new ManageUserDao();
		  
		 manageUserDao.updateRoleRights(roleId,roleRightsList);
	 }
	 
	 /**
	  * Finds every role that holds the named right, then appends each role's users in role order.
	  * For example, a right held by roles 3 and 5 gives two lookups whose lists are concatenated.
	  * No deduplication happens here.
	  */
	 public List<Users> getUserByRightName(String rightName) throws Throwable {
		 Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		 List<Users> userList = new ArrayList<Users>();
		 List<Roles> rolelist = new ArrayList<Roles>();
		 if(hibernateEnable ){
			 rolelist = new ManageUserDao().getRoleByRightsName(rightName);
			
			for(Roles roles:rolelist){
				userList.addAll(new ManageUserDao().getUserByRoleId(roles.getRoleId()));
		 	}
			return userList; 
		 }
		 
		 return userList;
		 
	 }
	 
	  /**
	   * Database only; returns an empty list when the hibernate flag is false.
	   */
	  public List<RolesRights> getRightsByID() throws Throwable
	    {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  List<RolesRights> list = new ArrayList<RolesRights>();
		   if(hibernateEnable )
		  {
			  ManageUserDao manageUserDao = new ManageUserDao();
		      list = manageUserDao.getRightsByID(); 
		   }
		   return list;
	    }
	  
	  public List<RoleRightMap> getRightsByRoleID(int id) throws Throwable
	    {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  List<RoleRightMap> list = new ArrayList<RoleRightMap>();
		   if(hibernateEnable )
		  {
			  ManageUserDao manageUserDao = new ManageUserDao();
		      list = manageUserDao.getRightsByRoleID(id); 
		   }
		   return list;
	    }
	  
	 /**
	  * Reads through ManageUserDao without consulting either flag.
	  */
	 public List<RolesRights> getRightByRoles(int id) throws Throwable {
		 return new ManageUserDao().getRightByRoles(id);
	 }
	  
	  
	  /**
	   * Database only; an empty list stands for both "no rights" and "database disabled".
	   */
	  public  List<RolesRights> getRightsByRoleName(String roleName) throws Throwable
	    {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  List<RolesRights> list = new ArrayList<RolesRights>();
		   if(hibernateEnable )
		  {
			  ManageUserDao manageUserDao = new ManageUserDao();
		      list = manageUserDao.getRightsByRoleName(roleName); 
		   }
		   return list;
	    }
	  
	  public void deleteRight(int rightId) throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  if(hibernateEnable)
		  {
		  	  ManageUserDao manageUserDao = new ManageUserDao();
		  	  manageUserDao.deleteRight(rightId);
		  }
	  }
	  
	  /**
	   * Returns a list rather than a single user; it stays empty when the hibernate flag is off.
	   */
	  public List<Users> findUserByID(String userID) throws Throwable
	  {
		  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		  List<Users> userList = new ArrayList<Users>();
		  if(hibernateEnable )
			  {
			  ManageUserDao manageUserDao = new ManageUserDao();
			  userList = manageUserDao.findUserByID(userID);
			  }
		  return userList;
	  }
	  
	   public void updateRight(int id, String rightname) throws Throwable
	    {
	          Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
			  if(hibernateEnable)
			  {
			      ManageUserDao manageUserDao = new ManageUserDao();
			      manageUserDao.updateRight(id,rightname);
			  }
	     }
	  
	   /**
	    * Rules are stored only in the database; with the flag off the rule is dropped without
	    * notice.
	    */
	   public void addUserRules(UserRules pojo) throws Throwable
	   {
       	  Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
	      if(hibernateEnable)
	     {
		    ManageUserDao manageUserDao = new ManageUserDao();
	     	manageUserDao.addUserRules(pojo);
	     }
	    }
	   
	   public List<UserRules> getRules() throws Throwable
	   {
		   Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		   List<UserRules> userRuleList = new ArrayList<UserRules>();
		   if(hibernateEnable)
		   {
			   ManageUserDao manageUserDao = new ManageUserDao();
		       userRuleList = manageUserDao.getRules();
		   }
		   return userRuleList;
	   }
	   
	   
	   public void deleteRule(int id) throws Throwable
	   {
		   Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		   if(hibernateEnable){
			   ManageUserDao manageUserDao = new ManageUserDao();
		       manageUserDao.deleteRule(id);
		   }
	   }
	   
	   public void updateRule(int id, String ruleDesc, String ruleValue,String enable) throws Throwable
	   {
		   Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
		   if(hibernateEnable){    
			   ManageUserDao manageUserDao = new ManageUserDao();
		       manageUserDao.updateRule(id,ruleDesc,ruleValue,enable);
		   }
	   }
	   
	   
	/**
	 * Reads the session number that doAuthentication registered for this user id.
	 */
	public int getUniqueId(String userId) {
		
		return ActiveUserManager.getInstance().getUniqueId(userId);
	}
	
	/**
	 * Passes through ActiveUserManager's boolean, so the result reports whether that user id and
	 * session number were removed.
	 */
	public boolean logout(String userId,int uniqueId) {
		
		return ActiveUserManager.getInstance().removeUser(userId, uniqueId);
	}  
	
	
	  /**
	   * Checks the credentials, loads the rights of the user's role and, on success only,
	   * registers a session whose number goes into the result. On failure the result carries
	   * status false, no rights, a null user and no session number.
	   */
	  public AuthenticationResult doAuthentication(String userId,String password) throws Throwable { 
	    	
		  Users userInfo = null;
	      AuthenticationResult result = new AuthenticationResult();
	      List<String> rightList = new ArrayList<String>();
	      List<RoleRightMap> userRights = new ArrayList<RoleRightMap>();
	      List<Users> userList = new ArrayList<Users>();
	   
	       // The user id and password go to AuthenticateUserDao unchanged; any matching is done
	       // there.
	       userList = new AuthenticateUserDao().getUserInfo(userId, password);
	       
	      // If several users come back the last one wins; an empty list leaves userInfo null and
	      // marks the login as failed.
	      for(Users users:userList){
	    	  userInfo = users;
	      }
	       
	      if(userInfo != null)
	      {
	    	  result.setStatus(true);    
			 try {
            		
					// The role id is held as a String and parsed, so "7" loads the rights of role
					// 7. A non-numeric value makes the NumberFormatException reach the caller, and
					// no result is returned.
					userRights.addAll(new ManageUserDao().getRightsByRoleID(Integer.parseInt(userInfo.getRoleId())));
					
				} 
			catch(NumberFormatException e){
						throw e;
					    }
	      }
	      else
	      {
	    	  result.setStatus(false);
	      }
	      // Only each right's name is copied out of the RoleRightMap, by way of its id's right
	      // bean.
	      for(RoleRightMap role : userRights) {
	    	  rightList.add(role.getId().getRightBean().getRightname());
	      }
	      result.setRights(rightList);
	      result.setUser(userInfo);
	      // The session is registered only after a successful match, so failed logins never reach
	      // ActiveUserManager.
	      if(result.getStatus())
	      {
	    	 Integer id =  ActiveUserManager.getInstance().addUser(userId);
	    	 result.setUniqueCount(id);
	      }
	      return result;
	   
		
	    }
	  
	  /**
	   * Logs an agent in by user id alone, with no password, looking the user up as an ICM_USER.
	   * Unlike doAuthentication it registers no session, and it sets the status and user only when
	   * the lookup finds someone.
	   */
	  public AuthenticationResult doAuthenticationForAgent(String userId) throws Throwable { 
		    
		  Users userInfo = new Users();
		  AuthenticationResult result = new AuthenticationResult();
		  List<String> rightList = new ArrayList<String>();
		  List<RoleRightMap> userRights = new ArrayList<RoleRightMap>();
		  
		  
		   userInfo = new ManageUserDao().getUserById(userId, ILoginConstants.ICM_USER);
		  
		  if(userInfo != null)
		  {

			  result.setStatus(true);    
			  try {
				  logger.trace("========userInfo======" +userInfo.getRoleId());
				  // Same String-to-int role id parse as doAuthentication; the user is stored in
				  // the result only after the rights load without error.
				  userRights.addAll(new ManageUserDao().getRightsByRoleID(Integer.parseInt(userInfo.getRoleId())));
				  result.setUser(userInfo);
				  
			  } 
			  catch(NumberFormatException e){
				  throw e;
			  }
		  }
		  logger.trace("===============userRights============="+userRights.size() );
		  for(RoleRightMap role : userRights) {
			  rightList.add(role.getId().getRightBean().getRightname());
		  }
		  result.setRights(rightList);
		 
		  
		  return result;
		  
		}
	  
	  /**
	   * Passes the raw uploaded bytes to UploadUserFromExcelDao, and only when the database
	   * backend is enabled.
	   */
	  public void getExcelData(byte[] fileData) throws Throwable {
    	Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
    	 if(hibernateEnable)
    	 {
    		 UploadUserFromExcelDao uploadDao = new UploadUserFromExcelDao();
    	     uploadDao.getExcelData(fileData);
    	 }
        }
	
	  


                /**
                 * Database only, keyed by the numeric user id.
                 */
                public  void resetAttempts(int id) throws Throwable
                {
                        Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
                        if(hibernateEnable)
                        {
                                ManageUserDao manageUserDao = new ManageUserDao();
                                manageUserDao.resetAttempts(id);
                        }
                }

                
                /**
                 * Gives the GUI a text tag for the active backend: "hibernateenable",
                 * "ldapenable", or an empty string when neither flag is set. It follows the same
                 * precedence as the data methods.
                 */
                public String returnDsType(){           
                	 Boolean hibernateEnable = (Boolean)PropertyUtil.getInstance().getMap().get("hibernateEnabled");
                	 Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
                	 String dataSourceType="";
          	      
              	    if(hibernateEnable )
              	      dataSourceType="hibernateenable";
              	    else if(ldapEnable)
              	    	dataSourceType="ldapenable";
              	      logger.trace("gui will enable for "+ dataSourceType);
              	      return dataSourceType;

                	
                }
                
                
                /**
                 * LDAP only; with the LDAP flag off nothing is changed.
                 */
                public void resetLdapPassword(String userid,String password) throws Throwable
                {
                	 Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
                	if(ldapEnable)
             	    {
                		LdapManager ldapmgr = new LdapManager();
             	    	ldapmgr.resetLdapPassword(userid,password);
             	    }
                	
                }


                /**
                 * Records the agent id and status through LoginDetailsDao without reading any
                 * backend flag.
                 */
                public void logLoginActivity(String agentID, String status,String adUserId,String extn, String adStatus,String ctiStatus,String reserved_1,String reserved_2,String reserved_3){
                        new LoginDetailsDao().saveLoginDetials(agentID, status);
                }

	  /**
	   * Goes straight to ManageUserDao without a flag check.
	   */
	  public List<Roles> getRoleListByRoleID(int roleId) throws Throwable
      {
         return new ManageUserDao().getRoleListByRoleID(roleId);
      }

	/**
	 * Pulls ICM_USER records from UserDataAdapter and writes them through the factory's USER_DAO.
	 * A null list returns false without touching the DAO, and any failure becomes a
	 * RoleRightsManagerException carrying only the original message.
	 */
	public boolean loadCTIUsers() throws RoleRightsManagerException {
		List<Users> list = UserDataAdapter.getInstance().getUserData(IUserDataProvider.ICM_USER);
		if(list != null){
			try{
				UserDAO dao = (UserDAO) DAOFactory.getFactory().getDAO(DAOFactory.USER_DAO);
				return dao.createICMUsers(list);
			}catch (Throwable e) {
				throw new RoleRightsManagerException("Fail to update Users table due to "+e.getMessage());
			}
		}
		return false;
	}
	
	/**
	 * Any failure from the factory or the DAO is rethrown as a RoleRightsManagerException with the
	 * original message.
	 */
	public List<Users> getAllUsers(int userType)throws RoleRightsManagerException {
		try{
			UserDAO dao = (UserDAO) DAOFactory.getFactory().getDAO(DAOFactory.USER_DAO);
			return dao.getAllUsers(userType);
			}catch (Throwable e) {
				throw new RoleRightsManagerException("Fail to get all user due to "+e.getMessage());
			}
		}

	  /**
	   * Builds one entry per known role and marks the ones assigned to the user. For example, all
	   * roles {1,2,3} with assigned roles {2} give three entries, with only role 2 selected.
	   */
	  public List<UserRoleDTO> getCTIUserAssignedRole(String userID,int usertype)throws Throwable
	   {
		  List<UserRoleDTO> returnList = new ArrayList<UserRoleDTO>();
		  UserRoleDTO userRoleDTO = null;
		  
		  Users user = new ManageUserDao().getUserById(userID,usertype);
		  List<Roles> rolesList = new ManageUserDao().getRoleList();
		  List<Roles> userRoleList = new ArrayList<Roles>();
		  logger.trace("<<<<<<<<<rolesList<<<<<<<<<<<"+rolesList.size());
		  try
		  {
			  // A null role id skips the lookup, so the user's assigned list stays empty and no
			  // role gets marked.
			  if(user.getRoleId()!=null){
				  // A non-numeric role id throws here, before any entry is built, so the catch
				  // below logs it and an empty list is returned.
				  userRoleList = new ManageUserDao().getRoleListByRoleID(Integer.parseInt(user.getRoleId()));
		      }
			  if(rolesList!=null)
			  {
				  logger.trace("<<<<<<<<<userRoleList<<<<<<<<<<<"+userRoleList.size());
				  if(userRoleList!=null)
				  {
					  for( Roles  outerBean : rolesList)
					  { 
						  userRoleDTO = new UserRoleDTO();
						  userRoleDTO.setRoleId(outerBean.getRoleId());
						  userRoleDTO.setRolename(outerBean.getRolename());
						  for(Roles innerBean : userRoleList)
						  {
							  // Entries are matched by role id; the break stops at the first
							  // match, since one match is enough to select the role.
							  if(outerBean.getRoleId() == innerBean.getRoleId())
							  {
								  userRoleDTO.setisSelected(true);
								  break;
								}
						  }
						  
						  returnList.add(userRoleDTO);
					 } // end of for
						 return returnList;
				  }//end if
				  else
				  {
					  // If the assigned-role lookup gives null, every role is listed and
					  // explicitly marked unselected.
					  for( Roles  outerBean : rolesList)
					  {
						  userRoleDTO = new UserRoleDTO();
						  userRoleDTO.setRoleId(outerBean.getRoleId());
						  userRoleDTO.setRolename(outerBean.getRolename());
						  userRoleDTO.setisSelected(false);
						  returnList.add(userRoleDTO);
					  }
					  return returnList;
				  }
			  }//end if
		  }
		  catch(NumberFormatException e){
		    logger.error(e.getMessage());
		  }
		
		return returnList;
	   }

	  /**
	   * Overload that takes a whole Users object; it always uses ManageUserDao with no flag check.
	   */
	  public void updateUser(Users pojo) throws Throwable
	  {
		  new ManageUserDao().updateUser(pojo);
	  }
	  
		/**
		 * Same factory DAO as getAllUsers(int), but returns all users regardless of user type.
		 */
		public List<Users> getAllUsers()throws RoleRightsManagerException {
			try{
				UserDAO dao = (UserDAO) DAOFactory.getFactory().getDAO(DAOFactory.USER_DAO);
				return dao.findAll();
				}catch (Throwable e) {
					throw new RoleRightsManagerException("Fail to get all user due to "+e.getMessage());
				}
			}

	
	
	/**
	 * Command-line start; the first argument is the conf folder that the listener records in the
	 * container.
	 */
	public static void main(String[] args) {

		// The conf folder must be set before the handler runs, because the DAOs read their
		// settings at call time.
		if (args.length > 0) {
			UMStartupListener.confFolderPath = args[0];
		}
		RpcHandler  handler = new RpcHandler();
		try {
			// Runs the agent login path with a fixed id and traces the returned user's role id;
			// any failure is only printed.
			AuthenticationResult result = handler.doAuthenticationForAgent("1234");
			logger.trace(".........."+result.getUser().getRoleId());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}	  
}
