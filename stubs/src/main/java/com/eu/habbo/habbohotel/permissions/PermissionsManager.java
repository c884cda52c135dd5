// Stand-in for the emulator's permissions: reads the permissions table and logs its columns.
package com.eu.habbo.habbohotel.permissions;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PermissionsManager
{
    public void reload()
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             ResultSet set = connection.createStatement().executeQuery("SELECT * FROM permissions"))
        {
            List<String> columns = new ArrayList<>();

            for (int i = 1; i <= set.getMetaData().getColumnCount(); i++)
                columns.add(set.getMetaData().getColumnName(i));

            // The emulator reloads ranks and their permissions; this stub only prints the table's
            // column names.
            System.out.println("Permissions reloaded, columns: " + String.join(", ", columns));
        }
        catch (SQLException e)
        {
            System.out.println("Permissions not reloaded: " + e.getMessage());
        }
    }
}
