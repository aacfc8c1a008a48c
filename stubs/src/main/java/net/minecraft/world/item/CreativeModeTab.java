// Stand-in for Minecraft's CreativeModeTab (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab: the items its generator lists, kept once built (title and icon are not drawn here). */
public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems;

    private CreativeModeTab(Builder builder) {
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder(Row row, int column) {
        // Row and column are dropped here, while Minecraft keeps them as the tab's place in the
        // creative screen.
        return new Builder();
    }

    /** The tab's items, built by its generator the first time they are asked for (as the creative screen does). */
    public List<ItemStack> getDisplayItems() {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
            // Every stack is added as given, while Minecraft's builder throws on a duplicate stack
            // or a count other than 1.
            displayItemsGenerator.accept(new ItemDisplayParameters(), displayItems::add);
        }
        return displayItems;
    }

    public enum Row { TOP, BOTTOM }

    public record ItemDisplayParameters() {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
