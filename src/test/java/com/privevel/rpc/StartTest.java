package com.privevel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.List;

import org.junit.Test;

public class StartTest {

	@Test
	public void deployedApplicationServesRpcHandlerOverAmf() throws Exception {
		AMFConnection connection = WebAppServer.connect();
		try {
			assertEquals("hibernateenable", connection.call("rpcHandler.returnDsType"));
			assertTrue(connection.call("rpcHandler.getRoleList") instanceof List);
		} finally {
			connection.close();
		}
	}
}
