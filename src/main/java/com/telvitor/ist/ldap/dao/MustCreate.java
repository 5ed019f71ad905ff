/*
 * Makes sure, on construction, that an Active Directory domain has three custom string attributes
 * and a main organizational unit, and creates whichever are missing. The constructor opens one
 * LdapContext and reads every AttributeDefinition binding name from the schema. For each of
 * userType, userStatus and userRoles that is absent, it calls createAttribute, which adds the
 * attributeSchema entry and then calls modifyAttributes to let the User class hold it. Last, it
 * searches the domain's organizational units and creates the one named by the mainou property if
 * none matches. Any failure is only logged.
 */
package com.telvitor.ist.ldap.dao;

import com.privevel.dao.PropertyUtil;

import java.util.ArrayList;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

import org.apache.log4j.Logger;

public class MustCreate {

	private static final Logger logger = Logger.getLogger(MustCreate.class);
	
	public MustCreate(){
		
			// With dc1 "corp" and dc2 "local" this gives "dc=corp,dc=local"; a missing property
			// makes toString throw, which lands in the catch below.
			String searchbase = "dc=".concat(PropertyUtil.getInstance().getMap().get("dc1").toString()).concat(",dc=").concat(PropertyUtil.getInstance().getMap().get("dc2").toString());
			String filter = "(objectCategory=organizationalunit)";
			LdapContext ctx=null;
			// One flag serves all four checks, so each found branch resets it to false; the
			// not-found branch leaves it false, so the next check starts clean either way.
			boolean exist  = false;
			try {
				ctx = new LdapConnection().getContext();
				 DirContext schemactx = ctx.getSchema("");
			        ArrayList<String> schemaNames = new ArrayList<String>();
			        // Collecting the names once lets each of the three checks below be a plain
			        // scan of strings instead of a new directory call.
			        NamingEnumeration<?> schemaentries = schemactx.listBindings("AttributeDefinition");
			       	while ( schemaentries.hasMore() ) {
			            Binding df = (Binding) schemaentries.next();
			             String schemaName = df.getName();    
			            schemaNames.add(schemaName);
			           
			        }
			       	
			       
			       // The match uses equals, so it is case-sensitive: "usertype" would not count as
			       // present and creation would be tried.
			       for (String schemaName : schemaNames) {
			    	   
			    	   if(schemaName.equals("userType")){
			    		   exist = true;
			    		   break;
			    	   }
			    	   
					
				}
			       
			       if(exist){
			    	   logger.info("userType attribute exist in active directory");
			    	   exist = false;
			       }else {
			    	   // A NamingException here jumps straight to the catch, so the remaining
			    	   // attributes and the OU step are skipped for this run.
			    	   createAttribute(ctx, "userType", "1.2.840.113556.1.4.7000.201" );
			       }
			       
			       for (String schemaName : schemaNames) {
			    	   
			    	   if(schemaName.equals("userStatus")){
			    		   exist = true;
			    		   break;
			    	   }
			    	   
					
				}
			       
			       if(exist){
			    	   logger.info("userStatus attribute exist in active directory");
			    	   exist = false;
			       }else {
			    	   createAttribute(ctx, "userStatus", "1.2.840.113556.1.4.7000.202" );
			       }
			    		   
			       
			       for (String schemaName : schemaNames) {
			    	   
			    	   if(schemaName.equals("userRoles")){
			    		   exist = true;
			    		   break;
			    	   }
			    	   
					
				}
			       
			       if(exist){
			    	   logger.info("userRoles attribute exist in active directory");
			    	   exist = false;
			       }else {
			    	   createAttribute(ctx, "userRoles", "1.2.840.113556.1.4.7000.204" );
			       }
				
				SearchControls ctls = new SearchControls();
	            ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	            
	              // Subtree scope returns every organizational unit under the domain, named
	              // relative to searchbase, so a nested unit carries extra RDNs and never equals
	              // the single "OU=name" form.
	              NamingEnumeration answer = ctx.search( searchbase, filter ,
	                      ctls );
	              
	              while ( answer.hasMoreElements() ) {
	            	  Binding df = (Binding) answer.next();
		             String ourname = df.getName();
		        
		           
	            	 String rName = "OU=".concat(PropertyUtil.getInstance().getMap().get("mainou").toString());
	            	 // The match ignores case against "OU=" plus the configured name, since the
	            	 // OU is created with lowercase "ou="; no break, so scanning always runs
	            	 // to the end.
	            	 if(ourname.equalsIgnoreCase(rName)){
	            		 exist = true;
	            	 }
	            	 
					
				}
	              
	              if(exist){
            		  logger.info(PropertyUtil.getInstance().getMap().get("mainou").toString().concat(" organizationalunit alreday exists in your domain controller "));
            	  }else {
            		  // The true flag makes attribute ids case-insensitive, so "objectclass" here
            		  // matches the directory's objectClass.
            		  Attributes attributes = new BasicAttributes(true);
            		  Attribute objclass=new BasicAttribute("objectclass");
            	        objclass.add("top");
            	        objclass.add("organizationalUnit");
            	        attributes.put(objclass);
            		  // The unit is created directly under the same dc1/dc2 domain that was
            		  // searched, e.g. "ou=Users,dc=corp,dc=local" for mainou "Users".
            		  ctx.createSubcontext( "ou=".concat(PropertyUtil.getInstance().getMap().get("mainou").toString()).concat(",dc=").concat(PropertyUtil.getInstance().getMap().get("dc1").toString()).concat(",dc=").concat(PropertyUtil.getInstance().getMap().get("dc2").toString()),attributes);
            		  logger.info(PropertyUtil.getInstance().getMap().get("mainou").toString().concat(" organaztion unit is created in your domain controller"));
            		  
            	  }
	              
	       
			            ctx.close();
			           

				
			} catch (Throwable e) {
			
				 // Catching Throwable means the constructor never throws, so callers cannot tell
				 // from it whether setup completed.
				 logger.error("errror ocurred while creating attribute and defalt ou in active directory for user management"+e);
				
			}

	}
	
	
	/**
	 * Builds the schema entry at e.g. "CN=userType,CN=Schema,CN=Configuration,DC=corp,DC=local" as
	 * a single-valued, non-system string attribute, then links it to the User class; any directory
	 * rejection propagates as NamingException.
	 */
	public void createAttribute(LdapContext ctx, String attributeName, String attributeId) throws NamingException{
		
		Attributes attributes = new BasicAttributes(true);
		  attributes.put("cn", attributeName);
		  attributes.put("lDAPDisplayName", attributeName);
		  attributes.put("adminDisplayName", attributeName);
		  attributes.put("attributeID", attributeId);
		  attributes.put("attributeSyntax","2.5.5.12");//oid for string
		  attributes.put("oMSyntax","64");// will be 64 for string
		   attributes.put("isSingleValued","TRUE");
		   attributes.put("systemOnly","FALSE");
		  attributes.put("searchFlags","1");
		  // The same description text is set for every attribute created here, whatever its name.
		  attributes.put("adminDescription", "it defines user type like iAgent,CtiUser,ThirdPartyUser" );//sets default description to the attribute
		  attributes.put("objectCategory","CN=Attribute-Schema,CN=Schema,CN=Configuration,DC=".concat(PropertyUtil.getInstance().getMap().get("dc1").toString()).concat(",DC=").concat(PropertyUtil.getInstance().getMap().get("dc2").toString()));
		  attributes.put("objectClass", "attributeSchema");
		  ctx.createSubcontext("CN=" + attributeName + ",CN=Schema,CN=Configuration,DC=".concat(PropertyUtil.getInstance().getMap().get("dc1").toString()).concat(",DC=").concat(PropertyUtil.getInstance().getMap().get("dc2").toString()), attributes);
		
		
		  modifyAttributes(ctx,  attributeName);
		
	}

