// Stand-in for the emulator: boots, loads plugins by their plugin.json and reads console lines from stdin.
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorConfigUpdatedEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.rooms.RoomUnloadedEvent;
import com.eu.habbo.plugin.events.users.UserRespectedEvent;
import com.eu.habbo.plugin.events.users.UserTalkEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class Emulator
{
    public static boolean isReady;
    public static boolean isShuttingDown;

    private static final GameEnvironment _gameEnvironment = new GameEnvironment();
    private static final Map<Integer, Room> _rooms = new HashMap<>();
    private static final Map<String, Habbo> _habbos = new HashMap<>();
    private static Database _database;
    private static ConfigurationManager _texts;
    private static ConfigurationManager _config;
    private static PluginManager _pluginManager;

    public static void main(String[] args) throws Exception
    {
        boot();

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            try
            {
                console(line);
            }
            catch (Exception e)
            {
                System.out.println("Console error: " + e);
            }
        }
    }

    public static void boot() throws Exception
    {
        isReady = false;
        _rooms.clear();
        _habbos.clear();
        // The emulator reads its database settings from config.ini; this stub takes system
        // properties instead, falling back to a local habbo database.
        _database = new Database(System.getProperty("db.url", "jdbc:mariadb://localhost/habbo"), System.getProperty("db.user", "habbo"), System.getProperty("db.password", "habbo"));
        _texts = new ConfigurationManager("emulator_texts");
        _config = new ConfigurationManager("emulator_settings");
        _pluginManager = new PluginManager();
        _pluginManager.loadPlugins();
        isReady = true;
        _pluginManager.fireEvent(new EmulatorLoadedEvent());
    }

    public static void console(String line) throws Exception
    {
        String[] words = line.split(" ", 4);

        switch (words[0])
        {
            case "say" ->
            {
                Habbo habbo = enter(words[1], words[2]);

                if (!_pluginManager.fireEvent(new UserTalkEvent(new RoomChatMessage(words[3], habbo))).isCancelled() && !CommandHandler.handleCommand(habbo.getClient(), words[3]))
                    habbo.getHabboInfo().getCurrentRoom().show(habbo + ": " + words[3]);
            }
            case "respect" ->
            {
                Habbo from = enter(words[1], words[2]);
                Habbo habbo = enter(words[1], words[3]);

                if (!_pluginManager.fireEvent(new UserRespectedEvent(habbo, from)).isCancelled())
                {
                    habbo.getHabboStats().respectPointsReceived++;
                    from.getHabboStats().respectPointsGiven++;
                    from.getHabboStats().respectPointsToGive--;
                    habbo.getHabboInfo().getCurrentRoom().show(from + " gives " + habbo + " respect");
                }

                System.out.println(from + ": " + from.getHabboStats() + "; " + habbo + ": " + habbo.getHabboStats());
            }
            case "unload" ->
            {
                Room room = _rooms.remove(Integer.parseInt(words[1]));

                if (room != null)
                    _pluginManager.fireEvent(new RoomUnloadedEvent(room));
            }
            case "reload" ->
            {
                _texts.load();
                _config.load();
                _pluginManager.fireEvent(new EmulatorConfigUpdatedEvent());
            }
            default -> System.out.println("Unknown console command: " + words[0]);
        }
    }

    // The user is made and the room loaded, with its owner, on first use.
    private static Habbo enter(String roomId, String username) throws Exception
    {
        int id = Integer.parseInt(roomId);

        if (!_rooms.containsKey(id))
        {
            try (Connection connection = _database.getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT owner_name FROM rooms WHERE id = ?"))
            {
                statement.setInt(1, id);
                ResultSet set = statement.executeQuery();
                _rooms.put(id, new Room(id, set.next() ? set.getString(1) : ""));
            }
        }

        Habbo habbo = _habbos.computeIfAbsent(username, Habbo::new);
        habbo.enterRoom(_rooms.get(id));
        return habbo;
    }

    public static PluginManager getPluginManager()
    {
        return _pluginManager;
    }

    public static Database getDatabase()
    {
        return _database;
    }

    public static ConfigurationManager getTexts()
    {
        return _texts;
    }

    public static ConfigurationManager getConfig()
    {
        return _config;
    }

    public static GameEnvironment getGameEnvironment()
    {
        return _gameEnvironment;
    }
}
