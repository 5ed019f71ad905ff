package com.privevel.uccx;

import com.privevel.file.init.UMStartupListener;

import java.io.File;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

/**
 * This is a UCCX specific HibernateUtil class responsible to provide the session
 */
public class UCCXHibernateUtil {

	/**
	 * Built once in the constructor and shared by every session opened through getSession.
	 */
	private static SessionFactory sessionFactory;
	private static File configFile;
	private static Logger logger = Logger
			.getLogger(UCCXHibernateUtil.class);

	// UCCXHibernateUtil will be a singleton
	private static volatile UCCXHibernateUtil thisInstance;

	// UCCXHibernateUtil is a singleton and hence it should not be allowed to be
	// created via a constructor
	private UCCXHibernateUtil() {
		try {
			// The config path depends on UMStartupListener having set the conf folder before first
			// use.
			configFile = new File(UMStartupListener.getConfFolderPath()
					+ File.separator + "uccx-hibernate-cfg.xml");
			sessionFactory = new AnnotationConfiguration().configure(
					configFile).buildSessionFactory();

			logger.info("Session Factory Created");
		} catch (Throwable ex) {
			logger.error("Exception " + ex);
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * Lock object only; the array's contents are never read.
	 */
	private static Byte[] justForLock = new Byte[1];

	// Get an instance of UCCXHibernateUtil
	public static UCCXHibernateUtil getInstance() {

		// Double-checked locking: the second check stops two threads that both passed the first
		// one from building two session factories.
		if (thisInstance == null) {
			synchronized (justForLock) {
				if (thisInstance == null) {
					thisInstance = new UCCXHibernateUtil();
				}
			}
		}
		return thisInstance;

	}

	// Gets the session from the session factory
	public Session getSession() throws HibernateException {
		// Opens a new session on each call; the caller owns it and must close it.
		return sessionFactory.openSession();

	}

	// Gets the sessionFactory from instance
	public SessionFactory getSessionFactory() throws HibernateException {
		return sessionFactory;

	}
}
