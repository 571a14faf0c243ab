// Stand-in for Minecraft's server main.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

public final class Main {
    /**
     * Unlike Minecraft's launcher, adds one player and runs each argument as a command.
     */
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        for (int x = -16; x < 16; x++)
            for (int z = -16; z < 16; z++)
                server.overworld().setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK.defaultBlockState());
        ServerPlayer player = new ServerPlayer(server.overworld(), "Player");
        player.setPos(0.5, 1.0, 0.5);
        player.setOnGround(true);
        server.getPlayerList().placeNewPlayer(player);
        for (String command : args) server.getCommands().performPrefixedCommand(new CommandSourceStack(player), command);
        player.messages.forEach(System.out::println);
    }
}
