-- Schema of the user-management database: the tables of the seven entities and the seven
-- password rules that userInfo.properties names by id. The rules ship disabled.

CREATE TABLE IF NOT EXISTS users (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	userid VARCHAR(50),
	usertype INT NOT NULL DEFAULT 0,
	password VARCHAR(255),
	firstname VARCHAR(50),
	lastname VARCHAR(50),
	emailid VARCHAR(100),
	comments VARCHAR(255),
	mobile1 VARCHAR(50),
	mobile2 VARCHAR(50),
	statusid INT NOT NULL DEFAULT 1,
	userroles VARCHAR(50),
	createdate DATETIME,
	passwordchangeddate DATETIME,
	lastpassword VARCHAR(255),
	passwordbolckeddate DATETIME,
	attemptcount INT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS roles (
	roleid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	rolename VARCHAR(50),
	creationdate DATETIME
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS roles_rights (
	rightid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	rightname VARCHAR(50) NOT NULL UNIQUE
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS role_Right_map (
	roleid INT NOT NULL,
	rightid INT NOT NULL,
	PRIMARY KEY (roleid, rightid)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS user_rules (
	Id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	rulesdesc VARCHAR(100),
	rulesvalue VARCHAR(50),
	enable VARCHAR(1),
	usedfor VARCHAR(50)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS statuschangedetails (
	Id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	userid VARCHAR(50),
	statusfrom INT,
	statusto INT,
	statuschangedate DATETIME
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS userlogindetails (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	userid VARCHAR(50),
	status VARCHAR(255),
	logindate DATETIME
) ENGINE=InnoDB;

INSERT IGNORE INTO user_rules (Id, rulesdesc, rulesvalue, enable, usedfor) VALUES
	(1, 'Maximum password attempts', '3', 'N', 'validation'),
	(2, 'Password expiry in months', '3', 'N', 'validation'),
	(3, 'Minimum password length', '6', 'N', 'creation'),
	(4, 'Maximum password length', '20', 'N', 'creation'),
	(5, 'Password must hold a letter', '.*[a-zA-Z].*', 'N', 'creation'),
	(6, 'Password must hold a digit', '.*[0-9].*', 'N', 'creation'),
	(7, 'Password must hold letters and digits', '(?=.*[a-zA-Z])(?=.*[0-9]).*', 'N', 'creation');
