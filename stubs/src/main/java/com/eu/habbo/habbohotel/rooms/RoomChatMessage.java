// Stand-in for the emulator's chat message: its text and who said it.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.Habbo;

public class RoomChatMessage
{
    private final String _message;
    private final Habbo _habbo;

    public RoomChatMessage(String message, Habbo habbo)
    {
        this._message = message;
        this._habbo = habbo;
    }

    public String getMessage()
    {
        return this._message;
    }

    public Habbo getHabbo()
    {
        return this._habbo;
    }
}
