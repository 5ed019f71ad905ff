package com.telvitor.ist.ldap.dao;

import com.privevel.dao.PropertyUtil;
import com.privevel.entity.Users;
import com.privevel.exception.AuthenticationFailException;
import com.privevel.exception.UserDisabledException;
import com.privevel.exception.UserNameDoesNotExistException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.log4j.Logger;

/*
 * This class is authenticating user againt active directory
 * by considering input user id and 
 * password
 */

public class Authenticate {
	/**
	 * Checks a user id and password against Active Directory in two steps: a directory lookup for
	 * the user's DN, then an SSL simple bind as that DN.
	 */
	private static final Logger logger = Logger.getLogger(Authenticate.class);
	
	public Users doAuthenticate(String userid, String password)
		throws Throwable {
		int userControl = 0;
		LdapContext context = null;
		String userName = "";
		List<String> list = new ArrayList<String>();
		list.add(userid);
		// A blank Users object is returned when the lookup finds no entry; the DN check below
		// stops that case.
		Users userInfo = new Users();
		try {
			context = new LdapConnection().getContext();

			// get user information

			List<Users> userInfoList = new LdapManager().getUsersInfo(context, list);

			// traverse the user information to get user canonical name and
			// user control

			if (userInfoList != null) {
				// If several entries match, the last one wins.
				for (Users users : userInfoList) {
					userName = users.getDn();
					userControl = users.getUserControl();
					userInfo = users;
				}
			}
			// check whether user name exits are not
			if (userName == null || userName.equals("")) {
				throw new UserNameDoesNotExistException(
						"User Name does not exists in active directory ");
			}

			// the account-disable flag marks a disabled account, 514 among them
			if ((userControl & LdapManager.UF_ACCOUNTDISABLE) != 0) {
				userInfo = new Users();
				throw new UserDisabledException(
						"User is disabled in active directory");

			}
			// a simple bind without a password is treated as anonymous
			if (password == null || password.length() == 0) {
				throw new AuthenticationFailException(
						"Authentication fail due to password is wrong");
			}
			// get certificate path and ldapUrl from property file

			String keystore = PropertyUtil.getInstance().getMap().get("certStore")
					.toString();
			// Sets the trust store for the whole JVM, not just this bind.
			System.setProperty("javax.net.ssl.trustStore", keystore);
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.PROVIDER_URL, PropertyUtil.getInstance().getMap()
					.get("ldapUrl").toString());
			env.put(Context.SECURITY_PRINCIPAL, userName);
			env.put(Context.INITIAL_CONTEXT_FACTORY,
					"com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.SECURITY_CREDENTIALS, password);
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PROTOCOL, "ssl");

			// initializing the ldap context, closed once the bind succeeds
			new InitialLdapContext(env, null).close();
			logger.info("authenticating against active directory username "
					+ userName);

			return userInfo;

		} catch (AuthenticationException e) {
			// Wrong passwords are turned into the same exception as an empty password.
			throw new AuthenticationFailException(
					"Authentication fail due to password is wrong");
		}

		catch (Throwable ex) {
			logger.error("error ocurred while authenticating user against active directory in doAuthenticate method" + ex);
			// Every other error is logged and then re-thrown as it is.
			throw ex;
		} finally {
			// the lookup context is closed on every path
			if (context != null) {
				context.close();
			}
		}

	}
}
