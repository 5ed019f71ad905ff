-- STAND-IN for the UCCX database of the contact centre, which cannot be had here: a MariaDB
-- database holding only the table and columns that com.privevel.uccx.Resource maps.
-- Put resources in by hand, e.g.
--   INSERT INTO resource (resourceid, profileid, resourceloginid, resourcename, resourcetype,
--     active, autoavail, extension, resourceskillmapid, assignedteamid, resourcefirstname,
--     resourcelastname) VALUES (1, 1, 'agent7', 'Agent Seven', 1, 1, 1, '7007', 1, 1, 'Ann', 'Seven');

CREATE TABLE IF NOT EXISTS resource (
	resourceid INT NOT NULL,
	profileid INT NOT NULL,
	resourceloginid VARCHAR(50) NOT NULL,
	resourcename VARCHAR(50) NOT NULL,
	resourcegroupid INT,
	resourcetype SMALLINT NOT NULL,
	active BIT NOT NULL,
	autoavail BIT NOT NULL,
	extension VARCHAR(50) NOT NULL,
	orderinrg INT,
	dateinactive DATETIME,
	resourceskillmapid INT NOT NULL,
	assignedteamid INT NOT NULL,
	resourcefirstname VARCHAR(50) NOT NULL,
	resourcelastname VARCHAR(50) NOT NULL,
	PRIMARY KEY (resourceid, profileid),
	UNIQUE (active, autoavail, resourceid, profileid)
) ENGINE=InnoDB;
