/*
 * Manages user and organizational-unit entries in an Active Directory tree through JNDI. It
 * creates, lists, reads, updates, moves and deletes users, and lists, creates, renames and deletes
 * the OUs that serve as roles. Each public operation takes its own context from the shared
 * LdapConnection and closes it in a finally block, except getUsersInfo and refreshSchema, which
 * use a context the caller owns and leave it open. DNs are built from the mainou, dc1 and dc2
 * properties, and a user sits either directly under mainou or under a role OU nested in it.
 * Lookups by account name go through getUsersInfo, whose distinguishedName result drives the
 * update, delete and password-reset calls.
 */
package com.telvitor.ist.ldap.dao;

import com.privevel.dao.PropertyUtil;
import com.privevel.entity.Roles;
import com.privevel.entity.Users;
import com.privevel.exception.UserExistRoleException;
import com.privevel.userdata.ILoginConstants;

import java.util.ArrayList;
import java.util.List;

import javax.naming.Binding;
import javax.naming.ContextNotEmptyException;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public class LdapManager {
	
	/**
	 * Each method takes a fresh context from this per call and closes that context itself.
	 */
	LdapConnection ldapConnection=new LdapConnection();
	/**
	 * These are Active Directory userAccountControl bit flags, OR-ed together below; for example
	 * UF_NORMAL_ACCOUNT | UF_DONT_EXPIRE_PASSWD is 0x10200, written as the decimal string 66048.
	 */
	private static final int UF_PASSWD_NOTREQD = 0X0020;
	
	static final int UF_ACCOUNTDISABLE = 0X0002;
    private static final int UF_NORMAL_ACCOUNT = 0X0200;
    private static final int UF_PASSWORD_EXPIRED=0x800000;
    private static final int UF_DONT_EXPIRE_PASSWD = 0X10000;
    
    private static final Logger log=Logger.getLogger(LdapManager.class);
	
	
	
	public void addLdapUser(Users pojo)throws Throwable{
		
		LdapContext ldapContext=null;
		
		String userId=pojo.getUserId();	
		String commonName=pojo.getFirstName()+" "+pojo.getLastName();
		String firstName=pojo.getFirstName();
		String lastName=pojo.getLastName();
		int userType=pojo.getUserType();
		String newUserType="";
		String userRoles=pojo.getRoleId();
		int userStatus=pojo.getStatusid();
		String emailId=pojo.getEmailId();
		String comments=pojo.getComments();
		String homePhone=pojo.getMobile1();
		String mobile=pojo.getMobile2();
		
		String userName="";	
		
		try{
			ldapContext=this.ldapConnection.getContext();
				// A null role, or one equal to mainou, puts the user directly under mainou, and
				// any other role adds an ou level. For example, role Sales with names X and Y
				// gives cn=X Y,ou=Sales,ou=<mainou>,dc=<dc1>,dc=<dc2>. The two conditions are
				// exact complements, so exactly one DN is built.
				if(pojo.getRoleId()==null||pojo.getRoleId().equals(PropertyUtil.getInstance().getMap().get("mainou").toString())){					
					 // Rdn.escapeValue escapes characters such as commas and plus signs in the
					 // common name, so a name containing them stays one RDN instead of splitting
					 // the DN.
					 userName = "cn=" + Rdn.escapeValue(commonName) + ",ou=" + PropertyUtil.getInstance().getMap().get("mainou").toString() + ",dc=" + PropertyUtil.getInstance().getMap().get("dc1").toString() + ",dc=" + PropertyUtil.getInstance().getMap().get("dc2").toString();					
				}
				
				if(pojo.getRoleId()!=null && !pojo.getRoleId().equals(PropertyUtil.getInstance().getMap().get("mainou").toString())){
					 userName = "cn=" + Rdn.escapeValue(commonName) + ",ou=" + Rdn.escapeValue(pojo.getRoleId()) + ",ou=" + PropertyUtil.getInstance().getMap().get("mainou").toString() + ",dc=" + PropertyUtil.getInstance().getMap().get("dc1").toString() + ",dc=" + PropertyUtil.getInstance().getMap().get("dc2").toString();
				}
		
		
		// Create the container first, set all the required objectclass attrs
	    Attributes attrs = new BasicAttributes(false);	    
	    Attribute objclass = new BasicAttribute("objectClass");
	    objclass.add("top");
	    objclass.add("person");
	    objclass.add("organizationalPerson");
	    objclass.add("user");
	    
	   
	    attrs.put(objclass);
	    
	    // An unknown userType leaves description as the empty string.
	    if(userType==ILoginConstants.IAGENT_USER){
	    	newUserType="IAGENT_USERS";
	    }else if(userType==ILoginConstants.ICM_USER){
	    	newUserType="CTI_USERS";
	    }else if(userType==ILoginConstants.THIRD_PARTY_USER){
	    	newUserType="THIRD_PARTY_USERS";
	    }
	    attrs.put("cn",commonName);
	    attrs.put("givenName", firstName);
	    if(lastName!=null && !"".equals(lastName)){
	    	attrs.put("sn", lastName);
	    }
	    
	    attrs.put("displayName", commonName);
	    attrs.put("description", newUserType);
	    // The domain suffix comes from the single dc property, not from dc1 and dc2, so userId u1
	    // gives u1@<dc>.
	    attrs.put("userPrincipalName", userId+"@"+PropertyUtil.getInstance().getMap().get("dc").toString());
	    attrs.put("mail", emailId);
	    attrs.put("sAMAccountName", userId);	    
	    // The initial flags are 0x800222 (8389154): a normal account that is disabled, needs no
	    // password and has an expired password, so the entry can exist before any password is set.
	    // The modify step below replaces them.
	    attrs.put("userAccountControl", Integer.toString(UF_NORMAL_ACCOUNT|UF_ACCOUNTDISABLE|UF_PASSWD_NOTREQD|UF_PASSWORD_EXPIRED));
	    
	    if(comments!=null && !"".equals(comments)){
	    	attrs.put("comment", comments);	    	
	    }
	   
	    attrs.put("homePhone", homePhone);	    
	    if(mobile!=null && !"".equals(mobile)){
	    	attrs.put("otherMobile", mobile);	    	
	    }
	    
	    attrs.put("userType", String.valueOf(userType));
	    attrs.put("userStatus", String.valueOf(userStatus));	   
	    attrs.put("userRoles", userRoles);
        
	    // Active Directory accepts unicodePwd only as the password wrapped in double quotes and
	    // encoded UTF-16LE; for example abc becomes the five characters "abc" at two bytes each,
	    // ten bytes in all.
	    String newQuotedPassword = "\"" + pojo.getPassword() + "\"";
	    byte[] newUnicodePassword = newQuotedPassword.getBytes("UTF-16LE");
        // Create the context
	    ldapContext.createSubcontext(userName, attrs).close();
        // Set the password and the final account control flags
        ModificationItem[] mods = new ModificationItem[2];        
        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("unicodePwd", newUnicodePassword));        
        // The default final flags are 0x10200 (66048), an enabled normal account whose password
        // does not expire. Both items go in one modifyAttributes call, applied only after the
        // entry exists.
        mods[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userAccountControl", Integer.toString(UF_NORMAL_ACCOUNT | UF_DONT_EXPIRE_PASSWD)));	    
	   
	    
	    // When the status equals the configured disableId, the final flags become 0x202 (514), a
	    // normal account that is disabled, the value Authenticate refuses.
	    if(pojo.getStatusid()==Integer.parseInt(PropertyUtil.getInstance().getMap().get("disableId").toString())){
	    	 mods[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userAccountControl", Integer.toString(UF_NORMAL_ACCOUNT | UF_ACCOUNTDISABLE)));
	    }
	    
	    // If this modify fails, the entry created above stays in the directory; the catch only
	    // logs and rethrows.
	    ldapContext.modifyAttributes(userName, mods);
		
		}catch(Throwable t){
			log.error("error on while create ldap user in active directory"+t);
			throw t;
		}finally{
			// The context is closed on success and on failure alike, and the exception is rethrown
			// unchanged after logging.
			if(ldapContext!=null){
				ldapContext.close();
			}
		}
		
	}
	
	
	
	
	
	
	
	/**
	 * Collects the sAMAccountName of every user object anywhere under mainou, then fetches each
	 * full entry through getUsersInfo on the same context, which costs one extra search per
	 * account.
	 */
	public List<Users> getUserList()throws Throwable{
		
		LdapContext context=null;
		 ArrayList<String> list=new ArrayList<String>();
		try{
			context=this.ldapConnection.getContext();
			String searchbase="ou="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc2").toString();
		
			// Create the search controls 		
            SearchControls searchCtls = new SearchControls();

            //Specify the attributes to return
           String returnedAtts[]={"sAMAccountName"};
            // This first search returns only sAMAccountName; the full attributes come from the
            // per-user searches.
            searchCtls.setReturningAttributes(returnedAtts);

            //Specify the search scope
            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            //specify the LDAP search filter
            String searchFilter = "(objectclass=user)";

          // Search for objects using the filter
            NamingEnumeration answer = context.search(searchbase, searchFilter, searchCtls);
//          Loop through the search results
            while (answer.hasMoreElements()) {
                SearchResult rslt = (SearchResult)answer.next();
                Attributes attrs = rslt.getAttributes();
                String user=attrs.get("sAMAccountName").toString();
                // Attribute.toString yields the ID, a colon, a space and the value, e.g.
                // "sAMAccountName: u1", so skipping past the colon and the space leaves u1.
                String userId=user.substring(user.indexOf(":")+2);
                list.add(userId);
              }
            
            // getUsersInfo uses this context, so it must finish before the finally block closes
            // it.
            List<Users> usersList=getUsersInfo(context, list);
            
            return usersList;
            
            
        	}catch(Throwable e){
			log.error("error on while getting user list in getUserList() method ");
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
	}
	
	// Escapes the LDAP filter special characters in an assertion value
	private static String escapeFilterValue(String value){
		// A null value passes through as null, so the filter string built from it reads
		// sAMAccountName=null.
		if(value==null){
			return null;
		}
		// Each special character becomes a backslash plus its two-digit hex code, so a*b(c)
		// becomes a\2ab\28c\29, and every other character is copied unchanged.
		StringBuilder sb=new StringBuilder();
		for(char c:value.toCharArray()){
			switch(c){
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
		
	
	/**
	 * The caller owns the context and must close it. The results keep the order of the input ids,
	 * with one Users per id.
	 */
	public List<Users> getUsersInfo(LdapContext context,List<String> list)throws Throwable{
		Users users;
		String filter;
		try {
			List<Users> userInfoList=new ArrayList<Users>();
		   for(String s:list){
			 // A new Users is added for every id, so an id with no match still yields an entry on
			 // which none of the setters was called.
			 users = new Users();
			 SearchControls ctls = new SearchControls();		 
			 ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			 // Requesting all attributes brings back distinguishedName and the userType,
			 // userStatus and userRoles values read below.
			 String[] attrIDs = { "*"}; // Return all attributes
			 ctls.setReturningAttributes(attrIDs);
			 // The id is escaped, so a value such as a* matches literally instead of acting as a
			 // wildcard.
			 filter = "sAMAccountName="+escapeFilterValue(s);
			 // Search entries that match the filter
			 
			 
			 
       String searchbase="ou="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",DC="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",DC="+PropertyUtil.getInstance().getMap().get("dc2").toString();
			 
			 NamingEnumeration<SearchResult> answer = context.search(searchbase, filter, ctls);
			 // Only the first match is read, and any further entries with the same account name
			 // are ignored.
			 if (answer.hasMore()) {
				 Attributes attrs = answer.next().getAttributes();
				 
				 NamingEnumeration num = attrs.getAll();
				 while (num.hasMore()) {
					 Attribute  atr = (Attribute)num.next();
					 // Each attribute gives only its first value, so a multi-valued attribute
					 // loses the rest.
					 if(atr.getID().equals("sAMAccountName")){
						 users.setUserId(atr.get().toString()); 
					 }
					 if(atr.getID().equals("userType")){
						 String userTypeText=atr.get().toString();
						 // A non-numeric userType, userStatus or userAccountControl throws
						 // NumberFormatException, which the catch logs and rethrows, so the whole
						 // list is lost.
						 users.setUserType(Integer.parseInt(userTypeText)); 
					 }
					 
					 if(atr.getID().equals("userStatus")){
						 String userStatusText=atr.get().toString();
						 users.setStatusid(Integer.parseInt(userStatusText)); 
					 }
					 
					 
					 if(atr.getID().equals("givenName")){
						 users.setFirstName(atr.get().toString());
					 }
					 if(atr.getID().equals("sn")){
						 users.setLastName(atr.get().toString()); 
					 }
					 if(atr.getID().equals("mail")){
						 users.setEmailId(atr.get().toString()); 
					 }
					 if(atr.getID().equals("comment")){
						 users.setComments(atr.get().toString());
					 }
					 if(atr.getID().equals("homePhone")){
						 users.setMobile1(atr.get().toString());
					 }
					 if(atr.getID().equals("otherMobile")){
						 users.setMobile2(atr.get().toString());
					 }
					 
					 if(atr.getID().equals("userAccountControl")){
						 users.setUserControl(Integer.parseInt(atr.get().toString()));
					 }
					 
					 if(atr.getID().equals("distinguishedName")){
						 users.setDn(atr.get().toString());
					 }
					 if(atr.getID().equals("userRoles")){
						 users.setRoleId(atr.get().toString());
					 }
					 
				 }
			 }
			 // an enumeration left open keeps the connection open after the context closes
			 answer.close();
			 userInfoList.add(users);
			 
		   }
		   return userInfoList;
		} catch (Throwable exception) {
			log.error("error ocurred while getiing user info from getUsersInfo method ");
			throw exception;
		}
		
	}

	
	
	/**
	 * Rewrites the descriptive attributes of the entry found by userid, then moves the entry if
	 * its role or name now implies a different DN.
	 */
	public void updateUserInfo(String userid,int usertype,String password,final String firstName,final String lastName,final String emailid,String comments,String mobile1,String mobile2,int statusid,String roles)throws Throwable{
		
		LdapContext context=null;
		String userDn="";
		String newUserName="";
		String newUserType="";
		List<String> list=new ArrayList<String>();
		list.add(userid);
		int userCtl=0;
		
		try{
			
			context=this.ldapConnection.getContext();
			// The DN and the current account flags come from the last matching entry. If the user
			// is not found, userDn stays empty, and the modify call below then targets the
			// empty name.
			List<Users> userInfoList=getUsersInfo(context, list);
			for(Users users:userInfoList){
				userDn=users.getDn();
				userCtl=users.getUserControl();
			}
			// This uses the same userType-to-description mapping as addLdapUser.
			if(usertype==ILoginConstants.IAGENT_USER){
		    	newUserType="IAGENT_USERS";
		    }else if(usertype==ILoginConstants.ICM_USER){
		    	newUserType="CTI_USERS";
		    }else if(usertype==ILoginConstants.THIRD_PARTY_USER){
		    	newUserType="THIRD_PARTY_USERS";
		    }
			
			// Empty comments and mobile2 values are turned into null before they serve as replace
			// values.
			if(comments==null||"".equals(comments)){
				comments=null;
			}
			
		    if(mobile2==null||"".equals(mobile2)){
		    	mobile2=null;
		    }	
		
			
		    // Specify the changes to make
	        ModificationItem[] mods = new ModificationItem[12];

	        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userType",String.valueOf(usertype)));	     
	        mods[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("givenName",firstName));
	        mods[2] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("sn",lastName));
	        mods[3] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("mail",emailid));
	        mods[4] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("comment",comments));
	        mods[5] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("homePhone",mobile1));
	        mods[6] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("otherMobile",mobile2));
	        mods[7] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userStatus",String.valueOf(statusid)));
	        mods[8] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("displayName",firstName + " " + lastName));
	        mods[9] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("description",newUserType));
	        // mods[10] holds the account flags: 514 (disabled) when statusid equals disableId, and
	        // 66048 (enabled, password never expires) when it equals enableId.
	        if(statusid==Integer.parseInt(PropertyUtil.getInstance().getMap().get("disableId").toString())){
	        	mods[10] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userAccountControl", Integer.toString(UF_NORMAL_ACCOUNT | UF_ACCOUNTDISABLE)));
	        }
	        
	        if(statusid==Integer.parseInt(PropertyUtil.getInstance().getMap().get("enableId").toString())){
	        	mods[10] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userAccountControl", Integer.toString(UF_NORMAL_ACCOUNT | UF_DONT_EXPIRE_PASSWD)));
	        }
	        mods[11] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userRoles",roles));
	        // Attributes are modified before the rename, because userDn is the entry's
	        // current DN and stops being valid once the entry moves.
	        context.modifyAttributes(userDn, mods);
	        
	        // The DN rule matches addLdapUser but uses the new names and role; changing only the
	        // last name, for example, changes the CN and so the DN.
	        if(roles==null||roles.equals(PropertyUtil.getInstance().getMap().get("mainou").toString())){
	        	newUserName="CN=" + Rdn.escapeValue(firstName+" "+lastName) + ",OU=" + PropertyUtil.getInstance().getMap().get("mainou").toString() + ",DC=" + PropertyUtil.getInstance().getMap().get("dc1").toString() + ",DC=" + PropertyUtil.getInstance().getMap().get("dc2").toString();
	        }
	        if(roles!=null && !roles.equals(PropertyUtil.getInstance().getMap().get("mainou").toString())){
	        	newUserName="CN=" + Rdn.escapeValue(firstName+" "+lastName) + ",OU=" + Rdn.escapeValue(roles) + ",OU=" + PropertyUtil.getInstance().getMap().get("mainou").toString() + ",DC=" + PropertyUtil.getInstance().getMap().get("dc1").toString() + ",DC=" + PropertyUtil.getInstance().getMap().get("dc2").toString();
	        }
	        // The comparison is an exact, case-sensitive string match, so a DN that differs from
	        // the stored one only in letter case or escaping still leads to a rename call.
	        if(!userDn.equals(newUserName)){
	        	context.rename(userDn, newUserName);	            
	        }
	        log.info("user details is modifed in active directory");
		}catch(Throwable e){
			log.error("error ocurred while updating user in updateUserInfo method "+e);
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
	}
	
	/**
	 * Finds the DN by account name and deletes that entry. Only Exception is caught and logged,
	 * while other Throwables pass through unlogged.
	 */
	public void deleteUser(String userid)throws Throwable{
		LdapContext context=null;
		String userDn="";
		List<String> list=new ArrayList<String>();
		list.add(userid);
		try{
			
			context=this.ldapConnection.getContext();
			
			List<Users>userInfoList=getUsersInfo(context, list);
			for(Users users:userInfoList){
				userDn=users.getDn();
			}
			// If the user was not found, userDn is empty and the call targets the base
			// context.
			context.destroySubcontext(userDn);
			log.info("user is deleted from active directory");			
		}catch(Exception e){
			log.error("error ocurred while deleting user from active directory");
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
		
	}

	
	/**
	 * Lists every OU at any depth under mainou as a Roles whose id is a 1-based sequence number in
	 * result order.
	 */
	public List<Roles> getLdapOuList()throws Throwable{
		LdapContext context=null;		
		List<Roles>list=new ArrayList<Roles>();
		int i=0;
		try {
			context=this.ldapConnection.getContext();
			String searchbase="ou="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc2").toString();
			String filter = "(objectCategory=organizationalunit)"; 
			 SearchControls constraints = new SearchControls(); 
			 constraints.setSearchScope(SearchControls.SUBTREE_SCOPE); 
			 NamingEnumeration results = context.search(searchbase, filter, constraints); 
			 while(results.hasMoreElements()){ 
			 // SearchResult extends Binding, so this cast holds, and the name is relative to the
			 // search base.
			 Binding binding = (Binding) results.next(); 
			 String name = binding.getName(); 
			 // The base OU itself comes back with an empty relative name and is skipped, so it
			 // never becomes a role.
			 if (!(name.equals(""))){ 
			 Roles roles=new Roles();
			 // The text after the first = becomes the role name, so ou=Sales gives Sales.
			 roles.setRolename(name.substring(name.indexOf("=")+1));
			 // These ids are only positions in this result and are not stored in the directory, so
			 // they can shift when OUs are added or removed.
			 roles.setRoleId(++i);	
			 list.add(roles);
			 } 
			 }
		} catch (Throwable e) {
			log.error("errro ocurred while getting organazational unit from active directory on getLdapOuList method"+e);
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
		
	return list;
	}
	
	/**
	 * Creates ou=<rolename> directly under mainou, with the role name escaped as one RDN value.
	 */
	public void addOu(Roles roles)throws Throwable{
		LdapContext context=null;
		
		try {
			context=this.ldapConnection.getContext();
			 Attributes attrs;
			    // The true argument makes attribute IDs case-insensitive, so objectclass here
			    // matches objectClass.
			    attrs = new BasicAttributes(true); 		    
			    Attribute objclass = new BasicAttribute("objectclass");
			    objclass.add("top"); 
			    objclass.add("organizationalUnit");
			    attrs.put(objclass);
			    context.createSubcontext("ou="+Rdn.escapeValue(roles.getRolename())+",ou="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc2").toString(), attrs).close(); 
			    log.info("new ou  is created for use as role");
		} catch (Throwable e) {
			log.error("errro ocurred while adding ou in active directory on addRoles method"+e);
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
	}	
	
	public  void deleteOu(String ouname)throws  Throwable{
		LdapContext context=null;
		try {
			String container="ou="+Rdn.escapeValue(ouname)+",ou="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",dc="+PropertyUtil.getInstance().getMap().get("dc2").toString();
			context=this.ldapConnection.getContext();
			// The directory refuses to delete an OU that still has entries under it. That
			// ContextNotEmptyException is turned into UserExistRoleException, and this path does
			// not log.
			context.destroySubcontext(container);
			log.info(ouname+" is deleted from active directory");
		}catch (ContextNotEmptyException ex){
			throw new UserExistRoleException("User exist in this role please delete user first") ;
		} 
		catch (Throwable e) {
			log.error("errro ocurred while adding ou in active directory on deleteOu method"+e);
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
	}
	
	/**
	 * Renames the role OU oldname to newname under mainou and rewrites userRoles on each user
	 * whose role was oldname.
	 */
	public void updateOu(String newname,String oldname)throws Throwable{
		LdapContext context=null;
		
		try{
			context=this.ldapConnection.getContext();
			String oldOuName="OU="+Rdn.escapeValue(oldname)+",OU="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",DC="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",DC="+PropertyUtil.getInstance().getMap().get("dc2").toString();
			String newOuName="OU="+Rdn.escapeValue(newname)+",OU="+PropertyUtil.getInstance().getMap().get("mainou").toString()+",DC="+PropertyUtil.getInstance().getMap().get("dc1").toString()+",DC="+PropertyUtil.getInstance().getMap().get("dc2").toString();
			
			// getUserList opens and closes its own context, so this call uses a second connection
			// while this one stays open. The DNs it returns are the users' current ones.
			List<Users> userList=getUserList();
			for(Users users:userList){
				// The role match is exact and case-sensitive. If one update fails, the users
				// already changed keep the new role value.
				if(users.getRoleId()!=null && users.getRoleId().equals(oldname)){
					ModificationItem[] mods = new ModificationItem[1];
			        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userRoles",newname));
			        context.modifyAttributes(users.getDn(), mods);
				}
			}
			// The rename runs last because the user DNs used above lie under the old OU and change
			// once it moves. The OU's child entries move with it.
			context.rename(oldOuName, newOuName);
			
		}catch(Throwable e){
			log.error("errro ocurred while updating ou in active directory on updateOu method"+e);
			throw e;
		}finally{
			if(context!=null){
				context.close();
			}
		}
		
		
	}
	
	
	/**
	 * Writes 1 to schemaupdatenow on the entry named by the empty name, which is the context's own
	 * entry. It uses the caller's context and leaves it open.
	 */
	public void refreshSchema(LdapContext context)throws Throwable{
		try {
			        ModificationItem[] mods = new ModificationItem[1];
			        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("schemaupdatenow", "1"));
			        context.modifyAttributes("", mods);
		} catch (Throwable t) {
			log.error("error ocurred while refreshing active directory");
			throw t;
		}
	}
	
	/**
	 * Looks up the DN by account name and replaces unicodePwd, then calls refreshSchema on the
	 * same context before that context is closed.
	 */
	public void resetLdapPassword(String userid,String password)throws Throwable{
		
		LdapContext context=null;
		String username="";
		
		try{
			context=this.ldapConnection.getContext();
			List<String> list=new ArrayList<String>();
			list.add(userid);
			List<Users> userInfoList=getUsersInfo(context, list);
			for(Users users:userInfoList){
				username=users.getDn();
			}
  
		  ModificationItem[] mods = new ModificationItem[1];
		        // This uses the same encoding as addLdapUser: the password wrapped in double
		        // quotes, at two bytes per character.
		        String newQuotedPassword = "\"" + password + "\"";
		        byte[] newUnicodePassword = newQuotedPassword.getBytes("UTF-16LE");
		        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("unicodePwd", newUnicodePassword));
		        context.modifyAttributes(username, mods);
		        // A failure here propagates even though the password change has already been
		        // applied.
		        refreshSchema(context);
		        log.info("password is updated now");
		
	}catch(Throwable ex){
		log.error("error ocurred while reset password for "+userid+" "+ex);
		throw ex;
	}finally{
		if(context!=null){
			context.close();
		}
	}
	}
	
	
}
