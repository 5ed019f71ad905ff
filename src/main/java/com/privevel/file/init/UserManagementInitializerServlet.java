package com.privevel.file.init;

import com.privevel.dao.UpdateAttemtCountDao;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * Initializes the Hibernate SessionFactory for user management and the
 * properties of the iagent module.
 */
public class UserManagementInitializerServlet extends HttpServlet {

	private static final Logger log = Logger
			.getLogger(UserManagementInitializerServlet.class);

	/**
	 * Builds the user management Session factory, starts the attempt count
	 * reset and loads the iagent
	 * property file, whose name comes from the "filePath" system property or
	 * the "iagent.property.file" init parameter.
	 */
	public void init() throws ServletException {

		String contextPath = UMStartupListener.getContextPath();

		try {
			// A failed build is only logged so that the iagent properties still load.
			// HibernateUtil.getSession tries the build again later.
			HibernateUtil.getInstance().buildUserManageMentSessionFactory();
			// resets the attempt counts of enabled users at midnight
			new UpdateAttemtCountDao();
		} catch (Throwable e) {
			log.error("Error " + e);
		}

		// The system property takes precedence over the init parameter. If both are absent, the
		// file name becomes the text "null".
		String fileName = System.getProperty("filePath");
		if (fileName == null) {
			log
					.debug("iAgent property file name not found in system properties. using default name iagent.properties");
			fileName = getServletConfig().getInitParameter("iagent.property.file");
		}
		
		PropertyLoader.getInstance().loadProperties("iagent",
				contextPath + "WEB-INF" + File.separator + fileName);
	}

}
