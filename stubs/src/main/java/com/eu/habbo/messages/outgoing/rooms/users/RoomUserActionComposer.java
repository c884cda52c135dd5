// Stand-in for the emulator's packet of a user's action: composes it as text.
package com.eu.habbo.messages.outgoing.rooms.users;

import com.eu.habbo.habbohotel.rooms.RoomUserAction;
import com.eu.habbo.habbohotel.users.Habbo;

public class RoomUserActionComposer
{
    private final Habbo.RoomUnit _roomUnit;
    private final RoomUserAction _action;

    public RoomUserActionComposer(Habbo.RoomUnit roomUnit, RoomUserAction action)
    {
        this._roomUnit = roomUnit;
        this._action = action;
    }

    public String compose()
    {
        return this._roomUnit + " does " + this._action;
    }
}
