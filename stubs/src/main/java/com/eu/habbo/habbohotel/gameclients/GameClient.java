// Stand-in for the emulator's client connection: hands on its user.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;

public class GameClient
{
    private final Habbo _habbo;

    public GameClient(Habbo habbo)
    {
        this._habbo = habbo;
    }

    public Habbo getHabbo()
    {
        return this._habbo;
    }
}
