// Stand-in for the emulator's database: a real MariaDB data source.
package com.eu.habbo.database;

import java.sql.SQLException;
import javax.sql.DataSource;
import org.mariadb.jdbc.MariaDbDataSource;

public class Database
{
    private final MariaDbDataSource _dataSource;

    public Database(String url, String user, String password) throws SQLException
    {
        // Unlike the emulator's connection pool, this data source opens a new connection on each
        // getConnection.
        this._dataSource = new MariaDbDataSource(url);
        this._dataSource.setUser(user);
        this._dataSource.setPassword(password);
    }

    public DataSource getDataSource()
    {
        return this._dataSource;
    }
}
