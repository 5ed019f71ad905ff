package com.telvitor.ist.ldap.dao;

import com.privevel.dao.PropertyUtil;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * Opens a context on Active Directory bound as the administrator that userInfo.properties names,
 * over SSL with the trust store of certStore, the way Authenticate binds a user.
 */
public class LdapConnection {

	public LdapContext getContext() throws NamingException {
		// This sets a JVM-wide property. Every SSL connection made afterwards in this process uses
		// this trust store, not only this context.
		System.setProperty("javax.net.ssl.trustStore", PropertyUtil.getInstance().getMap()
				.get("certStore").toString());
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, PropertyUtil.getInstance().getMap().get("ldapUrl").toString());
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, PropertyUtil.getInstance().getMap().get("adminUser").toString());
		env.put(Context.SECURITY_CREDENTIALS, PropertyUtil.getInstance().getMap().get("adminPassword").toString());
		env.put(Context.SECURITY_PROTOCOL, "ssl");
		// Each call opens a new connection, and the caller owns the returned context and has to
		// close it.
		return new InitialLdapContext(env, null);
	}
}
