/*
 * Records at most one rocket UUID per site and saves it as a string across world saves.
 * RocketEntity sets the record at touchdown and releases it when the rocket launches from the
 * site. isEmpty tells a later landing whether the site is free to reuse.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The state of a {@link ReturnSiteBlock}: the rocket that came down on it, if it has not left
 * again. An empty site may be reused by the next landing.
 */
public class ReturnSiteBlockEntity extends BlockEntity {
    private static final String ROCKET_KEY = "Rocket";

    @Nullable
    private UUID rocket;

    public ReturnSiteBlockEntity(BlockPos pos, BlockState state) {
        super(RocketContent.RETURN_SITE.get(), pos, state);
    }

    /** True when no rocket is recorded on this site. */
    public boolean isEmpty() {
        return rocket == null;
    }

    /** Records the rocket that landed here; null clears it. */
    public void setRocket(@Nullable UUID rocket) {
        // Only a real change marks the block entity as needing a save, so a repeated touchdown by
        // the same rocket writes nothing new.
        if (!java.util.Objects.equals(this.rocket, rocket)) {
            this.rocket = rocket;
            setChanged();
        }
    }

    /** Clears the record when it names this rocket. */
    public void release(UUID rocket) {
        // The comparison starts from the argument, so an empty record never matches. A different
        // rocket releasing the site leaves the record alone: if A launches from a site that now
        // records B, B stays.
        if (rocket.equals(this.rocket)) setRocket(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // An empty site writes no key. On load the key is then missing, falls back to the empty
        // default and reads as no rocket.
        if (rocket != null) output.putString(ROCKET_KEY, rocket.toString());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        rocket = parse(input.getStringOr(ROCKET_KEY, ""));
    }

    @Nullable
    private static UUID parse(String raw) {
        try {
            // A missing or malformed value loads as an empty site instead of failing the whole
            // block entity load.
            return raw.isEmpty() ? null : UUID.fromString(raw);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
