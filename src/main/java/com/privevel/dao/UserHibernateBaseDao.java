/*
 * Declares the session access and the transactional save, update, merge, persist and delete
 * operations that the user DAOs implement, each taking the entity as a plain Object.
 */
package com.privevel.dao;

import org.hibernate.Session;

public interface UserHibernateBaseDao {

	
	public Session getSession();
	
	public void cleanSession(Session session);
	
	public void saveWithTransaction(Object object) throws Throwable;
	
	public boolean updateWithTransaction(Object object) throws Throwable;
	
	public Object mergeWithTransaction(Object object) throws Throwable;
	
	public void persistWithTransaction(Object object) throws Throwable;
	
	public void deleteWithTransaction(Object object) throws Throwable;
	
	
}
