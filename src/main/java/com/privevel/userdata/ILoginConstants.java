/*
 * Shared int codes and string keys for login: user kinds, login and validation outcomes, session
 * keys, package names, auth error keys and request field names. UserDataAdapter passes
 * UNKNOWN_ERROR as the key of the LoginException it throws.
 */
package com.privevel.userdata;

public interface ILoginConstants
{	
	/**
	 * These int user kinds are separate from the string ICM_USER and THIRDPARTY_USER keys in
	 * IUserDataProvider, which UserDataAdapter uses to choose a provider class.
	 */
	public int IAGENT_USER = 0;		
	public int ICM_USER = 1;
	public int THIRD_PARTY_USER = 2;
	
	//*****************Login Status Codes*******************************
	public int LOGIN_FAILED = 0;
	public int LOGIN_SUCCEEDED =1;
	
	/**
	 * Here 0 means passed, the reverse of the login codes, where 0 means failed.
	 */
	public int USER_VALIDATION_PASSED = 0;
	public int USER_VALIDATION_FAILED = 1;
	
	//********************Login Session Variable Keys *******************
	public String INVALID_ICM_USER = "INVALID_ICM_USER";
	public String VALID_ICM_USER = "VALID_ICM_USER";
	public String INVALID_THIRD_PARTY_USER = "INVALID_THIRD_PARTY_USER";
	public String VALID_THIRD_PARTY_USER = "VALID_THIRD_PARTY_USER";
		
	public String TICKETING_PACKAGE ="TICKETING";
	public String FINANCIAL_PACKAGE = "FINANCIAL";
	public String KNOWLEDGEBASE_PACKAGE = "KNOWLEDGE BASE";
	public String WORKFLKOW_PACKAGE = "WORKFLOW";
	
	//********************Auth Error Keys**********************************
	public String UNKNOWN_ERROR ="UNKNOWN_ERROR";
	public String ACCOUNT_DISABLED="ACCOUNT_DISABLED";
	public String ACCOUNT_EXPIRED="ACCOUNT_EXPIRED";
	public String CREDENTIAL_EXPIRED="CREDENTIAL_EXPIRED";
	public String INVAlID_CREDENTIALS="INVAlID_CREDENTIALS";
	public String DATABASE_FAILURE = "DATABASE_FAILURE";
	
	public String LOGIN ="LOGIN";
	public String LOGOUT ="LOGOUT";
	
	public String USERID ="UserID";
	public String PASSWORD ="PASSWORD";
	public String ACCESSED_URL ="ACCESSED_URL";	
	public String CLIENT_END_ADDRESS ="CLIENT_END_ADDRESS";
	public String USER_TYPE ="USER_TYPE";
	

}
