-- STAND-IN for the ICM database of the contact centre, which cannot be had here: a MariaDB
-- database holding only the tables and columns that com.privevel.icm.Agent and Person map.
-- Put agents in by hand, e.g.
--   INSERT INTO t_Person (PersonID, FirstName, LastName) VALUES (1, 'Ann', 'Lee');
--   INSERT INTO t_Agent (SkillTargetID, PersonID, PeripheralNumber) VALUES (5001, 1, '1234');

CREATE TABLE IF NOT EXISTS t_Person (
	PersonID INT NOT NULL PRIMARY KEY,
	FirstName VARCHAR(50),
	LastName VARCHAR(50)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS t_Agent (
	SkillTargetID INT NOT NULL PRIMARY KEY,
	PersonID INT NOT NULL,
	AgentDeskSettingsID INT NOT NULL DEFAULT 0,
	ScheduleID INT NOT NULL DEFAULT 0,
	PeripheralID INT NOT NULL DEFAULT 0,
	EnterpriseName VARCHAR(50),
	PeripheralNumber VARCHAR(50),
	ConfigParam VARCHAR(255),
	Description VARCHAR(255),
	Deleted CHAR(1) DEFAULT 'N',
	PeripheralName VARCHAR(50),
	TemporaryAgent CHAR(1) DEFAULT 'N',
	AgentStateTrace CHAR(1) DEFAULT 'N',
	SupervisorAgent CHAR(1) DEFAULT 'N',
	ChangeStamp INT NOT NULL DEFAULT 0,
	UserDeletable CHAR(1) DEFAULT 'Y'
) ENGINE=InnoDB;
