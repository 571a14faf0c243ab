// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    /**
     * Each block here is either fully solid or passable, whereas Minecraft gives blocks such as
     * the campfire partial shapes.
     */
    public static final Block AIR = new Block("air", false),
        STONE = new Block("stone", true),
        GRASS_BLOCK = new Block("grass_block", true),
        DIRT = new Block("dirt", true),
        COARSE_DIRT = new Block("coarse_dirt", true),
        PODZOL = new Block("podzol", true),
        MYCELIUM = new Block("mycelium", true),
        ROOTED_DIRT = new Block("rooted_dirt", true),
        DIRT_PATH = new Block("dirt_path", true),
        MAGMA_BLOCK = new Block("magma_block", true),
        LAVA_CAULDRON = new Block("lava_cauldron", true),
        FIRE = new Block("fire", false),
        LADDER = new Block("ladder", false),
        LAVA = new Block("lava", false, new FluidState("minecraft:lava")),
        WATER = new Block("water", false, new FluidState("minecraft:water")),
        CAMPFIRE = new CampfireBlock("campfire"),
        FURNACE = new AbstractFurnaceBlock("furnace"),
        CANDLE = new AbstractCandleBlock("candle");
}
