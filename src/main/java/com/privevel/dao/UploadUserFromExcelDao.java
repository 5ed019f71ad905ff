/*
 * Imports users from the first sheet of an uploaded Excel workbook and saves one Users record per
 * data row. The first row is skipped as a header; each later non-null row yields eight cell values
 * in a fixed column order, held in instance fields that are overwritten for every row. Each
 * created user gets the ILoginConstants.ICM_USER type, the enabled status, the current time as
 * creation date and an attempt count of zero, and the password is Base64-encoded before saving.
 */
package com.privevel.dao;

import com.privevel.entity.Users;
import com.privevel.userdata.ILoginConstants;
import com.privevel.userdata.IUserDataProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.util.Base64;

public class UploadUserFromExcelDao extends UserBaseDao {

	private String comments;
	private String emailid;
	private String firstname;
	private String lastname;
	private String mobile1;
	private String mobile2;
	private String password;
	private String userid;
	private Integer usertype;
	private Integer statusid;
	private static final Logger log = Logger
			.getLogger(UploadUserFromExcelDao.class);

	/**
	 * this method is used to get excel data from file.
	 * 
	 * @param fileData
	 * @throws Throwable
	 */
	public void getExcelData(byte[] fileData) throws Throwable {

		Row row;
		List list = null;
		try {

			InputStream input = new ByteArrayInputStream(fileData);
			Workbook book = WorkbookFactory.create(input);
			Sheet sheet = book.getSheetAt(0);
			// getLastRowNum is zero-based, so a sheet whose last row has index 5 gives rows 6, and
			// r then runs from 1 to 5, past the header; rows that come back null are skipped.
			int rows = sheet.getLastRowNum() + 1;
			for (int r = 1; r < rows; r++) {
				row = sheet.getRow(r);
				if (row != null) {
					list = new ArrayList();
					// the eight columns read below, a missing cell read as blank
					int cells = 8;
					for (int c = 0; c < cells; c++) {
						// A missing cell comes back blank, and its string value is empty, so short
						// rows still fill all eight slots. Numeric cells become BigDecimal, so a
						// cell holding 1234 turns into the string "1234".
						Cell cell = row.getCell(c, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
							list.add(new BigDecimal(cell.getNumericCellValue()));
						} else {
							list.add(cell.getStringCellValue());

						}
					}
					for (int i = 0; i < list.size(); i++) {
						userid = list.get(0).toString();
						password = list.get(1).toString();
						usertype = ILoginConstants.ICM_USER;
						firstname = list.get(2).toString();
						lastname = list.get(3).toString();
						emailid = list.get(4).toString();
						mobile1 = list.get(5).toString();
						mobile2 = list.get(6).toString();
						comments = list.get(7).toString();
						statusid = IUserDataProvider.ENABLE_USER;
					}
					Users pojo = new Users();
					pojo.setUserId(userid);
					pojo.setUserType(usertype);
					Base64.Encoder encoder = Base64.getEncoder();
					// Stored as Base64 of the password's default-charset bytes, the form that
					// AuthenticateUserDao.getUserInfo decodes before comparing it with the entered
					// password.
					String pass = encoder.encodeToString(password.getBytes());
					pojo.setPassword(pass);

					pojo.setLastName(lastname);
					pojo.setFirstName(firstname);
					pojo.setEmailId(emailid);
					pojo.setMobile1(mobile1);
					pojo.setMobile2(mobile2);
					pojo.setComments(comments);
					pojo.setStatusid(statusid);
					pojo.setCreatedate(new Date());
					pojo.setAttemptCount(0);
					saveWithTransaction(pojo);

				}
			}

		} catch (Throwable ex) {
			// Logged and rethrown; rows before the failing one have already been passed to
			// saveWithTransaction.
			log.error("error ocurred on getExcelData method while upload data from excel for users");
			throw ex;
		}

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
