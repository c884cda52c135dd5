// Stand-in for the emulator's event of the same name.
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadedEvent extends Event
{
}
