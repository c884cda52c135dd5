// Stand-in for the emulator's user: keeps its room and respect counters and prints what it is sent.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;

public class Habbo
{
    private final String _username;
    private final GameClient _client = new GameClient(this);
    private final HabboStats _habboStats = new HabboStats();
    private Room _room;

    public Habbo(String username)
    {
        this._username = username;
    }

    public void enterRoom(Room room)
    {
        this._room = room;
    }

    public GameClient getClient()
    {
        return this._client;
    }

    public RoomUnit getRoomUnit()
    {
        // Each call makes a new RoomUnit, where the emulator keeps one unit per user.
        return new RoomUnit();
    }

    public HabboInfo getHabboInfo()
    {
        return new HabboInfo();
    }

    public HabboStats getHabboStats()
    {
        return this._habboStats;
    }

    public void whisper(String text)
    {
        System.out.println("[whisper to " + this + "] " + text);
    }

    public void alert(String text)
    {
        System.out.println("[alert to " + this + "] " + text);
    }

    @Override
    public String toString()
    {
        return this._username;
    }

    public class RoomUnit
    {
        public Room getRoom()
        {
            return Habbo.this._room;
        }

        @Override
        public String toString()
        {
            return Habbo.this._username;
        }
    }

    public class HabboInfo
    {
        public Room getCurrentRoom()
        {
            return Habbo.this._room;
        }
    }

    public static class HabboStats
    {
        public int respectPointsReceived;
        public int respectPointsGiven;
        /**
         * This is fixed at 3 here; the emulator loads respect counts from the user's stored stats.
         */
        public int respectPointsToGive = 3;

        @Override
        public String toString()
        {
            return "received " + this.respectPointsReceived + ", given " + this.respectPointsGiven + ", to give " + this.respectPointsToGive;
        }
    }
}
