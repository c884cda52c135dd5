// Stand-in for the emulator's texts and settings: key/value rows of one table, plus registered defaults.
package com.eu.habbo.core;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationManager
{
    private final Map<String, String> _values = new HashMap<>();
    private final String _table;

    public ConfigurationManager(String table) throws SQLException
    {
        this._table = table;
        this.load();
    }

    // Rows of the table are read over the current values.
    public void load() throws SQLException
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             ResultSet set = connection.createStatement().executeQuery("SELECT `key`, `value` FROM " + this._table))
        {
            while (set.next())
                this._values.put(set.getString(1), set.getString(2));
        }
    }

    public String getValue(String key)
    {
        return this._values.getOrDefault(key, "");
    }

    public void register(String key, String value)
    {
        this._values.putIfAbsent(key, value);
    }
}
