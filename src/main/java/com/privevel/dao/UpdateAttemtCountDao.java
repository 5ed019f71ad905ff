package com.privevel.dao;

import java.util.Timer;

import org.hibernate.Session;

public class UpdateAttemtCountDao extends UserBaseDao {
	Session session = null;

	/**
	 * this is the UpdateCount Dao contructor. every create time of this a timer
	 * running every 1 sec is created
	 */
	public UpdateAttemtCountDao() {

		// Each instance starts a non-daemon Timer running UpdateCount every 1000 ms from now. The
		// Timer shares the session opened here.
		Timer t = new Timer();
		session = getSession();
		t.schedule(new UpdateCount(session), 0, 1000);

	}

	@Override
	public void persistWithTransaction(Object object) throws Throwable {
	}

	@Override
	public Object mergeWithTransaction(Object object) throws Throwable {
		return null;
	}

	@Override
	public void deleteWithTransaction(Object object) throws Throwable {
	}
}
