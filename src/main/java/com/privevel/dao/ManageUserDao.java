package com.privevel.dao;

import com.privevel.entity.RoleRightMap;
import com.privevel.entity.Roles;
import com.privevel.entity.RolesRights;
import com.privevel.entity.Statuschangedetails;
import com.privevel.entity.UserRules;
import com.privevel.entity.Users;
import com.privevel.exception.RightNameExistWithSameNameException;
import com.privevel.userdata.ILoginConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

import java.util.Base64;

/**
 * @see UserBaseDao
 * 
 */

public class ManageUserDao extends UserBaseDao {
	/** 
	 * Initializing log4j 
	 */
	private static final Logger log=Logger.getLogger(ManageUserDao.class);

    /** constants to delete role rights */
	private static final String DELETE_ROLE_RIGHTS = "delete from RoleRightMap a where a.id.roleBean.roleId = :roleId and a.id.rightBean.rightId IN(select b.rightId from RolesRights b)";
	
	/** constants to delete role rights */
	private static final String DELETE_ROLE_RIGHT = "delete from RoleRightMap where id.roleBean.roleId = :roleId";	

	/** constants to delete role related to user */
	private static final String DELETE_USER_ROLES = "update Users set roleId='0' where roleId =:roleId";
	
	/** constants to delete role in roles table */
	private static final String DELETE_ROLE = "delete from Roles where roleId = :roleId";
	
	/**
	 * Yields the mapped right entities themselves rather than the map rows, so the result can be
	 * bound to a list of RolesRights. The roleId parameter must be bound as an int.
	 */
	private static final String SELECT_ROLES_RIGHT = "select id.rightBean from RoleRightMap a where a.id.roleBean.roleId = :roleId";

   /**
    * To add a user to the StorageMedium. The role name held in the role id attribute is replaced by
    * the matching role id, and the password is validated and encoded before saving.
    * @param pojo is the instance for the Java Class Users which stores the parameters for the user
    * @throws Throwable Throwable all the exceptions are casted as Throwable
    */
	public void addUser(Users pojo) throws Throwable {
		Session session = null;
		try {
			 session = getSession();
			 // The password is captured before any change. Validation sees the trimmed text, but
			 // the stored value encodes this untrimmed original, so surrounding spaces are kept in
			 // what is saved.
			 String pass=pojo.getPassword();
			 pojo.setCreatedate(new Date());
			 pojo.setAttemptCount(0);
			// On entry the role id attribute holds a role name. It is swapped for the id of the
			// last matching role. When no role has that name, the name stays in place and is saved
			// as the role id.
			String sql = "from Roles where rolename=:rolename";
			Query query=session.createQuery(sql);
			query.setParameter("rolename", pojo.getRoleId());
	    	List<Roles> list = query.list();
	    	for (Roles roles : list) {
				 pojo.setRoleId(roles.getRoleId()+"");
			}
	            
			// Third party users are saved as given, with no password validation or encoding.
			if (pojo.getUserType() == ILoginConstants.THIRD_PARTY_USER)
			{    
				saveWithTransaction(pojo);				
				return;
			}
			// When validation fails, nothing is saved and the method returns normally without an
			// exception, so callers cannot tell from this call alone whether the user was stored.
			if ((pojo.getUserType() == ILoginConstants.ICM_USER) && (!pojo.getPassword().equals("")))
			{
				 ValidatePasswordDao obj =new ValidatePasswordDao();
				 boolean validate=obj.getPassword(pojo.getPassword().trim());
				 if(validate==true)
				 {
					Base64.Encoder encoder = Base64.getEncoder();
				    // Base64 of the platform-default bytes, e.g. "abc" is stored as "YWJj".
				    pojo.setPassword(encoder.encodeToString(pass.getBytes()));
				    saveWithTransaction(pojo);
				 }
				 
				 return;
				
			}
			else if ((pojo.getUserType() == ILoginConstants.ICM_USER) && (pojo.getPassword().equals("")))
		    {
				 saveWithTransaction(pojo);
				 return;
			}
			else
			{
				 // Every other user type must pass validation. As in the branch above, a failed
				 // check saves nothing and still returns normally.
				 ValidatePasswordDao obj =new ValidatePasswordDao();
				 boolean validate=obj.getPassword(pojo.getPassword().trim());
				 if(validate==true)
				 {
				    Base64.Encoder encoder = Base64.getEncoder();
				    pojo.setPassword(encoder.encodeToString(pass.getBytes()));
				    saveWithTransaction(pojo);
				 }
				 return;
			}
		} catch (Throwable ex) {
			log.error(ex+" error on addUser Method while adding user");
			throw ex;
		}finally
		{
		 // The session is null when getSession itself threw, so there is nothing to clean.
		 if(session!=null)
		 {
		    cleanSession(session);
		 }
		}
	}

	
	/**
     * To update user in the StorageMedium
     * @param id the id is stored in serial key attribute. id value will be incremented
     * @param userid  is entered in the UI at time of creating user
     * @param usertype is entered in the UI at time of creating user
     * @param password is entered in the UI at time of creating user
     * @param firstName is entered in the UI at time of creating user
     * @param lastName is entered in the UI at time of creating user
     * @param emailid is entered in the UI at time of creating user
     * @param comments is entered in the UI at time of creating user
     * @param mobile1 is entered in the UI at time of creating user
     * @param mobile2 is entered in the UI at time of creating user
     * @param statusid is the new status of the user
     * @param roles is the role name of the user
     * @throws Throwable Throwable all the exceptions are casted as Throwabl If no records are not found in the storage medium
     *         or invalid request will throws
     */
	
