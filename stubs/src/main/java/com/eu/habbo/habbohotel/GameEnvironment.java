// Stand-in for the emulator's game environment: holds the managers that plugins reach.
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.permissions.PermissionsManager;

public class GameEnvironment
{
    private final AchievementManager _achievementManager = new AchievementManager();
    private final PermissionsManager _permissionsManager = new PermissionsManager();

    public AchievementManager getAchievementManager()
    {
        return this._achievementManager;
    }

    public PermissionsManager getPermissionsManager()
    {
        return this._permissionsManager;
    }
}
