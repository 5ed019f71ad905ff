package com.privevel.dao;

import com.privevel.entity.Userlogindetails;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Writes one Userlogindetails row per login outcome, stamped with the current time.
 */
public class LoginDetailsDao extends UserBaseDao
{
	private static final Logger log = Logger.getLogger(LoginDetailsDao.class);

	/**
	 * this method is used to save the login details when user is login in to
	 * system
	 * 
	 * @param userid
	 * @param message
	 */
	public void saveLoginDetials(String userid, String message)
	{
		// Any Throwable is logged and swallowed, so a failed audit write never interrupts the
		// login flow calling it.
		try
		{
			Userlogindetails pojo = new Userlogindetails();
			pojo.setLogindate(new Date());
			pojo.setUserid(userid);
			pojo.setStatus(message);
			saveWithTransaction(pojo);
		} catch (Throwable e)
		{
			log.error("error ocurred while saving data  in LoginDetails table in saveLoginDetials method"
					+ e);
		}
	}

	@Override
	public void persistWithTransaction(Object object) throws Throwable
	{

	}

	@Override
	public Object mergeWithTransaction(Object object) throws Throwable
	{
		return null;
	}

	@Override
	public void deleteWithTransaction(Object object) throws Throwable
	{

	}

}
