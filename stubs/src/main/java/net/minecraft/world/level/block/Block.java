// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    public final String id;
    public final boolean solid;
    public final FluidState fluidState;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(String name, boolean solid) { this(name, solid, FluidState.EMPTY); }

    public Block(String name, boolean solid, FluidState fluidState) {
        this.id = "minecraft:" + name;
        this.solid = solid;
        this.fluidState = fluidState;
    }

    protected void registerDefaultState(BlockState state) { defaultState = state; }
    public BlockState defaultBlockState() { return defaultState; }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // The item is dropped at the block centre even for an empty stack, whereas Minecraft skips
        // empty stacks and disabled tile drops and randomises the spot.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
}
