package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.client.SideConfigWidget;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;

/**
 * Per-screen helper that wires a {@link SideConfigWidget} into a
 * Nerospace machine screen. Looks the block entity up from the
 * crosshair target when created.
 *
 * <p>Use from a wrapping {@code Screen} via composition: call
 * {@link #create(String, int, int)} once in the constructor and
 * the other lifecycle methods on yours.
 */
public final class ScreenSideConfig
{
    /**
     * Where the side widget renders, in screen-local coordinates.
     */
    public static final int ANCHOR_X = 180, ANCHOR_Y = 0;

    @Nullable
    private final SideConfigWidget widget;

    private ScreenSideConfig(@Nullable SideConfigWidget w)
    {
        this.widget = w;
    }

    /**
     * The crosshair is read only once, here, so this must be called while the player still targets
     * the machine. No level, no block hit, a block entity that is not SideConfigured, or a null
     * component all yield an instance with no widget.
     */
    public static ScreenSideConfig create(final String typeKey, final int anchorX, final int anchorY)
    {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !(mc.hitResult instanceof BlockHitResult bhr))
        {
            return new ScreenSideConfig(null);
        }
        final BlockPos pos = bhr.getBlockPos();
        if (!(mc.level.getBlockEntity(pos) instanceof SideConfigured configured))
        {
            return new ScreenSideConfig(null);
        }
        final SideConfigComponent comp = configured.sideConfig();
        if (comp == null)
        {
            return new ScreenSideConfig(null);
        }
        return new ScreenSideConfig(new SideConfigWidget(pos, comp.config(), typeKey, anchorX, anchorY));
    }

    public void render(final GuiGraphicsExtractor g, final int guiLeft, final int guiTop, final int mouseX, final int mouseY)
    {
        if (widget != null)
        {
            widget.render(g, guiLeft, guiTop, mouseX, mouseY);
        }
    }

    public boolean mouseClicked(final double mouseX, final double mouseY, final int button, final int guiLeft, final int guiTop)
    {
        // With no widget this returns false, so the caller's own click handling still runs.
        return widget != null && widget.mouseClicked(mouseX, mouseY, button, guiLeft, guiTop);
    }
}
