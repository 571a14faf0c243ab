package com.renretra.farstride.port;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * World-render hook; listeners registered on {@link #LAST} receive the
 * pose stack, camera and buffer source through a {@link Context}.
 */
public final class WorldRenderEvents {
    /** The live objects handed to a render listener. */
    public record Context(PoseStack matrixStack, Camera camera, MultiBufferSource consumers) {}

    public static final Event<Last> LAST = new Event<>();

    public interface Last {
        /**
         * The context holds shared live render objects, so pose changes made here carry into later
         * rendering unless popped.
         */
        void onLast(Context ctx);
    }
}