	public void updateUser(int id, String userid, int usertype, String password,
			String firstName, String lastName, String emailid, String comments,
			String mobile1, String mobile2,
			int statusid, String roles) throws Throwable {
		Query query = null;  
		Session session = null;
		List<Users> list = new ArrayList<Users>();
		int statusFrom=0;
		try {
			// This query is built here but only run after the role lookup below.
			String sql = " from Users where id= "+ id;
			session = getSession();
			// The role name parameter is replaced by the id, as a string, of the last role with
			// that name. It is left unchanged when no role matches.
			String sqlString = "from Roles where rolename=:rolename";
			query = session.createQuery(sqlString);
			query.setParameter("rolename", roles);

			List<Roles> roleList = query.list();
			for (Roles role : roleList) {
				roles = role.getRoleId() + "";
			}
			String lastpassword="";
			
			
			query = session.createQuery(sql);
			list = query.list();
			// If no user has this id, lastpassword stays "" and statusFrom stays 0, and the status
			// record below then shows a change from 0.
			for (Users users : list) {
				lastpassword=users.getPassword();
				statusFrom=users.getStatusid();
			}				
			Date date = new Date();
			
			String passwordChangedDate="";
			// The pattern uses a 24-hour clock, e.g. 9:05:07 in the evening is written as
			// 21:05:07.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			passwordChangedDate = df.format(date);  
			
			// The decoded text is not kept. The comparisons below use the stored encoded value as
			// is.
			Base64.Decoder decoder = Base64.getMimeDecoder();
			new String(decoder.decode(lastpassword));
			//comparing last password with existing
			if(!lastpassword.equals(password))
			{
			   // The incoming value is compared with the stored encoded value. A caller that sends
			   // back the stored value unchanged leaves passwordchangeddate and lastpassword
			   // untouched.
			   if(!session.isOpen())
			   {
				   session=getSession();
			   }
			   
			   query = session.createQuery("update Users set passwordchangeddate='"+passwordChangedDate+"', lastpassword=:lastpassword "+
				    					  "where id= "+ id);
			   query.setParameter("lastpassword", lastpassword);
			   query.executeUpdate();
			   
			}													       
			
			// For this type the whole update is skipped when validation fails, but the status
			// change record below is still written.
			if (usertype == ILoginConstants.IAGENT_USER)
			{   
				 ValidatePasswordDao obj =new ValidatePasswordDao();
				 boolean validate=obj.getPassword(password.trim());
				 
				 if(validate==true)
				 {
 			     Base64.Encoder encoder = Base64.getEncoder();
				
				 // Re-encoding an unchanged stored value would encode it twice, e.g. "YWJj" would
				 // become "WVdKag==", so the stored value is reused instead.
				 if(!lastpassword.equals(password))
				 {
					password=encoder.encodeToString(password.getBytes());
				 }
				 else
				 {
					password=lastpassword;
				 }
				 
				// A fresh session is fetched only when the current one is no longer open. The same
				// check is repeated before each update in the branches below.
				if(!session.isOpen())
				    {
				       session=getSession();
				    }
				 query = session.createQuery("update Users set userId=:userId,userType='" + usertype +  "',password=:password," +
						 "firstName=:firstName,lastName=:lastName,emailId=:emailId," +
						 "comments=:comments,mobile1=:mobile1,mobile2=:mobile2," +
							"userroles=:userroles,statusid=" + statusid +
							" where id= "+ id);
				 query.setParameter("userId", userid);
				 query.setParameter("password", password);
				 query.setParameter("firstName", firstName);
				 query.setParameter("lastName", lastName);
				 query.setParameter("emailId", emailid);
				 query.setParameter("comments", comments);
				 query.setParameter("mobile1", mobile1);
				 query.setParameter("mobile2", mobile2);
				 query.setParameter("userroles", roles);
				 query.executeUpdate();				 				 				 
				}											
			} 
			else if (usertype == ILoginConstants.THIRD_PARTY_USER)
			{
				if(!session.isOpen())
			    {
			       session=getSession();
			    }
				// Third party users always have their password set to an empty string, whatever
				// value was passed.
				query = session.createQuery("update Users set userId=:userId,userType='" + usertype +  "',password='"
						+ "" + "'," +
						"firstName=:firstName,lastName=:lastName,emailId=:emailId," +
						"comments=:comments,mobile1=:mobile1,mobile2=:mobile2" +
						",statusid=" + statusid +
						",userroles=:userroles" +
						" where id= "+ id);
				query.setParameter("userId", userid);
				query.setParameter("firstName", firstName);
				query.setParameter("lastName", lastName);
				query.setParameter("emailId", emailid);
				query.setParameter("comments", comments);
				query.setParameter("mobile1", mobile1);
				query.setParameter("mobile2", mobile2);
				query.setParameter("userroles", roles);
				query.executeUpdate();            																		 
				
			}
			else if ((usertype == ILoginConstants.ICM_USER) && (!password.equals("")))
			{   
				 ValidatePasswordDao obj =new ValidatePasswordDao();
				 boolean validate=obj.getPassword(password.trim());
				 if(validate==true)
				 {
				    Base64.Encoder encoder = Base64.getEncoder();
				    password=encoder.encodeToString(password.getBytes());
				    if(!session.isOpen())
				    {
				       session=getSession();
				    }
				    query = session.createQuery("update Users set userId=:userId,userType='" + usertype + "',password=:password,"+ "firstName=:firstName,lastName=:lastName,emailId=:emailId,comments=:comments,mobile1=:mobile1,mobile2=:mobile2,statusid="+ statusid +",userroles=:userroles where id= "+ id);
				    query.setParameter("userId", userid);
				    query.setParameter("password", password);
				    query.setParameter("firstName", firstName);
				    query.setParameter("lastName", lastName);
				    query.setParameter("emailId", emailid);
				    query.setParameter("comments", comments);
				    query.setParameter("mobile1", mobile1);
				    query.setParameter("mobile2", mobile2);
				    query.setParameter("userroles", roles);
				    query.executeUpdate();				    
				 }
				 
			}
			else if ((usertype == ILoginConstants.ICM_USER) && (password.equals("")))
			{   
				if(!session.isOpen())
			    {
			       session=getSession();
			    }
				query = session.createQuery( "update Users set userId=:userId,userType='"+ usertype + "',password=:password"
						+ "," + "firstName=:firstName,lastName=:lastName,emailId=:emailId,comments=:comments"
						+ ",mobile1=:mobile1,mobile2=:mobile2,statusid="+ statusid +
								",userroles=:userroles"+
						" where id= " + id);
				query.setParameter("userId", userid);
				query.setParameter("password", password);
				query.setParameter("firstName", firstName);
				query.setParameter("lastName", lastName);
				query.setParameter("emailId", emailid);
				query.setParameter("comments", comments);
				query.setParameter("mobile1", mobile1);
				query.setParameter("mobile2", mobile2);
				query.setParameter("userroles", roles);
				 query.executeUpdate();
			}
			 // This record is saved for every call, including when no branch updated the user (a
			 // failed validation or an unlisted user type). It is saved in its own transaction,
			 // after the updates above.
			 Statuschangedetails detail = new Statuschangedetails();
			 detail.setUserid(userid);
			 detail.setStatusFrom(statusFrom);
			 detail.setStatusTo(statusid);
			 detail.setStatusChangeDate(new Date(System.currentTimeMillis()));
			 saveWithTransaction(detail);
		} catch (Throwable ex) {
			log.error(ex+" error on updateUser Method while updating user ");
			throw ex;
		}finally
		{
		  if(session!=null)
		  {
		    cleanSession(session);
		  }
		}
	}

