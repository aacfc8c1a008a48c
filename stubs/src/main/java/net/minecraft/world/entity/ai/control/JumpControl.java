// Stand-in for Minecraft's JumpControl (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Makes a grounded mob jump on the tick after {@link #jump} is asked. */
public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void jump() {
        jump = true;
    }

    public void tick() {
        if (jump && mob.onGround()) {
            Vec3 v = mob.getDeltaMovement();
            // The game only sets the mob jumping; jump power varies there.
            mob.setDeltaMovement(v.x, 0.42, v.z);
        }
        jump = false;
    }
}
