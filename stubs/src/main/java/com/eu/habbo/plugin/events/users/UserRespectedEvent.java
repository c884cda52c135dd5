// Stand-in for the emulator's event of a user, from, giving respect to another, habbo.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.Event;

public class UserRespectedEvent extends Event
{
    public final Habbo habbo;
    public final Habbo from;

    public UserRespectedEvent(Habbo habbo, Habbo from)
    {
        this.habbo = habbo;
        this.from = from;
    }
}
