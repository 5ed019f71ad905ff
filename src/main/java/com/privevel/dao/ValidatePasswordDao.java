/*
 * Checks a candidate password against the enabled creation rules stored as UserRules rows.
 * getPassword loads these rules through getRules. For each rule it compares the rule's id with the
 * rule ids read from PropertyUtil under five keys and applies the matching test: minimum length,
 * three regular-expression tests, or maximum length. The first failing rule throws its own
 * exception type; if none fails, true is returned.
 */
package com.privevel.dao;

import com.privevel.entity.UserRules;
import com.privevel.exception.AlphaNumberCharacterException;
import com.privevel.exception.MaximumPasswordLengthException;
import com.privevel.exception.MinimumPasswordLengthException;
import com.privevel.exception.NumericCharacterException;
import com.privevel.exception.PasswordAlphabetCharcterException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ValidatePasswordDao extends UserBaseDao {
	
	private final static Logger log = Logger
			.getLogger(ValidatePasswordDao.class);
	
	public boolean getPassword(String Password) throws Throwable {

		List<UserRules> list = getRules();
		
		for (UserRules userRules : list) {

			int id = userRules.getId();

			// Rule values are strings, so each length limit is parsed per rule; a rule whose id
			// matches none of the five keys is skipped.
			if ((id == Integer.parseInt(PropertyUtil.getInstance().getMap().get(
					"passwordMinLength").toString()))
					&& (userRules.getEnable().equals("Y"))) {

				// For a stored value of "8", a 7-character password throws here and an 8-character
				// one passes.
				if (Password.length() < Integer.parseInt(userRules
						.getRulesvalue())) {
					throw new MinimumPasswordLengthException(
							"Password is less than "
									+ userRules.getRulesvalue() + " Character");
				}

			}
			if ((id == Integer.parseInt(PropertyUtil.getInstance()
					.getMap().get("allowPasswordAlpahetCharacter").toString()))
					&& (userRules.getEnable().equals("Y"))) {

				// String.matches needs the whole password to match, so a rule value of "[a-z]+"
				// rejects "abc1".
				if (!(Password.matches(userRules.getRulesvalue()))) {
					throw new PasswordAlphabetCharcterException(
							"Password does not contain alphabetical value "
									+ userRules.getRulesvalue() + " Character");
				}

			}

			if ((id == Integer.parseInt(PropertyUtil.getInstance()
					.getMap().get("allowPasswordNumericCharacter").toString()))
					&& (userRules.getEnable().equals("Y"))) {

				if (!(Password.matches(userRules.getRulesvalue()))) {
					throw new NumericCharacterException(
							"Password does not contain Numerical value "
									+ userRules.getRulesvalue() + " Character");
				}

			}

			if ((id == Integer.parseInt(PropertyUtil.getInstance()
					.getMap().get("allowAlphaNumericCharacter").toString()))
					&& (userRules.getEnable().equals("Y"))) {

				if (!(Password.matches(userRules.getRulesvalue()))) {
					throw new AlphaNumberCharacterException(
							"Password does not contain alpha numerical value value "
									+ userRules.getRulesvalue() + " Character");
				}

			}
			if ((id == Integer.parseInt(PropertyUtil.getInstance()
					.getMap().get("passwordMaxLength").toString()))
					&& (userRules.getEnable().equals("Y"))) {
				if (Password.length() > Integer.parseInt(userRules
						.getRulesvalue())) {
					throw new MaximumPasswordLengthException(
							"Password is greater than "
									+ userRules.getRulesvalue() + " Character");
				}
			}
			
		}
		// Reached when every loaded rule passes, including when no rules were loaded at all.
		return true;
	}
	
	public List<UserRules> getRules(){
		Session session = null;
		List<UserRules> list = new ArrayList<UserRules>();
		try{
			session = getSession();
			// Only rules with usedfor 'creation' and enable 'Y' are loaded.
			Query qry = session.createQuery("from UserRules where usedfor='creation' and enable='Y'");
			list = qry.list();
		}	
		catch (Exception ex) {
			log.error("error on getRules in ValidatePasswordDao class while getting rules from database...");
			// The exception is rethrown after logging. The finally block still closes the session,
			// and cleanSession accepts the null left when getSession fails.
			throw ex;
		}finally{
			cleanSession(session);
		}
		return list;
		
	}

	@Override
	public void deleteWithTransaction(Object object) throws Throwable {
		
	}

	@Override
	public Object mergeWithTransaction(Object object) throws Throwable {
		return null;
	}

	@Override
	public void persistWithTransaction(Object object) throws Throwable {
		
	}

}
