/*
 * A HUD render hook whose listeners, held in the shared EVENT, receive the graphics context and
 * tick delta.
 */
package com.renretra.farstride.port;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>();

    void onHudRender(GuiGraphics graphics, DeltaTracker tickDelta);
}
