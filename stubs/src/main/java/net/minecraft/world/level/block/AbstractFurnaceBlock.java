// Stand-in for Minecraft's AbstractFurnaceBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class AbstractFurnaceBlock extends Block {
    /**
     * This is its own LIT object, not Minecraft's shared lit property.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public AbstractFurnaceBlock(String name) {
        super(name, true);
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }
}
