// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    /**
     * A name string here, where Minecraft holds a Fluid.
     */
    private final String fluid;

    public FluidState(String fluid) { this.fluid = fluid; }
    public boolean isEmpty() { return fluid == null; }
    public boolean is(TagKey<Fluid> tag) { return fluid != null && tag.contains(fluid); }
}
