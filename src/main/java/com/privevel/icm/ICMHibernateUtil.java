/*
 * Holds one lazily created SessionFactory for the ICM database, built from icm-hibernate-cfg.xml
 * in the conf folder that UMStartupListener sets. getInstance creates the singleton under a
 * double-checked lock, and the constructor builds the factory. getSession opens a new Session on
 * every call, and the caller must close it.
 */
package com.privevel.icm;

import com.privevel.file.init.UMStartupListener;

import java.io.File;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

/**
 * Hibernate helper class for the ICM database.
 */
public class ICMHibernateUtil {

    private static SessionFactory sessionFactory;

    private static File configFile;

    private static Logger logger = Logger.getLogger(ICMHibernateUtil.class);

    private static volatile ICMHibernateUtil thisInstance;

    private static Byte[] justForLock = new Byte[1];

    /**
     * A private Constructor prevents any other class from instantiating.
     */
    private ICMHibernateUtil() {
    	try {
    		
    		sessionFactory = null;
    		configFile = new File(UMStartupListener.getConfFolderPath() + "/icm-hibernate-cfg.xml");
    		
    		// If the file is absent, the factory stays null and getSession will throw a
    		// NullPointerException, so the file must exist before the first use.
    		if(configFile.exists()){
    			sessionFactory = new AnnotationConfiguration().configure(configFile).buildSessionFactory();
    		}
		
			logger.info("Session Factory Created");
			
		} catch (Throwable ex) {
			logger.error("Exception "+ex);
			// The error escapes getInstance before thisInstance is assigned, so a later call tries
			// the whole construction again.
			throw new ExceptionInInitializerError(ex);
		}
    }

    public static ICMHibernateUtil getInstance() {
        if (thisInstance == null) {
            synchronized (justForLock) {
                if (thisInstance == null)
                    thisInstance = new ICMHibernateUtil();
            }
        }
        return thisInstance;
    }

    /**
     * Get the Hibernate Session
     */
    public Session getSession() throws HibernateException {
        // Opens a new session on every call rather than reusing one; ICMUserDataProvider closes
        // each session in its finally block.
        return sessionFactory.openSession();
    }

	/**
	 * Get the Hibernate SessionFactory
	 */
	public SessionFactory getSessionFactory() throws HibernateException {
		return sessionFactory;
	}

}
