/*
 * Runs the `:room` chat command, which lists, switches on or switches off the options in the
 * `cmd_room.options` config for the caller's current room. The list is available to anyone in the
 * room; changes need room rights. Each change rebuilds the room's switched-off list and saves it
 * through Main, which updates the shared cache that the talk and respect handlers read.
 */
package beny.plugins.roomcommand.commands;

import beny.plugins.roomcommand.Main;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * ":room <option> [enable|disable]". params[0] is the command word, params[1] the option and
 * params[2] the optional state.
 */
public class RoomCommand extends Command
{
    /**
     * Gives the command the same cache and database access that the event handlers use.
     */
    private final Main _main;

    public RoomCommand(Main main, String permission, String[] keys)
    {
        super(permission, keys);

        this._main = main;
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception
    {
        Habbo habbo = gameClient.getHabbo();

        // Returning false when the user, room unit or room is missing leaves the handling to the
        // caller.
        if (habbo == null)
            return false;

        if (habbo.getRoomUnit() == null)
            return false;

        Room room = habbo.getRoomUnit().getRoom();

        if (room == null)
            return false;

        // Only the command word was given, so there is no option to act on.
        if (params.length < 2)
        {
            habbo.whisper(Emulator.getTexts().getValue("cmd_room.errors.invalid_usage"));
            return true;
        }

        String[] options = Emulator.getConfig().getValue("cmd_room.options").split(";");
        String[] roomDisables = this._main.getRoomDisables(room.getId());

        if (params[1].equalsIgnoreCase(Emulator.getTexts().getValue("cmd_room.input.list")))
        {
            List<String> lines = new ArrayList<>();
            lines.add(Emulator.getTexts().getValue("cmd_room.message.list"));

            for (String option : options)
            {
                // Each option is shown with the first of its command keys when it starts with
                // "cmd_", for example "push - Disabled" when "cmd_push" is stored and its first
                // key is "push".
                lines.add(Emulator.getTexts().getValue("cmd_room.message.list." + (Arrays.asList(roomDisables).contains(option) ? "disabled" : "enabled")).replace("%option%",
                        option.startsWith("cmd_") ? Emulator.getTexts().getValue("commands.keys." + option).split(";")[0] : option));
            }

            habbo.alert(String.join("\n", lines));
            return true;
        }

        // Listing needs no rights, but every change below does.
        if (!room.hasRights(habbo))
        {
            habbo.whisper(Emulator.getTexts().getValue("cmd_room.errors.no_rights"));
            return true;
        }


        if (params[1].equalsIgnoreCase(Emulator.getTexts().getValue("cmd_room.input.all")))
        {
            // This is the default when no valid state word is given. An unset room (one blank
            // entry, length 1) becomes all disabled; a room with two or more stored entries
            // becomes all enabled.
            boolean newState = roomDisables.length > 1;

            if (params.length > 2)
            {
                // A third word other than the enable or disable text is ignored, and the default
                // above is kept.
                if (params[2].equalsIgnoreCase(Emulator.getTexts().getValue("cmd_room.input.enable")))
                    newState = true;
                else if (params[2].equalsIgnoreCase(Emulator.getTexts().getValue("cmd_room.input.disable")))
                    newState = false;
            }

            // Enabling stores an empty list; disabling stores every configured option, replacing
            // anything stored before.
            this._main.saveRoomDisables(room.getId(), newState ? new String[0] : options);

            habbo.whisper(Emulator.getTexts().getValue("cmd_room.message.completed")
                    .replace("%option%", Emulator.getTexts().getValue("cmd_room.input.all"))
                    .replace("%state%", Emulator.getTexts().getValue("cmd_room.message.completed." + (newState ? "enabled" : "disabled"))));
        }
        else
        {
            for (String option : options)
            {
                // An option matches by its own name or, for "cmd_" options, by its first command
                // key only.
                if (params[1].equalsIgnoreCase(option) || (option.startsWith("cmd_") && params[1].equalsIgnoreCase(Emulator.getTexts().getValue("commands.keys." + option).split(";")[0])))
                {
                    // By default the option toggles: a stored (disabled) option becomes enabled,
                    // and any other becomes disabled.
                    boolean newState = Arrays.asList(roomDisables).contains(option);

                    if (params.length > 2)
                    {
                        if (params[2].equalsIgnoreCase(Emulator.getTexts().getValue("cmd_room.input.enable")))
                            newState = true;
                        else if (params[2].equalsIgnoreCase(Emulator.getTexts().getValue("cmd_room.input.disable")))
                            newState = false;
                    }

                    // Removing the option and then adding it back only when disabling keeps it at
                    // most once in the list. Other entries, including a blank one, are kept as
                    // they were.
                    List<String> newOptions = Arrays.stream(roomDisables).filter(x -> !x.equals(option)).collect(Collectors.toList());

                    if (!newState)
                        newOptions.add(option);

                    this._main.saveRoomDisables(room.getId(), newOptions.toArray(new String[]{}));

                    habbo.whisper(Emulator.getTexts().getValue("cmd_room.message.completed")
                            .replace("%option%", option.startsWith("cmd_") ? Emulator.getTexts().getValue("commands.keys." + option).split(";")[0] : option)
                            .replace("%state%", Emulator.getTexts().getValue("cmd_room.message.completed." + (newState ? "enabled" : "disabled"))));
                    return true;
                }
            }

            // No option matched, so the reply lists every accepted word: the list and all inputs,
            // then each option as it would be typed.
            List<String> avail = new ArrayList<>();

            avail.add(Emulator.getTexts().getValue("cmd_room.input.list"));
            avail.add(Emulator.getTexts().getValue("cmd_room.input.all"));

            for (String option : options)
                avail.add(option.startsWith("cmd_") ? Emulator.getTexts().getValue("commands.keys." + option).split(";")[0] : option);

            habbo.whisper(Emulator.getTexts().getValue("cmd_room.errors.invalid_option").replace("%avail%", String.join(", ", avail)));
        }

        return true;
    }
}
