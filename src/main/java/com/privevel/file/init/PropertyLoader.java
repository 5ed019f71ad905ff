package com.privevel.file.init;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Utility class for loading Properties from property files
 *
 */
public final class PropertyLoader {

	private static Logger logger = Logger.getLogger(PropertyLoader.class);

	/**
	 * Map containing Properties of various modules, keyed by module name.
	 * Prevents redundant loading of a module's properties.
	 */
	private Map<String, Properties> propertyMap = new HashMap<String, Properties>();

	/**
	 * Module name to the path it was loaded from; saveProperties writes back to this path.
	 */
	private Map<String, String> propFileMap = new HashMap<String, String>();

	private static PropertyLoader propertyLoader;

	private PropertyLoader() {

	}

	public static synchronized PropertyLoader getInstance() {
		if (propertyLoader == null) {
			propertyLoader = new PropertyLoader();
		}
		return propertyLoader;
	}

	/**
	 * loads property file for supplied module name
	 *
	 * @param module
	 * @param file
	 */
	public void loadProperties(String module, String file) {
		FileInputStream fin = null;
		try {
			// A module is loaded at most once. Later calls are ignored even when they pass a
			// different file.
			if (propertyMap.get(module) != null) {
				logger.warn("properties already loaded for " + module
						+ " skipping loading again.");
				return;
			}

			// The path is recorded before the file is opened. A module whose file failed to load
			// still has a path for saveProperties but no properties, and a later loadProperties
			// call retries it.
			propFileMap.put(module, file);
			fin = new FileInputStream(file);
			Properties props = new Properties();
			props.load(fin);
			logger.debug("Properties of module " + module + "\n" + props
					+ "\n");
			propertyMap.put(module, props);
		} catch (FileNotFoundException e) {
			logger.error("Specified property file " + file
					+ " not found for the module = " + module, e);
		} catch (IOException e) {
			logger.error("IOException, can not initialize " + module
					+ " module ", e);
		} finally {
			try {
				if (fin != null)
					fin.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Stores properties instance containing property values to a properties
	 * file.
	 *
	 * @param module
	 * @param p
	 */
	public void saveProperties(String module, Properties p) {
		// Overwrites the module's recorded file. The Properties held in propertyMap is not
		// replaced. Does nothing when loadProperties was never called for the module.
		OutputStream propsFile = null;
		try {
			String file = propFileMap.get(module);
			if (file == null) {
				logger
						.error("property file not found for " + module
								+ " module. can not save properties.");
				return;
			}
			propsFile = new FileOutputStream(file);
			p.store(propsFile, "saving properties...");
			propsFile.close();
		} catch (IOException ioe) {
			logger.error("Error in saving property file:  ", ioe);
		} finally {
			try {
				if (propsFile != null)
					propsFile.close();
			} catch (IOException e) {
				logger.error("error while closing output stream.", e);
			}
		}
	}

	/**
	 * Returns the properties loaded for the specified module. Throws an
	 * IllegalStateException if properties are not loaded for it.
	 *
	 * @param module
	 *            for which properties are requested.
	 */
	public Properties getModuleProperties(String module) {
		// Throws rather than returning null, so the module must be loaded before any caller asks
		// for it.
		Properties prop = propertyMap.get(module);
		if (prop != null)
			return propertyMap.get(module);
		else
			throw new IllegalStateException("Properties not loaded for module "
					+ module);

	}

}
