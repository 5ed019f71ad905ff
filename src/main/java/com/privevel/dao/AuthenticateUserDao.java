package com.privevel.dao;

import com.privevel.entity.UserRules;
import com.privevel.entity.Users;
import com.privevel.exception.MaximumAttemptsException;
import com.privevel.exception.PasswordBlockedException;
import com.privevel.exception.PasswordExpiredException;
import com.privevel.exception.PasswordNotMatchedException;
import com.privevel.exception.UserDeletedException;
import com.privevel.exception.UserDisabledException;
import com.privevel.exception.UserInfoNotMatchedException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

import java.util.Base64;

/**
 * Authenticates a user against the Users table, applying the status checks and enabled validation
 * rules. Every refusal is recorded through LoginDetailsDao before its exception is thrown.
 */
public class AuthenticateUserDao extends UserBaseDao {

	private static final Logger log = Logger
			.getLogger(AuthenticateUserDao.class);

	/**
	 * this method is used to get the userInformation from database. in this
	 * method ldap is not comming into picture. this method use only during the
	 * ldap authentication off
	 * 
	 * @param userId
	 * @param password
	 * @return userInfoList
	 * @throws PasswordExpiredException
	 * @throws PasswordBlockedException
	 * @throws MaximumAttemptsException
	 * @throws PasswordNotMatchedException
	 * @throws UserInfoNotMatchedException
	 * @throws IOException
	 * @throws UserDeletedException
	 * @throws UserDisabledException
	 * 
	 */
	public List<Users> getUserInfo(String userId, String password)
			throws PasswordExpiredException, PasswordBlockedException,
			MaximumAttemptsException, PasswordNotMatchedException,
			UserInfoNotMatchedException, IOException, UserDeletedException,
			UserDisabledException
	{

		// initialize the variable
		List<Users> userInfoList = new ArrayList<Users>();
		Users user = null;
		List<Users> userList = new ArrayList<Users>();
		// All users are loaded and compared in memory ignoring case. If several rows match, the
		// last in list order wins. A null userId matches nothing and ends in
		// UserInfoNotMatchedException.
		Session session = getSession();
		String sql = "from Users";
		Query query = session.createQuery(sql);
		userList = query.list();
		for (Users users : userList)
		{
			if (users.getUserId().equalsIgnoreCase(userId))
			{
				user = users;
			}
		}
		List<UserRules> ruleList = getRules();
		if (user == null)
		{
			LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
			loginDetailsDao.saveLoginDetials(userId,
					"UserID and Password does not exist in database");
			throw new UserInfoNotMatchedException(
					"UserID and Password does not exist in database");

		} else
		{
			// Status ids are read from userInfo.properties. A missing key makes toString throw
			// NullPointerException.
			if (user != null)
			{
				// check weather the satus is enable or not in the database
				if (user.getStatusid() == Integer.parseInt(PropertyUtil
						.getInstance().getMap().get("enableId").toString()))
				{

					// checking rules are available and their validation are
					if (ruleList.size() > 0)
					{
						// Each rule is visited in turn. A match succeeds either through the expiry
						// rule or, failing that, on reaching the last rule. A mismatch fails
						// either through the max-attempt rule or on the last rule.
						for (UserRules userRules : ruleList)
						{
							// && binds tighter than ||, so this reads as (cti user with a
							// non-empty password) or (iagent user).
							if (user.getUserType() == Integer.parseInt(PropertyUtil
									.getInstance().getMap().get("cti_Users")
									.toString())
									&& !user.getPassword().equals("")
									|| user.getUserType() == Integer.parseInt(PropertyUtil
											.getInstance().getMap()
											.get("iagent_Users").toString()))
							{
								// generating the password
								Base64.Decoder decoder = Base64.getMimeDecoder();
								// The stored password is Base64 text. The MIME decoder skips line
								// separators, and the comparison after it is exact and
								// case-sensitive.
								byte[] decodedPassword = decoder
										.decode(user.getPassword());
								String dCodePass = new String(decodedPassword);

								// checking whether the password is matched or
								// not.

								if (password.equals(dCodePass))
								{
									// checking password expiry rules are ally or
									// not
									if (userRules
											.getId()
											.intValue() == Integer
											.parseInt(PropertyUtil
													.getInstance().getMap()
													.get("passwordExpiryDate")
													.toString())
											&& userRules.getEnable().equals("Y"))
									{
										// checkForExpiry either returns the user and logs a
										// success or throws. The break stops a later rule from
										// logging a second success.
										userInfoList = checkForExpiry(user,
												session);
										break;
									} else if (userRules == ruleList.get(ruleList.size() - 1))
									{
										// the last rule, and none was the expiry rule: one success
										loginService(user.getUserId());
										// The reference comparison with the last element makes
										// this run only once the loop reaches the final rule.
										userInfoList.add(user);
									}

								} else
								{
									// checking whether the password max attempt
									// rules are ally or not
									if (userRules.getId().intValue() == Integer
											.parseInt(PropertyUtil
													.getInstance()
													.getMap()
													.get("passwordMaximumAttempt")
													.toString())
											&& userRules.getEnable().equals("Y"))
									{
										// maxAttempt always throws, so a mismatch never goes past
										// this rule. The rule value must parse as an int.
										maxAttempt(Integer.parseInt(userRules
												.getRulesvalue()), user,
												session);
									} else if (userRules == ruleList.get(ruleList.size() - 1))
									{
										// the last rule, and none was the max-attempt rule
										LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
										loginDetailsDao.saveLoginDetials(
												user.getUserId(),
												"Password does not matched from database");
										throw new PasswordNotMatchedException(
												"Password does not matched from database");
									}

								}
							} else if (user.getUserType() == Integer
									.parseInt(PropertyUtil.getInstance().getMap()
											.get("cti_Users").toString())
									&& user.getPassword().equals("")
									|| user.getUserType() == Integer.parseInt(PropertyUtil
											.getInstance().getMap()
											.get("thirdParty_Users").toString()))
							{

								// Blank-password cti users and third-party users pass without any
								// password comparison.
								userInfoList.add(user);

							}
						}
					}
					// checking if the rules are not present in database then
					// actual ststus is enable
					// so we get directly data from the database
					else
					{
						// With no enabled rules, only the password is compared. Success is logged
						// directly here, not through loginService.
						Base64.Decoder decoder = Base64.getMimeDecoder();
						byte[] decodedPassword = decoder.decode(user
								.getPassword());
						String dCodePass = new String(decodedPassword);
						if (password.equals(dCodePass))
						{
							userInfoList.add(user);
							LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
							loginDetailsDao.saveLoginDetials(userId, "Login Sucessful");
						} else
						{
							LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
							loginDetailsDao.saveLoginDetials(user.getUserId(),
									"Password does not matched from database");
							throw new PasswordNotMatchedException(
									"Password does not matched from database");

						}

					}
				}
				// when the user status is deleted, it comes to this block
				else if (user.getStatusid() == Integer.parseInt(PropertyUtil
						.getInstance().getMap().get("deletedId").toString()))
				{

					// throw user deleted exception
					LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
					loginDetailsDao.saveLoginDetials(user.getUserId(),
							"Your are deleted from User Management system");
					throw new UserDeletedException(
							"Your are deleted from User Management system");
				}
				// when the user status is disabled, it comes to this block
				else if (user.getStatusid() == Integer.parseInt(PropertyUtil
						.getInstance().getMap().get("disableId").toString()))
				{
					// throw user disableexception
					LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
					loginDetailsDao.saveLoginDetials(user.getUserId(),
							"Your are disabled from user management system");
					throw new UserDisabledException(
							"Your are disabled from user management system");
				}
				// when the user status is password expired, it comes to this
				// block
				else if (user.getStatusid() == Integer.parseInt(PropertyUtil
						.getInstance().getMap().get("passwordexpiredId")
						.toString()))
				{
					// throw password expiered exception
					LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
					loginDetailsDao.saveLoginDetials(user.getUserId(),
							"Your password is expired contact your administartor");
					throw new PasswordExpiredException(
							"Your password is expired contact your administartor");
				}
				// when the user status is password blocked, it comes to this
				// block
				else if (user.getStatusid() == Integer.parseInt(PropertyUtil
						.getInstance().getMap().get("passwordblockedId")
						.toString()))
				{
					// throw password blocked exception
					LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
					loginDetailsDao.saveLoginDetials(user.getUserId(),
							"Your password is bloced contact your administartor");
					throw new PasswordBlockedException(
							"Your password is bloced contact your administartor");
				}

			}
		}
		// A status matching none of the configured ids, or a user type matching no branch, returns
		// an empty list without an exception.
		cleanSession(session);

		return userInfoList;

	}

