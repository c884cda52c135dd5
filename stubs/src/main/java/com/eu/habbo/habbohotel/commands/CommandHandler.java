// Stand-in for the emulator's command handler: one command a class, found by its keys. No permission is checked.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandHandler
{
    private static final Map<Class<?>, Command> _commands = new LinkedHashMap<>();

    public static void addCommand(Command command)
    {
        _commands.put(command.getClass(), command);
    }

    // ":room list" goes to the command with the key "room" as ["room", "list"].
    public static boolean handleCommand(GameClient gameClient, String text) throws Exception
    {
        if (!text.startsWith(":"))
            return false;

        String[] params = text.substring(1).split(" ");

        for (Command command : _commands.values())
        {
            if (Arrays.stream(command.keys).anyMatch(params[0]::equalsIgnoreCase))
            {
                command.handle(gameClient, params);
                return true;
            }
        }

        return false;
    }
}
