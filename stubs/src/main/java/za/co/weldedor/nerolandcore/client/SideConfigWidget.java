// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideMode;

/**
 * A row of six side buttons (in Direction order, {@link #CELL} pixels each) at the anchor; a
 * left click cycles that side's mode of the first channel, a right click puts it to NONE.
 */
public final class SideConfigWidget {
    public static final int CELL = 10;

    private final BlockPos pos;
    private final SideConfig config;
    private final String typeKey;
    private final int anchorX;
    private final int anchorY;

    public SideConfigWidget(BlockPos pos, SideConfig config, String typeKey, int anchorX, int anchorY) {
        this.pos = pos;
        this.config = config;
        this.typeKey = typeKey;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void render(GuiGraphicsExtractor g, int guiLeft, int guiTop, int mouseX, int mouseY) {
        Channel channel = channel();
        if (channel == null) {
            return;
        }
        for (Direction d : Direction.values()) {
            int x = guiLeft + anchorX + d.ordinal() * CELL;
            int y = guiTop + anchorY;
            g.fill(x, y, x + CELL - 1, y + CELL - 1, colour(config.mode(channel, d)));
        }
    }

    /** Whether the click hit a side button (and so was used). */
    public boolean mouseClicked(double mouseX, double mouseY, int button, int guiLeft, int guiTop) {
        Channel channel = channel();
        double x = mouseX - guiLeft - anchorX;
        double y = mouseY - guiTop - anchorY;
        if (channel == null || x < 0 || y < 0 || y >= CELL || x >= CELL * Direction.values().length) {
            return false;
        }
        Direction side = Direction.values()[(int) (x / CELL)];
        if (button == 1) {
            config.setMode(channel, side, SideMode.NONE);
        } else {
            config.cycle(channel, side);
        }
        return true;
    }

    private Channel channel() {
        for (Channel c : Channel.values()) {
            if (config.has(c)) {
                return c;
            }
        }
        return null;
    }

    private static int colour(SideMode mode) {
        return switch (mode) {
            case NONE -> 0xFF555555;
            case INPUT -> 0xFF3B82F6;
            case OUTPUT -> 0xFFF59E0B;
            case IO -> 0xFF22C55E;
        };
    }
}
