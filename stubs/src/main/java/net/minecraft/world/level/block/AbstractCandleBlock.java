// Stand-in for Minecraft's AbstractCandleBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class AbstractCandleBlock extends Block {
    /**
     * This is a separate object from the other LIT fields, whereas Minecraft shares one lit
     * property.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public AbstractCandleBlock(String name) {
        super(name, false);
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }
}
