/*
 * Reads and writes Users rows through HQL on sessions obtained from UserBaseDao. Each write runs
 * in one transaction and rolls back on any Throwable before rethrowing it. Reads return lists or
 * single Users and close their session in finally. createUser stores passwords Base64-encoded, and
 * updateUser encodes again only when the incoming password differs from the stored encoded value.
 * createICMUsers updates rows in bulk by userId and userType and inserts a user only where no row
 * matched.
 */
package com.privevel.dao;

import com.privevel.entity.Users;
import com.privevel.userdata.ILoginConstants;
import com.privevel.userdata.IUserDataProvider;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

import java.util.Base64;

public class UserDAO extends UserBaseDao {

	private static Logger log = Logger.getLogger(UserDAO.class);
	
	/**
	 * getUsers adds a trailing % to the userName parameter, which makes this a prefix match on
	 * firstName.
	 */
	private static final String SELECT_USER = "from Users where firstName like :userName and userType = :userType";
	private static final String SELECT_USER_FOR_UPDATE = "from Users where id = :id";
	private static final String SELECT_ALL_USER = "from Users where userType = :userType";
	private static final String SELECT_ALL_USER_WITHOUT_ICM = "from Users where userType!='1'";
	private static final String DELETE_USER = "delete from Users a where a.id= :id";
	/**
	 * Matches rows by userId and userType rather than by id; createICMUsers binds statusId to the
	 * enabled status for every row it touches.
	 */
	private static final String UPDATE_USER = "update Users set firstName = :firstName, lastName = :lastName, statusid = :statusId where userId = :userId and userType =:userType";
	
	
	public boolean createUser(Users userBean) throws Throwable{
		
		Transaction tx = null;
		
		boolean isCreated = false;
		
		String userId = null;
		
		String password = null;
		
		Session session = null;
		
		try {
			
			session = getSession();
			tx = session.beginTransaction();
			
			userId = userBean.getUserId();
			
			// Stored ids are lowercased; findUser matches its argument exactly as given, without
			// lowercasing it.
			if(userId!=null){
					userBean.setUserId(userId.toLowerCase());
			}
			userBean.setCreatedate(new Date(System.currentTimeMillis()));
			
			Base64.Encoder encoder = Base64.getEncoder();
			
			// getBytes uses the platform default charset, so "abc" is stored as "YWJj". A null
			// password throws here, which rolls back the transaction and rethrows.
			password = encoder.encodeToString(userBean.getPassword().getBytes());
			
			userBean.setPassword(password.trim());
			
			session.save(userBean);
			
			tx.commit();
			
			isCreated = true;
			
			log.info("save successful");
			
		} catch (Throwable tEx) {
			
			// A rollback error is only logged, so the original failure is still the one rethrown.
			if (tx != null && tx.isActive()) {
				
				try {
					
					tx.rollback();
					
				} catch (HibernateException e1) {
					
					log.error("Error rolling back transaction "
							+ e1);
				}
				
			}

			log.error("Fail to create user ", tEx);
			

			throw tEx;
		} finally {
			
			if(session!=null){
				
				session.close();
			}
		}
		
		return isCreated;
	}
	
	public boolean createICMUsers(List<Users> userBean) throws Throwable{
		
		Transaction tx = null;
		boolean isCreated = false;
		Session session = null;
		
		try {
			
			session = getSession();
			tx = session.beginTransaction();
			
			// All users share one transaction, so a failure on any user rolls back the updates and
			// inserts already done for earlier ones; an empty list commits nothing and returns
			// true.
			for(Users user:userBean){
				
				Query query = session.createQuery(UPDATE_USER);
				query.setParameter("firstName", user.getFirstName());
				query.setParameter("lastName", user.getLastName());
				query.setParameter("userId", user.getUserId());
				query.setInteger("userType", user.getUserType()); 
				query.setInteger("statusId", IUserDataProvider.ENABLE_USER);
				
				int rowCount = query.executeUpdate();
				
				
				log.debug("Rows affected: " + rowCount);
				
				// insert the user when no existing row was updated
				if(rowCount==0){
					session.saveOrUpdate(user);
				}
			}
			
			
			tx.commit();
			
			isCreated = true;
			
			log.info("save successful");
		
		} catch (Throwable tEx) {
			
			if (tx != null && tx.isActive()) {
				
				try {
					
					tx.rollback();
					
				} catch (HibernateException e1) {
					
					log.error("Error rolling back transaction "
							+ e1);
				}
				
			}

			log.error("Fail to update Users table ", tEx);
			

			throw tEx;
		} finally {
			
			if(session!=null){
				session.close();
			}
		}
		
		return isCreated;
		
	}
	
	
	public List<Users> getUsers(String userName, int userType) throws Throwable {
		
		log.debug("finding UserBean instances");

		Session hSession = null;
		
		try {

			hSession = getSession();

			Query query = hSession.createQuery(SELECT_USER);
			
			// For userName "jo" the pattern is "jo%"; a null userName becomes the literal "null%".
			query.setParameter("userName", userName + "%");
			
			query.setInteger("userType", userType);

			List<Users> list = query.list();
			
			// The session is closed before returning, so the returned Users are detached; the
			// finally call then finds it closed and does nothing.
			cleanSession(hSession);

			return list;

		} catch (Throwable re) {

			if (hSession != null) {

				cleanSession(hSession);
			}

			log.error("finding UserBean instances failed ", re);

			throw re;

		}finally {

			if (hSession != null) {
				cleanSession(hSession);
			}

		}

	}
	
	
	public List<Users> getAllUsers(int userType) throws Throwable {

		log.debug("finding Users instances for userType " + userType);

		Session hSession = null;

		try {

			hSession = getSession();
			Query query = hSession.createQuery(SELECT_ALL_USER);
			query.setInteger("userType", userType);
			List<Users> list = query.list(); 
			
			// The finally block closes the session once the list is built, so the returned
			// entities are detached.
			return list;

		} catch (Throwable re) {

			if(hSession!=null){
				cleanSession(hSession);
			}
			
			log.error("finding UserBean instances failed "
					+ "or userType " + userType, re);
			throw re;
		}finally {

			if (hSession != null) {
				cleanSession(hSession);
			}

		}
	}
	
