/*
 * Loads userInfo.properties from the configuration folder once into a process-wide map that the
 * DAOs read by key, for example status ids, user type ids, rule ids and LDAP settings. getInstance
 * creates the single instance lazily under the class lock, and the private constructor does all
 * the file reading, so the map is filled at most once and never reloaded. Map keys are fixed here,
 * and several differ in case from the file keys. Any failure while reading is logged, not thrown,
 * which leaves the map holding only the keys put before the failure.
 */
package com.privevel.dao;

import com.privevel.file.init.UMStartupListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class PropertyUtil
{
	private static final Logger logger = Logger.getLogger(PropertyUtil.class);
	private static PropertyUtil util;
	private ConcurrentHashMap<String, Object> mapObj = new ConcurrentHashMap<String, Object>();
	private String dc;
	private String dc1;
	private String dc2;
	Boolean hibernateEnabled;
	Boolean ldapEnabled;

	/**
	 * Synchronized so that two first callers cannot both build an instance; a missing or
	 * unreadable file still yields an instance, just with an empty or partial map.
	 */
	public synchronized static PropertyUtil getInstance()
	{
		if (util == null)
		{
			util = new PropertyUtil();
		}
		return util;
	}
	/**
	 * this returns the map holding the properties loaded from file
	 * userInfo.properties
	 * 
	 * @return the property map
	 */
	public Map<String, Object> getMap()
	{
		return mapObj;
	}

	/**
	 * this is constructor for loading properties from file to map
	 */
	private PropertyUtil()
	{

		// get the file name
		String fileName = UMStartupListener.getConfFolderPath()
				+ "/userInfo.properties";
		try
		{
			File file = new File(fileName);
			// check if file is present or not
			if (!file.exists())
			{
				logger.error("userInfo.properties file does not exists in current folder");
			} else
			{
				Properties prop = new Properties();
				InputStream io = new FileInputStream(file);
				// load all property from file
				prop.load(io);
				io.close();
				// put entire property in hash map as is
				mapObj.put("enableId", prop.getProperty("enableId"));
				mapObj.put("disableId", prop.getProperty("disableId"));
				mapObj.put("deletedId", prop.getProperty("deletedId"));
				mapObj.put("passwordblockedId",
						prop.getProperty("passwordblockedId"));
				mapObj.put("passwordexpiredId",
						prop.getProperty("passwordexpiredId"));
				mapObj.put("passwordMaximumAttempt",
						prop.getProperty("PasswordMaximumAttempt"));
				mapObj.put("passwordExpiryDate",
						prop.getProperty("PasswordExpiryDate"));
				mapObj.put("passwordMinLength",
						prop.getProperty("PasswordMinLength"));
				mapObj.put("passwordMaxLength",
						prop.getProperty("PasswordMaxLength"));
				mapObj.put("allowPasswordAlpahetCharacter", prop
						.getProperty("AllowPasswordAlpahetCharacter"));
				mapObj.put("allowPasswordNumericCharacter",
						prop.getProperty("AllowPasswordNumericCharacter"));
				mapObj.put("allowAlphaNumericCharacter",
						prop.getProperty("AllowAlphaNumericCharacter"));
				// These three user type ids are stored as Integer and the rest as String; callers
				// read them through toString and parseInt, so both forms work. A missing or
				// non-numeric value throws here, and the catch below then skips every later key.
				mapObj.put("iagent_Users",
						Integer.parseInt(prop.getProperty("IAGENT_USERS")));
				mapObj.put("cti_Users",
						Integer.parseInt(prop.getProperty("CTI_USERS")));
				mapObj.put("thirdParty_Users",
						Integer.parseInt(prop.getProperty("THIRDPARTY_USERS")));
				mapObj.put("ldapUrl", prop.getProperty("ldapUrl"));
				mapObj.put("adminUser", prop.getProperty("adminUser"));
				mapObj.put("adminPassword",
						prop.getProperty("adminPassword"));
				mapObj.put("certStore", prop.getProperty("certStore"));
				mapObj.put("mainou", prop.getProperty("mainou"));
				dc = prop.getProperty("dc");
				mapObj.put("dc", dc);
				// Splits dc at its first dot: "example.com" gives dc1 "example" and dc2 "com", and
				// "a.b.c" gives "a" and "b.c". Without a dot, indexOf returns -1 and substring
				// throws, so the mode flags are never set.
				dc1 = dc.substring(0, dc.indexOf("."));
				mapObj.put("dc1", dc1);
				dc2 = dc.substring((dc.indexOf(".") + 1));
				mapObj.put("dc2", dc2);
				String mode = prop.getProperty("mode");
				// Mode is matched ignoring case; only HIBERNATE selects the Hibernate path, while
				// null, empty or any other value falls back to LDAP, and the two flags are always
				// set as opposites.
				if (mode == null || "".equalsIgnoreCase(mode))
				{
					logger.warn("Mode Property is not configured so setting default mode as LDAP");
					hibernateEnabled = false;
					ldapEnabled = true;
					mapObj.put("hibernateEnabled", hibernateEnabled);
					mapObj.put("ldapEnabled", ldapEnabled);

				} else
				{
					if ("LDAP".equalsIgnoreCase(mode))
					{

						hibernateEnabled = false;
						ldapEnabled = true;
						mapObj.put("hibernateEnabled", hibernateEnabled);
						mapObj.put("ldapEnabled", ldapEnabled);
					} else if ("HIBERNATE".equalsIgnoreCase(mode))
					{

						hibernateEnabled = true;
						ldapEnabled = false;
						mapObj.put("hibernateEnabled", hibernateEnabled);
						mapObj.put("ldapEnabled", ldapEnabled);
					}
					else
					{
						logger.warn("Mode property is set to "+mode+" , so setting default mode as LDAP");
						hibernateEnabled = false;
						ldapEnabled = true;
						mapObj.put("hibernateEnabled", hibernateEnabled);
						mapObj.put("ldapEnabled", ldapEnabled);
					}

				}

				logger.info("all properties is loaded in map from userInfo.properties ");
			}
		} catch (Exception ex)
		{
			logger.error(ex + "error occured while reading file");
		}
	}

}
