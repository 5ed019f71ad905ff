package com.privevel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import flex.messaging.io.amf.client.AMFConnection;

import com.privevel.entity.Users;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Assume;
import org.junit.Test;

public class StartTest {

	@Test
	public void deployedApplicationServesRpcHandlerOverAmf() throws Exception {
		// Every call in this test goes through the AMF endpoint of the deployed application rather
		// than a local RpcHandler.
		AMFConnection connection = WebAppServer.connect();
		try {
			assertEquals("hibernateenable", connection.call("rpcHandler.returnDsType"));
			assertTrue(connection.call("rpcHandler.getRoleList") instanceof List);
		} finally {
			connection.close();
		}
	}

	@Test
	public void attemptCountsAreResetOnceAfterMidnight() throws Throwable {
		WebAppServer.start();
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// in the hour after a real UTC midnight this run's timer may have reset already, and in
		// an hour's last minute the shifted hour may end during the test
		Assume.assumeTrue(hour != 0 && now.get(Calendar.MINUTE) < 59);
		Users user = DatabaseAdministrationTest.user(new RpcHandler(), Db.unique("n"), 0, "pass1234", null);
		TimeZone zone = TimeZone.getDefault();
		// a zone in which it is now the hour after midnight, for the started timer
		TimeZone.setDefault(TimeZone.getTimeZone(hour > 12 ? "GMT+" + (24 - hour) : "GMT-" + hour));
		try {
			Db.update("update users set attemptcount=2 where id=?", user.getId());
			// Gives the timer started with the server a chance to run. The second wait shows it
			// does not reset again within the same hour.
			Thread.sleep(1500);
			assertEquals(0, ((Number) Db.value("select attemptcount from users where id=?", user.getId())).intValue());
			Db.update("update users set attemptcount=2 where id=?", user.getId());
			Thread.sleep(1500);
			assertEquals(2, ((Number) Db.value("select attemptcount from users where id=?", user.getId())).intValue());
		} finally {
			// Restored even on failure, because the default zone is shared by every later test in
			// this JVM.
			TimeZone.setDefault(zone);
		}
	}
}