	public List<Users> getAllUsersWithoutICM() throws Throwable {

		log.debug("finding UserBean for all users with out icm user ");

		Session hSession = null;

		try {

			hSession = getSession();
			// Returns users of every type except '1', with no parameters bound.
			Query query = hSession.createQuery(SELECT_ALL_USER_WITHOUT_ICM);
			List<Users> list = query.list(); 
			
			cleanSession(hSession);
			return list;

		} catch (Throwable re) {

			if(hSession!=null){
				cleanSession(hSession);
			}
			
			log.error("finding UserBean for all users with out icm user ", re);
			
			throw re;
		}finally {

			if (hSession != null) {
				cleanSession(hSession);
			}

		}
	}	
	
	
	
	
	
	public List<Users> findAll() throws Throwable {

		log.debug("finding all Users instances");

		Session hSession = null;

		try {

			hSession = getSession();
			Query query = hSession.createQuery("from Users");
			
			List<Users> list = query.list();
			
			return list;

		} catch (Throwable re) {
		
			if(hSession!=null){
				cleanSession(hSession);
			}
			
			log.error("finding all Users instances failed ", re);

			throw re;
		}finally {

			if (hSession != null) {
				cleanSession(hSession);
			}

		}
	}
	
	public Users findUser(String userId) throws Throwable {

		Session hSession = null;

		try {

			hSession = getSession();

			Query query = getSession().createQuery("from Users where userId = :userId");
			query.setParameter("userId", userId);
			
			// uniqueResult returns null when no row has this userId and throws when more than one
			// row does.
			return (Users)query.uniqueResult();
		
		} catch (Throwable re) {

			if(hSession!=null){
				cleanSession(hSession);
			}
			
			log.error("finding all Users instances failed ", re);
			 
			throw re;
		}finally {

			if (hSession != null) {
				cleanSession(hSession);
			}

		}
	}
	
	public boolean updateUser(Users userBean) throws Throwable{
		
		log.debug("Updating user");
		
		boolean update = false;
		Session session = null;
		String password = null;
		Transaction tx           = null;
		
		try {
			
			session  = getSession();
			tx = session.beginTransaction();
			
			Query query = session.createQuery(SELECT_USER_FOR_UPDATE);
			query.setInteger("id", userBean.getId());
			
			
			// Loading by primary key confirms the row exists and supplies the stored password to
			// compare against.
			Users user = (Users)query.uniqueResult();
			
			if(user!=null){
				
				// Evicting the loaded copy keeps session.update(userBean) below from meeting a
				// second persistent instance with the same identifier.
				session.evict(user);
				
				// re-encode only when a type 0 user's password has changed
				if((user.getUserType()==ILoginConstants.IAGENT_USER)&&(!userBean.getPassword().equals(user.getPassword()))){
					
					Base64.Encoder encoder = Base64.getEncoder();
					
					password = encoder.encodeToString(userBean.getPassword().getBytes());
					
					userBean.setPassword(password.trim());
				}			
				
				// If the stored value is "YWJj" and the bean still carries "YWJj", it is saved
				// unchanged, while a new "abcd" is first turned into "YWJjZA==". Other user types
				// keep whatever password the bean holds.
				session.update(userBean);
				tx.commit();
				
				update = true;
			}
			// When no row has the id, nothing is committed and the transaction stays active; false
			// is returned after the finally block closes the session.
			if(!(tx.isActive())){
				log.debug("Update successful");
				cleanSession(session);
			}
			
		} catch (Throwable re) {
			
			if (tx != null && tx.isActive()) {
				
				try {
					
					tx.rollback();
					
				} catch (HibernateException e1) {
					
					log.error("Error rolling back transaction "
							+ e1);
				}
				
			}

			log.error("Exception : ", re);
			
			throw re;

		} finally {
		
			if (session != null) {
				
				cleanSession(session);
				
			}

		}
		
		return update;
	}
	
	
	
	@Override
	public void deleteWithTransaction(Object object) throws Throwable {
		
	}

	@Override
	public Object mergeWithTransaction(Object object) throws Throwable {
		return null;
	}

	@Override
	public void persistWithTransaction(Object object) throws Throwable {
		
	}

}
