/*
 * A crafting recipe that uses a shaped recipe for its pattern and ingredients and gives back an
 * upgraded copy of the one suit piece in the grid. matches needs both the inner pattern and a
 * non-empty upgrade, and assemble works out the same upgrade again. The upgrade takes one item of
 * the piece, converts a legacy stack through SuitTicker.convert, then applies frame and weave
 * through SuitUpgradeRules, giving EMPTY if any step refuses. Category, group, placement and
 * display come from the inner recipe, and both codecs carry the inner recipe plus frame and weave.
 */
package za.co.weldedor.nerospace.suit;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

/**
 * The suit-upgrade recipe: a suit piece placed in the grid together with the ingredients
 * of the embedded {@link ShapedRecipe} yields that piece with the requested frame advance
 * and/or weave installed into its loadout. Exactly one suit piece may be present.
 */
public final class SuitUpgradeRecipe implements CraftingRecipe {

  private final ShapedRecipe inner;
  /**
   * SuitUpgradeRules.frameOf takes a value of 1 (ordinal 0) as invalid; for example, 3 targets the
   * frame at ordinal 2.
   */
  private final int frame; // 0 = none, else SuitFrame.ordinal() + 1
  private final String weave; // "" = none

  public SuitUpgradeRecipe(ShapedRecipe inner, int frame, String weave) {
    this.inner = inner;
    this.frame = frame;
    // A null weave is stored as "", so the getter and both codecs never deal with null.
    this.weave = weave == null ? "" : weave;
  }

  public ShapedRecipe inner() {
    return inner;
  }

  public int frame() {
    return frame;
  }

  public String weave() {
    return weave;
  }

  /** Builds the upgraded piece from the grid, or EMPTY if the upgrade does not apply. */
  public ItemStack upgrade(List<ItemStack> grid) {
    // Exactly one suit piece anywhere in the grid.
    ItemStack piece = ItemStack.EMPTY;
    // Null and empty entries are skipped, and a second suit piece, modern or legacy, makes the
    // whole upgrade return EMPTY.
    for (ItemStack in : grid) {
      if (in == null || in.isEmpty()) continue;
      if (isSuitPiece(in)) {
        if (!piece.isEmpty()) return ItemStack.EMPTY;
        piece = in;
      }
    }
    if (piece.isEmpty()) return ItemStack.EMPTY;
    // Works on a copy so the grid stack is not changed, and sets its count to 1 so a stacked input
    // still yields a single piece.
    ItemStack copy = piece.copy();
    copy.setCount(1);
    // Legacy pieces are converted to modern ones before applying frame/weave.
    copy = SuitTicker.convert(copy);
    // If a legacy stack could not be converted, convert hands it back unchanged and it is not a
    // SuitPieceItem, so the result is EMPTY.
    if (!(copy.getItem() instanceof SuitPieceItem pieceItem)) return ItemStack.EMPTY;
    SuitLoadout updated =
        SuitUpgradeRules.apply(SuitStacks.loadout(copy), pieceItem.piece(), frame, weave);
    // Null means the spec is invalid, the frame is not strictly ahead of the current one, or the
    // weave is not accepted on this piece; for example, a piece already at the target frame fails.
    if (updated == null) return ItemStack.EMPTY;
    SuitStacks.setLoadout(copy, updated);
    return copy;
  }

  private static boolean isSuitPiece(ItemStack stack) {
    if (stack.getItem() instanceof SuitPieceItem) return true;
    // Legacy ids count as suit pieces too, so the one-piece rule applies to them as well.
    String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    return LegacySuitConversion.isLegacyId(id);
  }

  private static List<ItemStack> grid(CraftingInput input) {
    return new ArrayList<>(input.items());
  }

  @Override
  public boolean matches(CraftingInput input, Level level) {
    // The shaped pattern has to match the whole grid, so the suit piece must sit in one of its
    // ingredient positions; the upgrade is only worked out after the pattern matches.
    return inner.matches(input, level) && !upgrade(grid(input)).isEmpty();
  }

  @Override
  public ItemStack assemble(CraftingInput input) {
    // Does not check the pattern again and relies on matches having passed.
    return upgrade(grid(input));
  }

  @Override
  public CraftingBookCategory category() {
    return inner.category();
  }

  @Override
  public RecipeSerializer<SuitUpgradeRecipe> getSerializer() {
    return SuitRecipes.SUIT_UPGRADE.get();
  }

  @Override
  public boolean showNotification() {
    return inner.showNotification();
  }

  @Override
  public String group() {
    return inner.group();
  }

  @Override
  public PlacementInfo placementInfo() {
    return inner.placementInfo();
  }

  @Override
  public List<RecipeDisplay> display() {
    return inner.display();
  }

  private static final MapCodec<ShapedRecipe> SHAPED_CODEC = ShapedRecipe.MAP_CODEC;

  private static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> SHAPED_STREAM =
      ShapedRecipe.STREAM_CODEC;

  /**
   * Frame and weave are optional, defaulting to 0 and "", so a recipe with neither still decodes,
   * but upgrade then gives EMPTY because validSpec rejects the spec.
   */
  public static final MapCodec<SuitUpgradeRecipe> CODEC =
      RecordCodecBuilder.mapCodec(instance -> instance.group(
              SHAPED_CODEC.forGetter(SuitUpgradeRecipe::inner),
              Codec.INT.optionalFieldOf("frame", 0).forGetter(SuitUpgradeRecipe::frame),
              Codec.STRING.optionalFieldOf("weave", "").forGetter(SuitUpgradeRecipe::weave))
          .apply(instance, SuitUpgradeRecipe::new));

  /**
   * Writes the inner recipe, then frame as a VarInt, then weave as UTF-8, in the order the
   * constructor takes them.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, SuitUpgradeRecipe> STREAM_CODEC =
      StreamCodec.composite(
          SHAPED_STREAM,
          SuitUpgradeRecipe::inner,
          ByteBufCodecs.VAR_INT,
          SuitUpgradeRecipe::frame,
          ByteBufCodecs.STRING_UTF8,
          SuitUpgradeRecipe::weave,
          SuitUpgradeRecipe::new);

  public static RecipeSerializer<SuitUpgradeRecipe> newSerializer() {
    return new RecipeSerializer<>(CODEC, STREAM_CODEC);
  }
}