	/**
	 * This matches userId exactly in the query, unlike the case-insensitive scan in getUserInfo.
	 * The session is closed in every case.
	 */
	public List<Users> getUserdetail(String userId) throws Throwable
	{
		List<Users> userList = new ArrayList<Users>();
		Session session = getSession();
		try
		{
			String sql = "from Users where userId=:userId";
			Query query = session.createQuery(sql);
			query.setParameter("userId", userId);
			userList = query.list();

		} catch (Exception ex)
		{
			log.error("error on getUsers  roles from database...");
			throw ex;
		} finally
		{
			cleanSession(session);
		}
		return userList;

	}

	/**
	 * this method is used to check maximum number of attempts of user. it is
	 * called when the given password does not match the password stored in
	 * database. if the attempt count has reached the given rule value then the
	 * status id is set to passwordblocked and the maximum attempts exception is
	 * thrown, else the attempt count is incremented by one and the password not
	 * matched exception is thrown
	 * 
	 * @param attempt
	 * @param user
	 * @param session
	 * @throws PasswordNotMatchedException
	 * @throws MaximumAttemptsException
	 */
	public void maxAttempt(int attempt, Users user, Session session)
			throws PasswordNotMatchedException, MaximumAttemptsException
	{
		// compare the attempt count against maximum attempts
		if (user.getAttemptCount() < attempt)
		{
			// increases the count by 1 and again comeout the exception
			int acount = user.getAttemptCount();
			// Example with a rule value of 3: stored counts 0, 1 and 2 become 1, 2 and 3, each
			// time with PasswordNotMatchedException. The next failure, at count 3, blocks the
			// password.
			acount = acount + 1;
			String sqlUpdate = "update Users set attemptcount="
					+ acount
					+ " where userid=:userid";
			Query q = getSession().createQuery(sqlUpdate);
			q.setParameter("userid", user.getUserId());
			q.executeUpdate();
			LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
			loginDetailsDao.saveLoginDetials(user.getUserId(),
					"Password does not matched from database from max attempts");
			throw new PasswordNotMatchedException(
					"Password does not matched from database from max attempts ");
		} else
		{
			// update the password status to blocked and throws the maximum
			// attempt exceptiom
			Date d = new Date();
			// The block time is written as text in "yyyy-MM-dd HH:mm:ss" form.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String fDate = df.format(d);
			String sqlUpdate = "update Users set statusid= "
					+ PropertyUtil.getInstance().getMap()
							.get("passwordblockedId").toString()
					+ ",passwordbolckeddate='" + fDate + "' where userid=:userid";
			Query q = getSession().createQuery(sqlUpdate);
			q.setParameter("userid", user.getUserId());
			q.executeUpdate();
			LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
			loginDetailsDao.saveLoginDetials(user.getUserId(),
					"You count is finished and your password is blocked");
			throw new MaximumAttemptsException(
					"You count is finished and your password is blocked");

		}
	}

