/*
 * Each instance is a fresh server with its overworld, stone from -40 to 40 on x and z, and player
 * Alex joined on the ground at (0.5, 1, 0.5). Tests act only through its helpers, which add
 * players and horses, set and read blocks, fill the main hand, use items, touch entities, run
 * commands as Alex and step whole server ticks.
 */
package com.renretra.farstride;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The mod loaded on a server with a stone floor at y 0 and a player on it. */
class World {
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    /**
     * Field initializers run in order, so level exists when join runs; the floor is laid
     * afterwards, in the constructor body.
     */
    final ServerPlayer player = join("Alex");

    World() {
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++) set(x, 0, z, Blocks.STONE);
    }

    ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(level, name);
        p.setPos(0.5, 1, 0.5);
        p.setOnGround(true);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    AbstractHorse horse(ServerPlayer owner, double x, double z) {
        AbstractHorse h = new AbstractHorse(level) {};
        // A null owner leaves the horse untamed.
        if (owner != null) h.tameWithName(owner);
        h.setPos(x, 1, z);
        h.setOnGround(true);
        level.addFreshEntity(h);
        return h;
    }

    void set(int x, int y, int z, Block block) { level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState()); }

    Block at(int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).getBlock(); }

    /**
     * A null item empties the hand; count sets the stack size.
     */
    void hold(Item item, int count) { player.setItemInHand(MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item, count)); }

    InteractionResult use() { return player.useItem(MAIN_HAND); }

    InteractionResult touch(ServerPlayer p, AbstractHorse horse) { return p.interactOn(horse, MAIN_HAND); }

    /**
     * Always runs as Alex, whoever else has joined, and returns the command's result.
     */
    int command(String command) { return server.getCommands().performPrefixedCommand(new CommandSourceStack(player), command); }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }
}
