// Stand-in for the emulator's room: knows its owner and prints what happens in it.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.DanceType;
import com.eu.habbo.habbohotel.users.Habbo;

public class Room
{
    private final int _id;
    private final String _ownerName;

    public Room(int id, String ownerName)
    {
        this._id = id;
        this._ownerName = ownerName;
    }

    public int getId()
    {
        return this._id;
    }

    public boolean hasRights(Habbo habbo)
    {
        // Only the owner's name is compared; the emulator also counts granted rights and staff
        // permissions.
        return this._ownerName.equals(habbo.toString());
    }

    public void sendComposer(String message)
    {
        this.show(message);
    }

    public void unIdle(Habbo habbo)
    {
        this.show(habbo + " is no longer idle");
    }

    public void dance(Habbo.RoomUnit roomUnit, DanceType danceType)
    {
        this.show(roomUnit + " dances " + danceType);
    }

    public void show(String text)
    {
        System.out.println("[room " + this._id + "] " + text);
    }
}