	/**
	 * this method is used to check password expiry. the expiry date is
	 * computed from the later of the creation date and the password changed
	 * date
	 * 
	 * @param users
	 * @param session
	 * @return userInfo
	 * @throws PasswordExpiredException
	 * @throws PasswordBlockedException
	 * 
	 */
	public List<Users> checkForExpiry(Users users, Session session)
			throws PasswordExpiredException, PasswordBlockedException
	{

		// initialize the variables
		List<Users> userInfo = new ArrayList<Users>();
		int passwordExpiryDay = 0;
		Date createdDate = null;
		Date passwordChangedDate = null;
		Date actualDate = null;
		List<UserRules> rulesList = getRules();
		for (UserRules userRules : rulesList)
		{
			// Without an enabled rule of id 2, passwordExpiryDay stays 0. The expiry then equals
			// the base date, so the password counts as expired.
			if (userRules.getId().intValue() == 2)
			{
				passwordExpiryDay = Integer.parseInt(userRules.getRulesvalue());
				break;
			}
		}
		// get createdDate and password changed date
		createdDate = users.getCreatedate();
		passwordChangedDate = users.getPasswordchangeddate();
		// The base is the later of the creation and change dates. createDate must not be null.
		if (passwordChangedDate != null)
		{
			// final actual date is decided
			if (createdDate.compareTo(passwordChangedDate) < 0)
			{
				actualDate = passwordChangedDate;
			} else
			{
				actualDate = createdDate;
			}
		} else
		{
			actualDate = createdDate;
		}
		// The rule value counts months. A value of 3 adds three calendar months, and Calendar
		// clamps the day, so a base on the 31st lands on the last day of a shorter month.
		Calendar cal = Calendar.getInstance();
		cal.setTime(actualDate);
		// number of months are added to actualDate
		cal.add(Calendar.MONTH, passwordExpiryDay);
		// get current date
		Date nowDate = new Date();
		// get the result date
		Date expiryDate = cal.getTime();
		// check whether now date is before to expiry or not
		if (expiryDate.compareTo(nowDate) > 0)
		{
			// The password is valid only while expiry is strictly after now. Equal counts as
			// expired.
			loginService(users.getUserId());
			userInfo.add(users);
		} else
		{
			// expire the password
			Date d = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String fDate = df.format(d);
			// The expired status reuses the passwordbolckeddate column for its timestamp.
			String sqlUpdate = "update Users set statusid= "
					+ PropertyUtil.getInstance().getMap().get("passwordexpiredId")
							.toString() + ",passwordbolckeddate='" + fDate
					+ "' where userid=:userid";
			Query q = getSession().createQuery(sqlUpdate);
			q.setParameter("userid", users.getUserId());
			q.executeUpdate();
			LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
			loginDetailsDao.saveLoginDetials(users.getUserId(), "Password is expired");
			throw new PasswordExpiredException(
					"Password is Expired contact your system administrator");
		}
		return userInfo;
	}

