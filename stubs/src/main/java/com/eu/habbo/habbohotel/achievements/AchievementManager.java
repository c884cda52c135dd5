// Stand-in for the emulator's achievements: an achievement is known by its name and progress is printed.
package com.eu.habbo.habbohotel.achievements;

import com.eu.habbo.habbohotel.users.Habbo;

public class AchievementManager
{
    public String getAchievement(String name)
    {
        return name;
    }

    public static void progressAchievement(Habbo habbo, String achievement)
    {
        System.out.println("[achievement] " + habbo + " progresses " + achievement);
    }
}
