// Stand-in for Minecraft's Tool (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** What a tool mines: per-tag rules giving speed and whether the block drops. */
public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {

    /** The first rule matching the state that says whether it drops; false if none does. */
    public boolean isCorrectForDrops(BlockState state) {
        for (Rule rule : rules) {
            if (rule.correctForDrops().isPresent() && state.is(rule.blocks())) {
                return rule.correctForDrops().get();
            }
        }
        return false;
    }

    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
    }
}
