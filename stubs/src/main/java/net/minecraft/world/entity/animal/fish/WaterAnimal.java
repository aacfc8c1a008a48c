// Stand-in for Minecraft's WaterAnimal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A mob that lives in water: it does not drown. */
public abstract class WaterAnimal extends PathfinderMob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft, it never suffocates out of water.
     */
    @Override
    public int getMaxAirSupply() {
        return 300;
    }
}
