// Stand-in for the emulator's room user actions.
package com.eu.habbo.habbohotel.rooms;

public enum RoomUserAction
{
    THUMB_UP
}
