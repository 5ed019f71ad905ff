/*
 * Gives the user DAOs their shared Hibernate session handling. getSession hands out a flushed and
 * cleared session, and the two transactional write methods wrap a single save or saveOrUpdate in
 * begin and commit, rolling back on failure. cleanSession closes the session once a method is done
 * with it. Both write methods log every failure and then rethrow the original Throwable to the
 * caller.
 */
package com.privevel.dao;

import com.privevel.file.init.HibernateUtil;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public abstract class UserBaseDao  implements UserHibernateBaseDao{

	private final static Logger log = Logger.getLogger(UserBaseDao.class);
	
    /**
     * Flushing writes any changes still pending on the session from HibernateUtil, and clearing
     * then detaches every entity, so each caller starts from an empty first-level cache.
     */
    public Session getSession() {

		Session hSession = HibernateUtil.getInstance()
				.getSession();

		hSession.flush();

		hSession.clear();

		return hSession;

	}
    
	@Override
	public void saveWithTransaction(Object object) throws Throwable {

		
		log.debug("saving");
		
		Session session = null;
		Transaction tx           = null;
		
		try {
			
			session  = getSession();
			tx = session.beginTransaction();
						
			session.save(object);
			
			tx.commit();
			
			if(!tx.isActive()){
				
				log.debug("save successful");
			}
			

		} catch (Throwable re) {
			
			try {
				if (tx != null && tx.isActive()) {
					tx.rollback();
				}
			} catch (HibernateException er) {
				
				log.error("Exception while rollback an unsaved dynamic fields");

			}
			// cleanSession checks isOpen, so the finally block's second call after this one finds
			// the session closed and does nothing.
			if (session != null && session.isOpen()) {
				cleanSession(session);
			}


			log.error("Exception : ", re);

			throw re;

		} finally {
		
			if (session != null) {
				
				cleanSession(session);
				
			}

		}

	
	}
	@Override
	public boolean updateWithTransaction(Object object) throws Throwable {
		
		log.debug("Updating");
		boolean update = false;
		Session session = null;
		Transaction tx           = null;
		
		
		try {
			
			session  = getSession();
			tx = session.beginTransaction();
			session.saveOrUpdate(object);
			tx.commit();
			
			// Reached only after a successful commit; a failure rethrows rather than returning
			// false.
			update = true;
			
			if(!tx.isActive()){
				
				log.debug("Update successful");
			}
			
		} catch (Throwable re) {
			
			try {
				if (tx != null && tx.isActive()) {
					tx.rollback();
				}
			} catch (HibernateException er) {
				
				log.error("Exception while rollback an unsaved dynamic fields");

			}
			if (session != null && session.isOpen()) {
				cleanSession(session);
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
	
	public void cleanSession(Session session) {

		
		
		if (session != null && session.isOpen()) {

			session.clear();

			session.flush();

			session.close();

		}

	}
	

}
