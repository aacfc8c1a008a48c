// Stand-in for Minecraft's Abilities (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.player;

/** What a player may do: take damage, fly, build instantly (creative), and so on. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;
}
