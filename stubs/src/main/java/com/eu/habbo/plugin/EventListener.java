// Stand-in for the emulator's mark of a class holding event handlers.
package com.eu.habbo.plugin;

public interface EventListener
{
}
