/*
 * Builds one Hibernate SessionFactory for user management from hibernateUser.cfg.xml in the conf
 * folder recorded by UMStartupListener, and gives each thread its own open Session from it.
 * buildUserManageMentSessionFactory is the eager path and rethrows failures; getSession falls back
 * to the synchronized rebuild while the factory is still null, and that rebuild only logs. The
 * factory and config file are static and shared by all threads, while sessions are kept per thread
 * in a ThreadLocal. UMStartupListener must have set the conf folder before either build runs.
 */
package com.privevel.file.init;

import java.io.File;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

public class HibernateUtil {

	private static final Logger log = Logger.getLogger(HibernateUtil.class);

	/**
	 * A session closed by its caller stays here until the next getSession on the same thread
	 * replaces it.
	 */
	private static final ThreadLocal<Session> userManagementThreadLocal = new ThreadLocal<Session>();

	/**
	 * Volatile so that a factory published inside the rebuild is seen by threads that read it in
	 * getSession without taking a lock.
	 */
	private static volatile SessionFactory userManagementSessionFactory;

	private static File userManagementHibernateFile;

	private static HibernateUtil thisInstance;

	/**
	 * Guards only getInstance; the static synchronized rebuild locks on the class instead.
	 */
	private static Byte[] justForLock = new Byte[1];

	/**
	 * A private Constructor prevents any other class from instantiating.
	 */
	private HibernateUtil() {

	}

	public static HibernateUtil getInstance() {
		if (thisInstance == null) {
			synchronized (justForLock) {
				if (thisInstance == null) {
					thisInstance = new HibernateUtil();
				}
			}
		}
		return thisInstance;
	}

	public void buildUserManageMentSessionFactory() throws Throwable {
		try {
			userManagementHibernateFile = new File(UMStartupListener
					.getConfFolderPath()
					+ "/hibernateUser.cfg.xml");
			// A missing file makes loadCfgFile return null without throwing, so this call can
			// finish with a null factory, and getSession will retry the build later.
			userManagementSessionFactory = loadCfgFile(userManagementHibernateFile);

		} catch (Throwable e) {
			log
					.error(
							"Exception caught while trying to create session factory for ticketing module. This module will not work properly until problem don't get resolved ",
							e);
			throw e;
		}
	}

	public Session getSession() throws HibernateException {
		Session session = userManagementThreadLocal.get();
		// An open session is reused; an absent or closed one is replaced.
		if (session == null || !session.isOpen()) {
			if (userManagementSessionFactory == null) {
				rebuildUserManagementSessionFactory();
			}

			// If the retry also yields no factory, null is stored and returned, so callers must
			// handle a null session.
			session = (userManagementSessionFactory != null) ? userManagementSessionFactory
					.openSession()
					: null;
			userManagementThreadLocal.set(session);
		}

		return session;
	}

	/**
	 * Returns null when the file does not exist, and rethrows any configuration or build failure
	 * after logging it.
	 */
	private static SessionFactory loadCfgFile(File fileName) throws Throwable {
		try {

			SessionFactory hSessionFactory = null;
			if (!fileName.exists()) {

				log.error(fileName + " not found at expected locations "
						+ "within the application root. Can't initialize the"
						+ " application");

			} else {
				log.info(fileName + "found. Initializing HibernateSessionFactory");
				hSessionFactory = new AnnotationConfiguration()
						.configure(fileName).buildSessionFactory();

			}
			return hSessionFactory;
		} catch (Throwable e) {
			log.error("Error while creating session factory for " + fileName, e);
			throw e;

		}
	}

	/**
	 * Failures are only logged here, so callers see a null factory instead of an exception.
	 * Synchronized: threads that find no factory at once build it one time between them.
	 */
	private static synchronized void rebuildUserManagementSessionFactory() {
		try {
			// Checked again under the lock, so a thread that waited behind another's rebuild
			// returns without building a second factory.
			if (userManagementSessionFactory != null) {
				return;
			}

			userManagementHibernateFile = new File(UMStartupListener
					.getConfFolderPath()
					+ "/hibernateUser.cfg.xml");
			userManagementSessionFactory = loadCfgFile(userManagementHibernateFile);

		} catch (Throwable e) {
			System.err
					.println("Error in rebuilding SessionFactory for User Management module");
			log.error(e);
		}
	}

	/**
	 * Null until one of the builds has succeeded.
	 */
	public SessionFactory getUserManagementSessionFactory() {
		return userManagementSessionFactory;
	}

}
