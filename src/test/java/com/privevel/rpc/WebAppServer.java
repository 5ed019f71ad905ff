package com.privevel.rpc;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Deploys src/main/webapp in an embedded Tomcat on 127.0.0.1, once for all tests, as the
 * container does: the listener, the init servlet and the message broker start from web.xml.
 */
public final class WebAppServer {

	private static Tomcat tomcat;

	private WebAppServer() {
	}

	public static synchronized void start() throws Exception {
		if (tomcat != null) {
			return;
		}
		Tomcat server = new Tomcat();
		server.setBaseDir(new File("target/tomcat-test").getAbsolutePath());
		// Port 0 lets the system pick a free port, and connect reads the real one back with
		// getLocalPort.
		server.setPort(0);
		server.getConnector().setProperty("address", "127.0.0.1");
		server.setAddDefaultWebXmlToWebapp(false);
		Context context = server.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		// No jar is scanned for TLDs or web fragments.
		context.getJarScanner().setJarScanFilter((type, name) -> false);
		server.start();
		tomcat = server;
	}

	/** An AMF connection to the message broker of the deployed application, typed replies allowed. */
	public static AMFConnection connect() throws Exception {
		start();
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		// Typed replies may only deserialize into classes under com.privevel.
		validator.addAllowClassPattern("com\\.privevel\\..*");
		// The serialization context is held per thread, so the validator covers calls made from
		// this thread.
		SerializationContext context = SerializationContext.getSerializationContext();
		context.setDeserializationValidator(validator);
		AMFConnection connection = new AMFConnection();
		connection.connect("http://127.0.0.1:" + tomcat.getConnector().getLocalPort()
				+ "/messagebroker/amf", context);
		return connection;
	}
}
