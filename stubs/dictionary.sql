-- Stand-in for the maker's database server: the dictionary views that the queries read, created
-- in an H2 database. Each table describes the stand-in itself; add rows to describe another.
SET NON_KEYWORDS VALUE;

CREATE VIEW all_users AS SELECT user_name AS username FROM information_schema.users;

CREATE TABLE v$version (banner VARCHAR(200));
INSERT INTO v$version VALUES ('H2 Database Release ' || H2VERSION() || ' - Production');

CREATE TABLE v$option (parameter VARCHAR(64), value VARCHAR(64));
INSERT INTO v$option VALUES ('Real Application Clusters', 'FALSE');

CREATE TABLE v$parameter (name VARCHAR(80), value VARCHAR(512));
INSERT INTO v$parameter VALUES ('db_name', LOWER(DATABASE()));
INSERT INTO v$parameter VALUES ('compatible', H2VERSION());

CREATE TABLE gv$instance (host_name VARCHAR(64), instance_name VARCHAR(16));
INSERT INTO gv$instance VALUES ('localhost', LOWER(DATABASE()));
