// Stand-in for the emulator's event, which a handler may cancel.
package com.eu.habbo.plugin;

public abstract class Event
{
    private boolean _cancelled;

    public void setCancelled(boolean cancelled)
    {
        this._cancelled = cancelled;
    }

    public boolean isCancelled()
    {
        return this._cancelled;
    }
}
