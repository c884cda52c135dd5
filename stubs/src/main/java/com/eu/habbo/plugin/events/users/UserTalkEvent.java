// Stand-in for the emulator's event of a user talking in a room.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.plugin.Event;

public class UserTalkEvent extends Event
{
    public final RoomChatMessage chatMessage;

    public UserTalkEvent(RoomChatMessage chatMessage)
    {
        this.chatMessage = chatMessage;
    }
}