	/**
	 * Runs a cache reload, the mayContain addition, then a second reload, so the new
	 * attributeSchema entry is reloaded before User references it and the class change is reloaded
	 * afterwards.
	 */
	public void modifyAttributes(LdapContext ctx, String attributeName) throws NamingException{
		  
		  
		  ModificationItem[] mods = new ModificationItem[1];
		  // ask the directory to reload its schema cache
		  Attribute mod3= new BasicAttribute("schemaupdatenow","1");
		  mods[0]= new ModificationItem(DirContext.REPLACE_ATTRIBUTE,mod3);
		  // The empty name targets the context's own entry rather than any schema object.
		  ctx.modifyAttributes("", mods);
		  // A fresh array is made for each request rather than reusing the earlier one.
		  mods= new ModificationItem[1];
		  // ADD_ATTRIBUTE appends this name to the User class's existing mayContain values instead
		  // of replacing them, so user entries may then carry the attribute.
		  mods[0]= new ModificationItem(DirContext.ADD_ATTRIBUTE,new BasicAttribute("mayContain",attributeName));//whichever custom attributes we want to use
		  ctx.modifyAttributes("CN=User,CN=Schema,CN=Configuration,DC=".concat(PropertyUtil.getInstance().getMap().get("dc1").toString()).concat(",DC=").concat(PropertyUtil.getInstance().getMap().get("dc2").toString()), mods);
		  mods= new ModificationItem[1];
		  mod3= new BasicAttribute("schemaupdatenow","1");
		  mods[0]= new ModificationItem(DirContext.REPLACE_ATTRIBUTE,mod3);
		  ctx.modifyAttributes("", mods);
		
		
	}
	
	
}
