-- Stand-in for the emulator's own tables, in their plainest form.
CREATE TABLE rooms (id INT PRIMARY KEY, owner_name VARCHAR(50) NOT NULL);
INSERT INTO rooms VALUES (1, 'alice'), (2, 'bob');
CREATE TABLE permissions (id INT PRIMARY KEY, rank_name VARCHAR(50) NOT NULL);
INSERT INTO permissions VALUES (1, 'User');
CREATE TABLE emulator_settings (`key` VARCHAR(100) PRIMARY KEY, `value` VARCHAR(512) NOT NULL);
CREATE TABLE emulator_texts (`key` VARCHAR(100) PRIMARY KEY, `value` VARCHAR(512) NOT NULL);
INSERT INTO emulator_texts VALUES ('commands.keys.cmd_enable', 'enable;effect'), ('commands.keys.cmd_push', 'push'), ('commands.keys.cmd_pull', 'pull');