	/**
	 * Only validation rules with enable 'Y' are returned. The session is closed before returning,
	 * even on error.
	 */
	public List<UserRules> getRules()
	{
		Session session = null;
		// intialize the variable

		List<UserRules> list = new ArrayList<UserRules>();
		try
		{
			session = getSession();
			Query query = session
					.createQuery("from UserRules where usedfor='validation' and enable='Y'");
			// get the rules from db
			list = query.list();
		} catch (Exception ex)
		{
			log.error("error on getRules in ValidateUserDao class while getting rules from database...");
			throw ex;
		} finally
		{
			cleanSession(session);
		}
		return list;
	}

	/**
	 * Records a successful login and always returns "loggedIn".
	 */
	public String loginService(final String userid)
	{
		LoginDetailsDao loginDetailsDao = new LoginDetailsDao();
		loginDetailsDao.saveLoginDetials(userid, "Login Sucessful");

		return "loggedIn";
	}

	public void logOutService()
	{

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

	@Override
	public void cleanSession(Session session)
	{
		// A null or already closed session is ignored. clear runs before flush, so pending entity
		// changes are discarded. The HQL updates above execute immediately and are not affected.
		if (session != null && session.isOpen())
		{
			session.clear();
			session.flush();
			session.close();
		}
	}
}
