/*
 * Runs at web application start-up. It records the real paths of the application root and of
 * WEB-INF/conf in static fields, which the Hibernate helpers later read to find their config
 * files. It also points log4j at WEB-INF/log4j.xml and watches that file, then creates MustCreate
 * only when the property map holds Boolean.TRUE under ldapEnabled.
 */
package com.privevel.file.init;

import com.privevel.dao.PropertyUtil;
import com.telvitor.ist.ldap.dao.MustCreate;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.xml.DOMConfigurator;

public class UMStartupListener implements ServletContextListener {

	public static String confFolderPath;

	public static String contextPath;

	public UMStartupListener() {
		super();
	}

	/*
	 * @see
	 * javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent
	 * )
	 */
	public void contextDestroyed(ServletContextEvent evt) {

	}

	/*
	 * @see
	 * javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent
	 * )
	 */
	public void contextInitialized(ServletContextEvent evt) {
		ServletContext context = evt.getServletContext();
		confFolderPath = context.getRealPath("/WEB-INF/conf");
		contextPath = context.getRealPath("/");
		// contextPath is joined directly to "WEB-INF", so this relies on getRealPath("/")
		// returning a path that ends in a separator.
		DOMConfigurator.configureAndWatch(contextPath + "WEB-INF"
				+ File.separator + "log4j.xml");
		PropertyUtil.getInstance().getMap();
		// The cast means that any non-Boolean value stored under ldapEnabled throws
		// ClassCastException here.
		Boolean ldapEnable = (Boolean)PropertyUtil.getInstance().getMap().get("ldapEnabled");
		// A missing ldapEnabled entry counts as the database mode.
		if(Boolean.TRUE.equals(ldapEnable))
		{
			// The instance is not kept; it is created only for what its constructor does.
			new MustCreate();
		}
	}

	public static String getConfFolderPath() {
		return confFolderPath;
	}

	public static String getContextPath() {
		return contextPath;
	}

}
