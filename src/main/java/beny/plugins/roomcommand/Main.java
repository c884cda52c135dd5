/*
 * Lets room owners switch chat commands and respecting off per room, storing each room's list of
 * switched-off options in a `cmd_room` column of `rooms`, separated by semicolons. On emulator
 * load it adds that column and a permission column, registers default texts and the
 * `cmd_room.options` config list, and installs the `:room` command. getRoomDisables and
 * saveRoomDisables share `_roomCache`, which is filled on first read and emptied when the room
 * unloads. The talk and respect handlers read that list to cancel ":"-prefixed commands whose keys
 * match a switched-off option, or to cancel a respect.
 */
package beny.plugins.roomcommand;

import beny.plugins.roomcommand.commands.RoomCommand;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.rooms.RoomUserAction;
import com.eu.habbo.habbohotel.users.DanceType;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.outgoing.rooms.users.RoomUserActionComposer;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorConfigUpdatedEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.rooms.RoomUnloadedEvent;
import com.eu.habbo.plugin.events.users.UserRespectedEvent;
import com.eu.habbo.plugin.events.users.UserTalkEvent;

import gnu.trove.map.hash.THashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main extends HabboPlugin implements EventListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);
    /**
     * Entries live until the room unloads. saveRoomDisables writes here before the database, so
     * this map is what both handlers read. Synchronized, as events arrive on several threads.
     */
    private Map<Integer, String[]> _roomCache = Collections.synchronizedMap(new THashMap<>());

    @Override
    public void onEnable() throws Exception
    {
        Emulator.getPluginManager().registerEvents(this, this);

        // If the plugin is enabled after the emulator is already up, the load setup runs here at
        // once; the null event is safe because onEmulatorLoaded never reads its argument.
        if (Emulator.isReady && !Emulator.isShuttingDown)
            this.onEmulatorLoaded(null);
    }

    @Override
    public void onDisable() throws Exception
    {

    }

    /**
     * Returns the room's switched-off options, from the cache when present, otherwise from the
     * database, caching the result only when a row was found.
     */
    public String[] getRoomDisables(int roomId)
    {
        // One read, so an unload between a check and a get cannot return null.
        String[] cached = this._roomCache.get(roomId);

        if (cached != null)
            return cached;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT `cmd_room` FROM `rooms` WHERE `id` = ?"))
        {
            statement.setInt(1, roomId);

            ResultSet set = statement.executeQuery();

            // With no row for the id, nothing is cached, and the empty array below is returned.
            if (set.next())
            {
                // Splitting an empty column gives one empty entry, not an empty array, so callers
                // must skip blank entries (onUserTalkEvent does) and an "unset" room has length 1.
                String[] disables = set.getString("cmd_room").split(";");
                set.close();
                this._roomCache.put(roomId, disables);
                return disables;
            }
        }
        catch (SQLException e)
        {
        }

        // Reached when there is no row or when the query throws. The exception is swallowed and
        // nothing is cached, so the next call queries again.
        return new String[0];
    }

    /**
     * Stores the list for the room; returns false only when the UPDATE throws, and both callers in
     * RoomCommand ignore the result.
     */
    public boolean saveRoomDisables(int roomId, String[] options)
    {
        // The cache is written first, so even if the UPDATE fails the new list stays in effect
        // until the room unloads, after which the stored value is read back.
        this._roomCache.put(roomId, options);

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("UPDATE `rooms` SET  `cmd_room` = ? WHERE `id` = ?"))
        {
            // For example, ["cmd_push", "respect"] is stored as "cmd_push;respect", which
            // getRoomDisables splits back into the same two entries.
            statement.setString(1, String.join(";", options));
            statement.setInt(2, roomId);
            statement.execute();
        }
        catch (SQLException e)
        {
            return false;
        }

        return true;
    }

    /**
     * Adds the `cmd_room` column with an empty default; returns false on any SQL error, for
     * example when the column already exists on a later start.
     */
    private static boolean alterRoomTable()
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE `rooms` ADD  `cmd_room` VARCHAR(1024) NOT NULL DEFAULT  ''"))
        {
            statement.execute();
        }
        catch (SQLException e)
        {
            return false;
        }

        return true;
    }

    /**
     * The permission name, the ENUM value list and the default are inserted into the statement
     * text exactly as given; it returns true only when the column was actually added.
     */
    private static boolean registerPermission(String permission, String types, String defaultVal)
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + permission + "` ENUM(  " + types + " ) NOT NULL DEFAULT  '" + defaultVal + "'"))
        {
            statement.execute();
        }
        catch (SQLException e)
        {
            return false;
        }

        return true;
    }

    @EventHandler
    public void onRoomUnloadedEvent(RoomUnloadedEvent event)
    {
        // Dropping the entry keeps the cache limited to loaded rooms; the next read for this room
        // goes back to the database.
        this._roomCache.remove(event.room.getId());
    }

    @EventHandler
    public void onUserRespectedEvent(UserRespectedEvent event)
    {
        // The room is taken from the giver's room unit, so the giver's room decides whether
        // respect is allowed.
        String[] disables = this.getRoomDisables(event.from.getRoomUnit().getRoom().getId());

        if (Arrays.asList(disables).contains(Emulator.getTexts().getValue("cmd_room.input.respect")))
        {
            // The event is cancelled, and the handler then applies the respect effects itself:
            // point counters on both users, the thumbs-up action, both achievements, un-idling and
            // stopping the giver's dance.
            event.setCancelled(true);

            event.habbo.getHabboStats().respectPointsReceived++;
            event.from.getHabboStats().respectPointsGiven++;
            event.from.getHabboStats().respectPointsToGive--;
            event.from.getHabboInfo().getCurrentRoom().sendComposer(new RoomUserActionComposer(event.from.getRoomUnit(), RoomUserAction.THUMB_UP).compose());
            AchievementManager.progressAchievement(event.from, Emulator.getGameEnvironment().getAchievementManager().getAchievement("RespectGiven"));
            AchievementManager.progressAchievement(event.habbo, Emulator.getGameEnvironment().getAchievementManager().getAchievement("RespectEarned"));
            event.from.getHabboInfo().getCurrentRoom().unIdle(event.from);
            event.from.getHabboInfo().getCurrentRoom().dance(event.from.getRoomUnit(), DanceType.NONE);
        }
    }

    @EventHandler
    public void onUserTalkEvent(UserTalkEvent event)
    {
        // Only messages that start with ":" are treated as commands; other chat passes untouched.
        if (!event.chatMessage.getMessage().toLowerCase().startsWith(":"))
            return;

        // The first word after the colon is the command key, for example ":Push bob" gives "push".
        // A bare ":" gives an empty first word, which matches no non-empty key below.
        String[] commandBits = event.chatMessage.getMessage().toLowerCase().substring(1).split(" ");
        String[] disables = this.getRoomDisables(event.chatMessage.getHabbo().getRoomUnit().getRoom().getId());

        for (String option : disables)
        {
            // Blank entries, such as the one left by splitting an empty column, are skipped. Each
            // remaining option's keys come from the text "commands.keys." plus the option name.
            if (option.length() >= 1)
                for (String key : Emulator.getTexts().getValue("commands.keys." + option).split(";"))
                    if (key != null && key.length() > 0)
                        if (commandBits[0].equalsIgnoreCase(key))
                        {
                            // The first matching key is named in the whisper and the chat is
                            // cancelled; no further options are checked.
                            event.chatMessage.getHabbo().whisper(Emulator.getTexts().getValue("cmd_room.message.disabled").replace("%option%", key));
                            event.setCancelled(true);
                            return;
                        }
        }
    }

    @EventHandler
    public void onEmulatorLoaded(EmulatorLoadedEvent event)
    {
        // The result is ignored, so a column that already exists does not stop the setup.
        alterRoomTable();

        boolean reloadPermissions = registerPermission("cmd_room", "'0', '1', '2'", "0");

        // The permission list is reloaded only when the column was newly added, so the new
        // `cmd_room` rank value is known.
        if (reloadPermissions)
            Emulator.getGameEnvironment().getPermissionsManager().reload();

        Emulator.getTexts().register("commands.description.cmd_room", ":room [option] [enable/disable]");
        Emulator.getTexts().register("commands.keys.cmd_room", "room");

        Emulator.getTexts().register("cmd_room.input.all", "all");
        Emulator.getTexts().register("cmd_room.input.list", "list");
        Emulator.getTexts().register("cmd_room.input.enable", "enable");
        Emulator.getTexts().register("cmd_room.input.disable", "disable");
        Emulator.getTexts().register("cmd_room.input.respect", "respect");

        Emulator.getTexts().register("cmd_room.errors.invalid_usage", "Invalid usage. Use :room [option] [enable/disable]. Use :room list for options");
        Emulator.getTexts().register("cmd_room.errors.invalid_option", "Invalid option. Available: %avail%");
        Emulator.getTexts().register("cmd_room.errors.no_rights", "You do not have rights in this room");

        Emulator.getTexts().register("cmd_room.message.completed.enabled", "enabled");
        Emulator.getTexts().register("cmd_room.message.completed.disabled", "disabled");
        Emulator.getTexts().register("cmd_room.message.completed", "%option% is now %state%");

        Emulator.getTexts().register("cmd_room.message.disabled", "%option% is disabled by room owner");

        Emulator.getTexts().register("cmd_room.message.list", "Room options:");
        Emulator.getTexts().register("cmd_room.message.list.enabled", "%option% - Enabled");
        Emulator.getTexts().register("cmd_room.message.list.disabled", "%option% - Disabled");

        // Each entry is an option that `:room` can switch. Entries starting with "cmd_" are
        // command permission names, whose typed keys are looked up under "commands.keys."; other
        // entries, like "respect", are used as typed.
        Emulator.getConfig().register("cmd_room.options", "cmd_enable;cmd_push;cmd_pull;respect");

        this.reloadCommands();
    }

    @EventHandler
    public void onEmulatorConfigUpdatedEvent(EmulatorConfigUpdatedEvent event)
    {
        // Before the emulator is ready, onEmulatorLoaded will install the command, so a config
        // reload here is skipped.
        if (!Emulator.isReady)
            return;

        this.reloadCommands();
    }

    private void reloadCommands()
    {
        try
        {
            // A new RoomCommand is built on each call, so keys changed in the
            // "commands.keys.cmd_room" text take effect after a config update. Any exception is
            // only logged.
            CommandHandler.addCommand(new RoomCommand(this, "cmd_room", Emulator.getTexts().getValue("commands.keys.cmd_room").split(";")));
        }
        catch (Exception ex)
        {
            LOGGER.error(ex.toString());
        }
    }

    @Override
    public boolean hasPermission(Habbo habbo, String permission)
    {
        // Always false for every user and permission.
        return false;
    }

}
