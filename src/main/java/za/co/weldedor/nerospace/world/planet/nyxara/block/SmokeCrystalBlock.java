/*
 * Half-transparent crystal block with its codec and HUSH, a public SoundType at volume and pitch
 * 1.0. HUSH reuses the amethyst break, place and hit sounds and plays SoundEvents.EMPTY for step
 * and fall.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * Smoke crystal block.
 */
public class SmokeCrystalBlock extends HalfTransparentBlock {

    /**
     * Rebuilds the block from its properties through the constructor.
     */
    public static final MapCodec<SmokeCrystalBlock> CODEC =
            BlockCodecs.simple(SmokeCrystalBlock::new);

    // Amethyst sounds with silent steps and falls.
    public static final SoundType HUSH = new SoundType(
            1.0f, 1.0f,
            SoundType.AMETHYST.getBreakSound(),
            SoundEvents.EMPTY,                      // step
            SoundType.AMETHYST.getPlaceSound(),
            SoundType.AMETHYST.getHitSound(),
            SoundEvents.EMPTY                       // fall
    );

    /**
     * Properties, including any sound type, pass unchanged to HalfTransparentBlock.
     */
    public SmokeCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SmokeCrystalBlock> codec() {
        return CODEC;
    }
}
