/*
 * STAND-IN for Active Directory, which cannot be had here. A small LDAPS server built on the
 * UnboundID in-memory directory that does, for the calls the Security code makes, what Active
 * Directory does: it keeps DNs with upper-case attribute types, gives entries an objectCategory,
 * takes passwords as quoted UTF-16LE unicodePwd, accepts schema refreshes on the root DSE, returns
 * distinguishedName and lists the attributeSchema entries as attribute types of the schema.
 * Nothing is canned: every answer comes from what the client stored. Not for production.
 *
 * Usage: ActiveDirectoryStandIn <userInfo.properties>
 * It reads ldapUrl (port), adminUser, adminPassword, certStore and dc from that file, writes a
 * self-signed certificate for 127.0.0.1 and localhost, and the trust store at certStore.
 */
package standin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyDNRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchEntry;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ModifyDNRequest;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;
import com.unboundid.util.ssl.cert.ManageCertificates;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class ActiveDirectoryStandIn extends InMemoryOperationInterceptor {

	private static final String SCHEMA_ENTRY = "cn=schema";

	private final String schemaBase;

	private InMemoryDirectoryServer server;

	private ActiveDirectoryStandIn(String domainDN) {
		schemaBase = "CN=Schema,CN=Configuration," + domainDN;
	}

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			settings.load(in);
		}
		StringBuilder domain = new StringBuilder();
		for (String part : settings.getProperty("dc").split("\\.")) {
			domain.append(domain.length() == 0 ? "" : ",").append("DC=").append(part);
		}
		String domainDN = domain.toString();
		int port = URI.create(settings.getProperty("ldapUrl")).getPort();
		File trustStore = new File(settings.getProperty("certStore"));
		trustStore.getAbsoluteFile().getParentFile().mkdirs();
		File keyStore = new File(trustStore.getAbsoluteFile().getParentFile(), "ad-keystore.jks");
		char[] storePassword = "stand-in".toCharArray();
		if (!keyStore.exists()) {
			ResultCode created = ManageCertificates.main(null, System.out, System.err,
					"generate-self-signed-certificate", "--keystore", keyStore.getPath(),
					"--keystore-password", "stand-in", "--keystore-type", "JKS", "--alias", "server",
					"--subject-dn", "CN=localhost", "--subject-alternative-name-dns", "localhost",
					"--subject-alternative-name-ip-address", "127.0.0.1", "--days-valid", "3650");
			if (created != ResultCode.SUCCESS) {
				throw new IllegalStateException("no certificate: " + created);
			}
		}
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, storePassword);
		}
		KeyStore trusted = KeyStore.getInstance("JKS");
		trusted.load(null, null);
		trusted.setCertificateEntry("ad-stand-in", keys.getCertificate("server"));
		try (OutputStream out = new FileOutputStream(trustStore)) {
			trusted.store(out, storePassword);
		}

		ActiveDirectoryStandIn standIn = new ActiveDirectoryStandIn(domainDN);
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(domainDN);
		config.setSchema(null);
		config.addAdditionalBindCredentials(settings.getProperty("adminUser"), settings.getProperty("adminPassword"));
		SSLUtil ssl = new SSLUtil(new KeyStoreKeyManager(keyStore, storePassword, "JKS", "server"),
				new TrustAllTrustManager());
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPSConfig("LDAPS",
				InetAddress.getByName("127.0.0.1"), port, ssl.createSSLServerSocketFactory(), null));
		config.addInMemoryOperationInterceptor(standIn);
		standIn.server = new InMemoryDirectoryServer(config);
		standIn.server.add(new Entry(domainDN, new Attribute("objectClass", "top", "domain"),
				new Attribute("dc", settings.getProperty("dc").split("\\.")[0])));
		standIn.server.add(new Entry("CN=Configuration," + domainDN, new Attribute("objectClass", "top", "container")));
		standIn.server.add(new Entry(standIn.schemaBase, new Attribute("objectClass", "top", "dMD")));
		standIn.server.add(new Entry("CN=User," + standIn.schemaBase, new Attribute("objectClass", "top", "classSchema"),
				new Attribute("lDAPDisplayName", "user")));
		standIn.server.startListening();
		System.out.println("Active Directory stand-in listening on 127.0.0.1:" + port + " for " + domainDN);
	}

	/** A DN written as Active Directory writes it: upper-case attribute types. */
	private static String adName(String dn) throws LDAPException {
		if (dn == null || dn.isEmpty()) {
			return dn;
		}
		RDN[] rdns = new DN(dn).getRDNs();
		RDN[] upper = new RDN[rdns.length];
		for (int i = 0; i < rdns.length; i++) {
			upper[i] = adRdn(rdns[i]);
		}
		return new DN(upper).toString();
	}

	private static RDN adRdn(RDN rdn) {
		String[] names = rdn.getAttributeNames().clone();
		for (int i = 0; i < names.length; i++) {
			names[i] = names[i].toUpperCase();
		}
		return new RDN(names, rdn.getByteArrayAttributeValues());
	}

	/** The plain text of a unicodePwd value: a double-quoted UTF-16LE string. */
	private static String password(byte[] unicodePwd) {
		String quoted = new String(unicodePwd, StandardCharsets.UTF_16LE);
		// Strips the first and last characters without checking they are quotes; Active Directory
		// rejects a unicodePwd value that is not enclosed in double quotes.
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public void processAddRequest(InMemoryInterceptedAddRequest request) throws LDAPException {
		Entry entry = request.getRequest().toEntry();
		Entry stored = new Entry(adName(entry.getDN()), entry.getAttributes());
		if (!stored.hasAttribute("objectCategory")) {
			if (stored.hasObjectClass("user")) {
				// The short names person and organizationalUnit are stored as the value here,
				// whereas Active Directory stores objectCategory as the DN of the class's schema
				// entry.
				stored.addAttribute("objectCategory", "person");
			} else if (stored.hasObjectClass("organizationalUnit")) {
				stored.addAttribute("objectCategory", "organizationalUnit");
			}
		}
		if (stored.hasAttribute("unicodePwd")) {
			stored.setAttribute("userPassword", password(stored.getAttributeValueBytes("unicodePwd")));
			stored.removeAttribute("unicodePwd");
		}
		request.setRequest(new AddRequest(stored));
	}

	@Override
	public void processModifyRequest(InMemoryInterceptedModifyRequest request) throws LDAPException {
		if (request.getRequest().getDN().isEmpty()) {
			// schemaUpdateNow on the root DSE: the schema is always current here
			throw new LDAPException(ResultCode.SUCCESS);
		}
		List<Modification> modifications = new ArrayList<Modification>();
		for (Modification modification : request.getRequest().getModifications()) {
			if (modification.getAttributeName().equalsIgnoreCase("unicodePwd")) {
				modifications.add(new Modification(ModificationType.REPLACE, "userPassword",
						password(modification.getValueByteArrays()[0])));
			} else {
				modifications.add(modification);
			}
		}
		request.setRequest(new ModifyRequest(request.getRequest().getDN(), modifications));
	}

	@Override
	public void processModifyDNRequest(InMemoryInterceptedModifyDNRequest request) throws LDAPException {
		ModifyDNRequest modifyDN = request.getRequest().duplicate();
		modifyDN.setNewRDN(adRdn(new RDN(modifyDN.getNewRDN())).toString());
		modifyDN.setNewSuperiorDN(adName(modifyDN.getNewSuperiorDN()));
		request.setRequest(modifyDN);
	}

	@Override
	public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
		if (request.getRequest().getBaseDN().equalsIgnoreCase(SCHEMA_ENTRY)) {
			// the subschema entry: the standard attribute types and one per attributeSchema entry
			List<String> types = new ArrayList<String>();
			for (AttributeTypeDefinition standard : Schema.getDefaultStandardSchema().getAttributeTypes()) {
				types.add(standard.toString());
			}
			for (SearchResultEntry definition : server.search(schemaBase, SearchScope.ONE,
					"(objectClass=attributeSchema)").getSearchEntries()) {
				// Every added attribute is reported as a single-valued Directory String whatever
				// syntax its attributeSchema entry holds, unlike Active Directory, which reports
				// the stored syntax.
				types.add("( " + definition.getAttributeValue("attributeID") + " NAME '"
						+ definition.getAttributeValue("lDAPDisplayName")
						+ "' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE )");
			}
			Entry schema = new Entry(SCHEMA_ENTRY, new Attribute("objectClass", "top", "subschema"),
					new Attribute("attributeTypes", types));
			request.sendSearchEntry(schema);
			throw new LDAPException(ResultCode.SUCCESS);
		}
	}

	@Override
	public void processSearchEntry(InMemoryInterceptedSearchEntry result) {
		Entry entry = result.getSearchEntry().duplicate();
		if (entry.getDN().isEmpty()) {
			entry.setAttribute("subschemaSubentry", SCHEMA_ENTRY);
		} else {
			entry.removeAttribute("userPassword");
			entry.setAttribute("distinguishedName", entry.getDN());
		}
		result.setSearchEntry(entry);
	}
}
