package com.privevel.dao;

import java.util.Calendar;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Timer task that resets attempt counts of enabled users once a day.
 */
public class UpdateCount extends TimerTask {
	private static final Logger log = Logger.getLogger(UpdateCount.class);
	Session session = null;
	// the day of the year of the last reset, so that it runs once a night
	int resetDay = -1;

	public UpdateCount(Session csession) {
		session = csession;

	}

	/**
	 * this run method runs every second. at the first run after 12 am all the
	 * users whose status is enable get their attempt count set to zero
	 * otherwise there is no upadation is happen
	 */
	@Override
	public void run() {
		try {
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			log.debug("running for attempt count set to zero at midnight "
					+ hour);
			// HOUR_OF_DAY ranges from 0 to 23, midnight is 0
			if (hour == 0 && cal.get(Calendar.DAY_OF_YEAR) != resetDay) {
				// This runs on the first tick in hour 0. resetDay keeps it from repeating during
				// that hour, and its starting value of -1 never equals a real day.
				String sql = "update Users  set attemptcount=0 where statusid="
						+ Integer.parseInt(PropertyUtil.getInstance().getMap()
								.get("enableId").toString());
				Query q = session.createQuery(sql);
				q.executeUpdate();
				resetDay = cal.get(Calendar.DAY_OF_YEAR);
				log.debug("All value is upadted");

			}
		} catch (Exception ex) {
			// Exceptions are caught and logged, because one escaping run() would cancel the Timer.
			log.error("error on UpdateCount class while updaing value for atempt count "
					+ ex);
		}

	}

}
