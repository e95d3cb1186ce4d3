// Stand-in for Minecraft's Level: its clock.
package net.minecraft.world.level;

public class Level {
    public long gameTime;

    public long getGameTime() { return gameTime; }
}
