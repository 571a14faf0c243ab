// Stand-in for Minecraft's CampfireBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    /**
     * This is its own LIT object, not Minecraft's shared lit property.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public CampfireBlock(String name) {
        super(name, true);
        registerDefaultState(defaultBlockState().setValue(LIT, true));
    }
}
