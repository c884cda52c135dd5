// Stand-in for the emulator's event of a room being unloaded.
package com.eu.habbo.plugin.events.rooms;

import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.plugin.Event;

public class RoomUnloadedEvent extends Event
{
    public final Room room;

    public RoomUnloadedEvent(Room room)
    {
        this.room = room;
    }
}
