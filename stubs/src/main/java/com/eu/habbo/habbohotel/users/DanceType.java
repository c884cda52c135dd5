// Stand-in for the emulator's dance types.
package com.eu.habbo.habbohotel.users;

public enum DanceType
{
    NONE
}