	  /**
	     * To mark a user as deleted in the StorageMedium
	     * @param id the id is stored in serial key attribute. id value will be incremented
	     * @throws Throwable Throwable all the exceptions are casted as Throwable IfAny problem comes in deleting user 
	     * Exceptions will throws.
	     */
	
	public void deleteUser(int id) throws Throwable {
		Session session = null;
		try {
			 session = getSession();
			 // This is a soft delete: the row stays, its roles are cleared to '0' and its status
			 // is set to the configured deletedId. That property must be present and hold a
			 // decimal integer, or the call fails before any update.
			 Query update = session.createQuery("update Users set userroles='0', statusid="+Integer.parseInt(PropertyUtil.getInstance()
						.getMap().get("deletedId").toString())+ " where id= "+ id);
			 update.executeUpdate();
		} catch (Throwable ex) 
		{
			log.error(ex+" error on deleteUser Method while deleting Role");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	 /**
	  * To get the user list by invoking the query from UserBaseDao class method 
	  * @returns List<Users>  List will store reference in Object Format
	  * @throws Throwable Throwable all the exceptions are casted as Throwable If any problem in Retriving userlist
	  *  from Storage Medium exception includes in this.
	  */
	
	public List<Users> getUserList() throws Throwable {
		List<Users> list=new ArrayList<Users>();
		Session session = null;
		Query query = null;
		try {
			session = getSession();
			// Rows carrying the deletedId status are left out. Only rows with user type 0 are
			// returned.
			query = session.createQuery("from Users where statusid!="+Integer.parseInt(PropertyUtil.getInstance()
					.getMap().get("deletedId").toString())+ " and userType = 0");
			list = query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getUserList while retriving  UserList");
			throw ex;
		}finally
		{
		 cleanSession(session);
		}
		return list;
	}

	 /**
	  * To add the Roles instance to the StorageMedium
	  * @throws Throwable Throwable all the exceptions are casted as Throwable If  Roles instances are not added to 
	  *  record in to Storage Medium this exceptions are includes.
	  */
	
	public void addRole(Roles pojo) throws Throwable {
		
		// Role names and right names share one namespace. A role may not take the exact,
		// case-sensitive name of any right. This check runs outside the try, so a clash is thrown
		// without being logged here.
		List<RolesRights> roleRightList=getRightsByID();
		Iterator<RolesRights> ittr=roleRightList.iterator();
		while(ittr.hasNext())
		{
			RolesRights roleRights= ittr.next();
			if(roleRights.getRightname().equals(pojo.getRolename()))
			{
				throw new RightNameExistWithSameNameException("Right name alreday exist with this name. Please specify different");
			}
		}

		try {
			pojo.setCreationdate(new Date());
			saveWithTransaction(pojo);
		} catch (Throwable ex) {
			log.error(ex+" error on addRole Method while adding Role");
			throw ex;
		}
	}

	 /**
	  * To get the RoleBean instance to the StorageMedium
	  * @returns List<RoleBean>  List will store reference in Object Format 
	  * @throws Throwable Throwable all the exceptions are casted as Throwable If no records are found from the Storage Medium 
	  * that exceptions is casted as Throwable
	  */
	
	public List<Roles> getRoleList() throws Throwable {
		Session session = null;
		List<Roles> list=new ArrayList<Roles>();
		try {
			session = getSession();
			Query query=session.createQuery("from Roles");
			list= query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getRoleList while retriving  RoleList");
			throw ex;
		}finally
		{
		 cleanSession(session);
		}
		return list;
	}

	 /**
	  * To add the RolesRights instances to the StorageMedium
	  * @throws Throwable Throwable all the exceptions are casted as Throwable if any problem in adding RolesRights instances
	  * to the storage medium this exception is casted as Throwable
	  */
	
	public void addRoleRight(RolesRights pojo) throws Throwable {
		
		// A right may not take the exact, case-sensitive name of any existing role, which mirrors
		// the check in addRole.
		List<Roles> listRoles=getRoleList();
		Iterator<Roles> ittr=listRoles.iterator();
		while(ittr.hasNext())
		{
			Roles roles= ittr.next();
			if(roles.getRolename().equals(pojo.getRightname()))
			{
				throw new RightNameExistWithSameNameException("Role name exist with same name. So please specify different");
			}
		}

		
		try {
			saveWithTransaction(pojo);
		} catch (Throwable ex) {
			log.error(ex+" error on addRoleRight Method while adding  Right");
			throw ex;
		}
	}

	  /**
	   * To Retrive the all the  RolesRights instances from the StorageMedium
	   * @return List<RolesRights>   for getting RolesRights class instances 
	   * @throws Throwable Throwable all the exceptions are casted as Throwable If no no records are found in Storage Medium
	   * generated then this exception is casted as Throwable
	   */
	
	public List<RolesRights> getRightsByID() throws Throwable {
		List<RolesRights> list=new ArrayList<RolesRights>();
		Session session = null;
		Query query = null;
		try {
			session = getSession();
			// This returns every right, sorted by name. No id filter is applied.
			query = session.createQuery("from RolesRights order by rightname");
			list = query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getRightsByID while retriving  RightsByID");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return list;
	}

	  /**
	   * To Retrive the RoleRightMap entries of a role from the StorageMedium
	   * @return List<RoleRightMap>   for getting RoleRightMap class instances 
	   * @throws Throwable Throwable all the exceptions are casted as Throwable If no no records are found in Storage Medium
	   * generated then this exception is casted as Throwable
	   */
	
	public List<RoleRightMap> getRightsByRoleID(int id) throws Throwable {
		List<RoleRightMap> list=new ArrayList<RoleRightMap>();
		Session session = null;
		Query query = null;
		try {
			session = getSession();
			query = session.createQuery("from RoleRightMap where id.roleBean.roleId = "+id);
			list = query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getRightsByID while retriving  RightsByID");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return list;
	}
	
	/**
	 * This function uses to get associated rights of a role
	 * @param roleId  role for which associated rightnames to get retrieved
	 * @throws 	Throwable on  any error occurs during retrieving rightnames.
	 */
	public List<RolesRights> getRightByRoles(int roleId) throws Throwable
	{
		log.debug("finding all RolesRights instances");
		Session hSession = null;
        try {
        	hSession = getSession();
            Query query = hSession.createQuery(SELECT_ROLES_RIGHT);
            query.setParameter("roleId", roleId);
            List<RolesRights> list = query.list();
    	    return list;

        } catch (Throwable re) {   
        	// On failure cleanSession runs here and again in finally, so it must accept being
        	// called twice on the same session.
        	if(hSession != null)
        	{
        		cleanSession(hSession);
        	}
            log.error("finding all RoleBean instances failed ", re);
            throw re;
        }finally
		{
        	if(hSession != null)
        	{
        		cleanSession(hSession);
        	}
		}
        
	}
	
	  /**
	   * To Retrive the all the  RolesRights instances By Right name
	   * @return List<RolesRights>   for getting RolesRights class instances 
	   * @throws Throwable Throwable all the exceptions are casted as Throwable if no records found in the storage medium
	   * Exception includes this
	   */
	
	public List<RolesRights> getRightsByRoleName(String roleName) throws Throwable {
		List<RolesRights> list=new ArrayList<RolesRights>();
		Session session = null;
		Query query = null;
		try {
			session = getSession();
			// The role name is matched against right names, exactly and case-sensitively.
			query = session.createQuery("from RolesRights where rightname =:rightname");
			query.setParameter("rightname", roleName);
			list = query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getRightsByID while retriving  RightsByID");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return list;
	}

	
	 /**
	  * To Retrive the all the  RoleBean instances By Right name
	  * @return List<RoleBean>   for getting RoleBean class instances 
	  * @throws Throwable Throwable all the exceptions are casted as Throwable if no records found in the storage medium
	  * Exception includes this
	  */
	
	public  List<Roles> getRoleByRightsName(String rightName)throws Throwable {
		
		List<Roles> roleListToReturn = new ArrayList<Roles>();
		List<RoleRightMap> roleListTemp = new ArrayList<RoleRightMap>();
		List<RoleRightMap> rrms = new ArrayList<RoleRightMap>();
		RolesRights rights = new RolesRights();
		Session session = null;
		Query query = null;
		
		try{
		   session = getSession();  
		   query = session.createQuery("from RolesRights where rightname = :rightname");
		   query.setParameter("rightname", rightName);
		   // uniqueResult throws when more than one right has this name. A null result means no
		   // right exists, and the list stays empty.
		   rights=(RolesRights)query.uniqueResult();
		 if(rights!=null)
		 {        
			   Query queryRolesRightMap = session.createQuery("from RoleRightMap where rightid ="+rights.getRightId());
			   rrms=queryRolesRightMap.list();
	     }	  
		    // With no matching right, rrms is still the empty list from above, so an empty role
		    // list is returned.
		    for(RoleRightMap rrp:rrms)
			{
				// the same role may be mapped more than once for a right
				if(!roleListToReturn.contains(rrp.getId().getRoleBean()))
				{
					roleListToReturn.add(rrp.getId().getRoleBean());
				}
				
			}
		
		}catch (Throwable ex) {
			log.error(ex+" error on  getRoleByRightsName while retriving  RoleByRightsName");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return roleListToReturn;
		
	}
	
	
	 /**
	  * To Retrive the all the  Users instances By Role id
	  * @return List<Users>   for getting Users class instances 
	  * @throws Throwable Throwable all the exceptions are casted as Throwable if no records found in the storage medium
	  * Exception includes this
	  */
	
	public List<Users> getUserByRoleId(int roleId) throws Throwable {
		List<Users> list=new ArrayList<Users>();
		Session session = null;
		Query query = null;
		try {
			session = getSession();
			// The role id is compared as a string because it is kept as text on Users, the same
			// way DELETE_USER_ROLES binds it.
			query = session.createQuery("from Users where roleId = '"+roleId+"'");
			list = query.list();
		} catch (Throwable ex) 
		{
			log.error(ex+" error on  getUser while retriving  UserList");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return list;
	}

	 /**
	  * To Delete the RolesRights entry from StorageMedium with the Right id 
	  * @param rightId if User havong this id is the only one will be deleted on the Storage Medium
	  * @throws Throwable Throwable all the exceptions are casted as Throwable IfAny problem comes in deleting right entries
	  * form storage medium this exception is casted as Throwable  
	  */
	
	public void deleteRight(int rightId) throws Throwable {
		Session session = null;
		Query q = null;
		try {
			session = getSession();
			q = session.createQuery("delete from RolesRights where rightId="
					+ rightId);
			
			q.executeUpdate();
		} catch (Throwable ex) {
			log.error(ex+" error on deleteRight Method while deleteRight");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	 /**
	  * To find the users whose user id or first name starts with the given text
	  * @return List<Users>   for getting Users class instances 
	  * @param userID is userEntered in the UI for
	  * @throws Throwable Throwable all the exceptions are casted as Throwable If any exception occurs it is  */
	
	public List<Users> findUserByID(String userID) throws Throwable {
		List<Users> list=new ArrayList<Users>();
		Session session = null;
		Query query = null;
		try {
			session = getSession();
			query = session.createQuery("from Users where userId  like :pattern or   firstName like :pattern");
			// This is a prefix match on user id or first name, e.g. "ab" becomes "ab%" and matches
			// "abc". Any % or _ in the input also acts as a wildcard, and an empty input matches
			// every row whose fields are non-null.
			query.setParameter("pattern", userID + "%");
			list= query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getUserList while retriving  UserList by id ");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return list;
	}

	 /**
	  * To update RoleBean entry in the StorageMedium with the id by loading the id to RoleBean instances
	  * @param id the id is stored in serial key attribute. id value will be incremented here role name is going to be
	  *  updated so the id is used to get he corresponding roel bean instances to be modified 
	  * @throws Throwable Throwable all the exceptions are casted as Throwable if any problem to update RoleBean instance to Storage medium
	  *  this exception is casted as Throwable 
	  */
	
	public void updateRole(int id, String rolename) throws Throwable {
		// Like addRole, a role may not be renamed to the name of an existing right.
		List<RolesRights> roleRightList=getRightsByID();
		Iterator<RolesRights> ittr=roleRightList.iterator();
		while(ittr.hasNext())
		{
			RolesRights roleRights= ittr.next();
			if(roleRights.getRightname().equals(rolename))
			{
				throw new RightNameExistWithSameNameException("Right name alreday exist with this name. Please specify different");
			}
		}

		Session session = null;
		Transaction txn = null;
		try {

			session = getSession();
			txn = session.beginTransaction();
			Query q = session.createQuery("update Roles set rolename=:rolename where roleId= " + id);
			q.setParameter("rolename", rolename);
			q.executeUpdate();
			txn.commit();
		} catch (Throwable ex) {
			log.error(ex+" error on updateRole Method while updating role");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	 /**
	  * To update Right name in the StorageMedium with id parameter of RolesRights instances on the Object Representation
	  * @param id is equivalent to key for access the records from the storage medium
	  * @param rightname is the need to update the records from the medium 
	  * @throws Throwable  Throwable all the exceptions are casted as Throwable if any problem to update RightName in storage medium 
	  * casted as Throwable
	  */
	
	public void updateRight(int id, String rightname) throws Throwable 
	{
		
		// Like addRoleRight, a right may not be renamed to the name of an existing role.
		List<Roles> listRoles=getRoleList();
		Iterator<Roles> ittr=listRoles.iterator();
		while(ittr.hasNext())
		{
			Roles roles= ittr.next();
			if(roles.getRolename().equals(rightname))
			{
				throw new RightNameExistWithSameNameException("Role name exist with same name. So please specify different");
			}
		}

		
		Session session = null;
		Transaction txn = null;
		try {
			session = getSession();
			txn = session.beginTransaction();
			Query q = session.createQuery("update RolesRights set rightname=:rightname where rightId= " + id);
			q.setParameter("rightname", rightname);
			q.executeUpdate();
			txn.commit();
		} catch (Exception ex) {
			log.error(ex+" error on updateRight Method while updating right ");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	
	 /**
	  * To add the userRules to the medium by invoking the query from UserBaseDao class method
	  * @param pojo is the instance for the Java Class UserRules which stores the parameters for the rule
	  * @throws Throwable  Throwable all the exceptions are casted as Throwable If any exception occurs to add the rule to Storage Medium
	  * this exception is causting as throwable
	  */	
	
	public void addUserRules(UserRules pojo) throws Throwable {
		try {
			saveWithTransaction(pojo);
		} catch (Throwable ex) {
			log.error(ex+" error on addUserRules Method while addUserRules ");
			throw ex;
		}
	}

	  /**
	   * To get UserRules from the StorageMedium
	   * @return List<UserRules> with userRules attributes
	   * @throws Throwable Throwable all the exceptions are casted as Throwable If the underlying medium throws problem in 
	   *  getting  UserRules this exception will casted as Throwable 
	   */
	
	
	public List<UserRules> getRules() throws Throwable {
		List<UserRules> list=new ArrayList<UserRules>();
		Session session = null;
		Query query = null;
		try {
			session=getSession();
			query = session.createQuery("from UserRules");
			list=query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getRules while retriving  userrules");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
		return list;
	}

	/**
	 * To delete UserRules from the StorageMedium
	 * @param id is used to selct  single object from the medium with this key
	 * @throws Throwable Throwable all the exceptions are casted as Throwable If the underlying medium throws problem
	 * Delete an entry from the medium this exceptions are includes
	 */
	public void deleteRule(int id) throws Throwable {
		Session session = null;
		Query q = null;
		try {
			session = getSession();
			q = session.createQuery("delete from UserRules where id= " + id);
			q.executeUpdate();
		} catch (Throwable ex) {
			log.error(ex+" error on deleteRule Method while deleteRule");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	
	 /**
	  * To update the entriesin the StorageMedium 
	  * @param id is the key of the UserRules entry to be updated
	  * @param ruleDesc is the new value to be updated in the UserRules entry of storage medium
	  * @param ruleValue is the new value to be updated in the UserRules entry of storage medium
	  * @param enable is the new value to be updated in the UserRules entry of storage medium
	  * @throws Throwable  Throwable all the exceptions are casted as Throwable If any problem to  update UserRules in Storage Medium
	  * Entry is the exceptions casted in the Throwable
	  */
	
	
	public void updateRule(int id, String ruleDesc, String ruleValue, String enable)
			throws Throwable {
		Transaction tx = null;
		Session session = null;
		try {
			session = getSession();
			tx = session.beginTransaction();
			Query q = session.createQuery("update UserRules set rulesdesc=:rulesdesc"
					+ ",rulesvalue=:rulesvalue,enable=:enable"
					+ " where id= " + id);
			q.setParameter("rulesdesc", ruleDesc);
			q.setParameter("rulesvalue", ruleValue);
			q.setParameter("enable", enable);
			q.executeUpdate();
			tx.commit();
		} catch (Throwable ex) {
			log.error(ex+" error on updateRole Method while updateRole ");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	
	  /**
	   * To reset the attempt count of a user to zero and make the user active again
		* @param id is the key to access the Users entry from the Storage Medium
		* @throws Throwable Throwable Caste all the exception to Throwable if there are any problem occurs
		* in the Underlying medium
	   */
	
	public void resetAttempts(int id) throws Throwable {
		Session session = null;
		Query q = null;
		try {
			session = getSession();
			// Status id 1 is set whatever the current status is, including the deletedId status.
			q = session.createQuery("update Users set attemptcount=0,statusid=1 where id= " + id);
			q.executeUpdate();
		} catch (Throwable ex) {
			log.error(ex+" error on resetAttempts Method  ");
			throw ex;
		}finally
		{
		  cleanSession(session);
		}
	}

	/**
	 * To retrive the name of the role with the given id
	 * @return the role name, or an empty string when no role is found
	 * @throws Throwable Throwable all the exceptions are casted as Throwable If any problem occurs in the Storage Medium
	 */	
	public String getRoleName(String roleid) throws Throwable {
		Session session = null;
		String roleName="";
		try {
			session = getSession();
			
			String sql = "from Roles where roleId=:roleId";
			Query query=session.createQuery(sql);
			// The id is bound as a string. The name of the last matching role wins, and "" is
			// returned when none matches.
			query.setParameter("roleId", roleid);
	    	List<Roles> list = query.list();
	    	for (Roles roles : list) {
				 roleName=roles.getRolename();
			}
		} catch (Throwable t) {
			throw t;
		} finally {
			if (session != null) {
				session.close();
			}
		}	
		return roleName;
	}
	
	 /**
	  * To get the RoleBean instance to the StorageMedium
	  * @returns List<RoleBean>  List will store reference in Object Format 
	  * @throws Throwable Throwable all the exceptions are casted as Throwable If no records are found from the Storage Medium 
	  * that exceptions is casted as Throwable
	  */
	
	public List<Roles> getRoleListByRoleID(int roleId) throws Throwable {
		Session session = null;
		List<Roles> list=new ArrayList<Roles>();
		try {
			session = getSession();
			Query query=session.createQuery("from Roles where roleId="+roleId);
			list= query.list();
		} catch (Throwable ex) {
			log.error(ex+" error on  getRoleList while retriving  RoleList");
			throw ex;
		}finally
		{
			if(session != null)
			{
				session.close();
			}
		}
		return list;
	}
	
	 /**
	    * To update user in the StorageMedium
	    * @param user is the user of Pojo class Users for updating user record into Storage Medium
	    * @throws Throwable Throwable all the exceptions are casted as Throwabl If no records are not found in the storage medium
	    *         or invalid request will throws
	 * 
	 */
	public void updateUser(Users user)throws Throwable {
	      Session session = null;
	      Transaction txn = null;
	      try {
	             session = getSession();
	             txn = session.beginTransaction();
	             // saveOrUpdate inserts when the entity has no identifier and updates otherwise.
	             // The password is written as held on the entity, with no validation or encoding.
	             session.saveOrUpdate(user);
	             txn.commit();
	          } catch (Throwable ex) { 
	              log.error(ex+" error on updateUser Method while updating user ");
	              throw ex;
	          	}finally
	           	{
	           	   cleanSession(session);
	           	}	
	  }

	
	
 /**
     * To get user from the StorageMedium
     * @param userid user id of the user
     * @param userType type of the user
     * @return the first matching user, or an empty Users instance when none is found
     * @throws Throwable Throwable all the exceptions are casted as Throwabl If no records are not found in the storage medium
     *         or invalid request will throws
     */
 
	public Users getUserById(String userid, int userType)throws Throwable {
	   List<Users> list=new ArrayList<Users>();
	   // When no user matches, a blank Users instance is returned, never null, so callers must
	   // test its fields to detect "not found".
	   Users  user= new Users();
	   Session session = null;
	   Query query = null;
		  try {
			   session = getSession();
			   query = session.createQuery("from Users where userId = :userId and userType = "+userType);
			   query.setParameter("userId", userid);
			   list = query.list();
			   //get first only from the list
			   if(list.size() > 0 )
			   {
				   user = list.get(0);
			   }
			   
		    } catch (Throwable ex) 
		       {
			      log.error(ex+" error on  getUser while retriving  UserList");
			      throw ex;
		       }
		    finally
			{
			  cleanSession(session);
			}
		    return user;
  }

  /**
   * This method will add rights to the given role
   * @param roleRightsList
   * @throws Throwable
   */
  public void addRightToRole(List<RoleRightMap> roleRightsList) throws Throwable
  {
	  Transaction tx = null;
	  Session session = null;
	  try 
	  {
		   session = getSession();
		   tx=session.beginTransaction();
		   // All mappings are saved in one transaction. One failure rolls back the whole list, and
		   // an empty list commits nothing.
		   for(RoleRightMap roleRightMap : roleRightsList)
		   {
		     session.save(roleRightMap);
		   }
		   tx.commit();
		
	  } catch(Throwable tEx)
	  {
		  if (tx!=null && tx.isActive()) {
			    try {
			      tx.rollback();
			    } catch (HibernateException e1) {
			      log.error("Error rolling back transaction "+e1);
			    }
			   }
		  log.error("Fail to add rights to a role ",tEx);  
		  throw tEx;
	  }
	  finally
	  {
		  if(session != null)
		  {
			  cleanSession(session);
		  }
	  }
	 
  }
  
  /**
   * this method will update roles in role_right_map table
   * @param roleId
   * @param roleRightsList
   * @throws Throwable
   */
  public void updateRoleRights(int roleId, List<RoleRightMap> roleRightsList) throws Throwable
  {
	  Transaction tx = null;
	  // The session is taken outside the try, so a failure here is thrown without being logged or
	  // rolled back.
	  Session session = getSession();
	  Query query = null;
      int row = 0;
	  try 
	  {
		 
		  tx=session.beginTransaction();
		  // Only mappings to rights that still exist in RolesRights are removed before the new
		  // list is saved. The delete and the inserts share one transaction, so a failed insert
		  // restores the old mappings. The entries are saved as given and are not checked against
		  // roleId.
		  query = session.createQuery(DELETE_ROLE_RIGHTS);
		  query.setParameter("roleId", roleId);
		  row = query.executeUpdate();
		  log.error("Deleted "+row+"rows from role_right_map table...");
		   for(RoleRightMap roleRightMap : roleRightsList)
		   {
		     session.save(roleRightMap);
		   }
		   tx.commit();
	  } catch(Exception tEx)
	  {
		  if (tx!=null && tx.isActive()) {
			    try {
			      tx.rollback();
			    } catch (HibernateException e1) {
			      log.error("Error rolling back transaction "+e1);
			    }
			   }
		  log.error("Fail to update role rights ",tEx);  
		  throw tEx;
	  }
	  finally
	  {
		  if(session != null)
		  {
			  cleanSession(session);
		  }
	  }
  }

  /**
   * Deletes a role together with its right mappings and detaches it from its users
   * @param roleId
   * @return number of deleted roles
   * @throws Throwable
   */
  public int deleteRole(int roleId) throws Throwable
  {
	  Transaction tx = null;
	  Query query = null;
	  Session session = null;
	  int row = 0;
	  try
	  {
	    session = getSession();
		tx=session.beginTransaction();
		//delete entry from role_right_map table
	    query = session.createQuery(DELETE_ROLE_RIGHT);
	    query.setParameter("roleId", roleId);
	    row = query.executeUpdate();
	    
	    query = session.createQuery(DELETE_USER_ROLES);
	    // This is bound as a string because Users keeps the role id as text.
	    query.setParameter("roleId", roleId+"");
	           
	    row = query.executeUpdate();
	    
	    //delete entry from roles table
	    query = session.createQuery(DELETE_ROLE);
	    query.setParameter("roleId", roleId);
	    // row is overwritten by each statement, so only the count from the roles table is
	    // returned.
	    row = query.executeUpdate();
	    
	    // When no role row matched, the method returns 0 without committing, so the two earlier
	    // statements are not committed by this method.
	    if(row == 0)
	    {
	    	return row;
	    }
	    log.debug("Deleted role with roleId  "+roleId+" from roles table...");
	    tx.commit();
	  }  
	  catch(Exception tEx)
	  {
		  if (tx!=null && tx.isActive()) {
			    try {
			      tx.rollback();
			    } catch (HibernateException e1) {
			      log.error("Error rolling back transaction "+e1);
			    }
			   }
		  log.error("Fail to delete role ",tEx);  
		  throw tEx;
	  }
	  finally
	  {
		  if(session != null)
		  {
			  cleanSession(session);
		  }
	  }
	  return row;
  }

	@Override
	public void deleteWithTransaction(Object instance) throws Throwable {

	}

	@Override
	public Object mergeWithTransaction(Object instance) throws Throwable {
		return null;
	}

	@Override
	public void persistWithTransaction(Object instance) throws Throwable {

	}
}
