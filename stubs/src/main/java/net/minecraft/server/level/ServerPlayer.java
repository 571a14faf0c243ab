// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final List<String> messages = new ArrayList<>();
    public BlockPos respawnPosition = new BlockPos(0, 1, 0);
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public void sendSystemMessage(Component message, boolean overlay) { messages.add(message.getString()); }
    public void sendOverlayMessage(Component message) { messages.add(message.getString()); }

    public OptionalInt openMenu(SimpleMenuProvider provider) {
        // A null inventory is passed and no packet is sent; Minecraft passes the player's
        // inventory.
        containerMenu = provider.createMenu(++containerCounter, null, this);
        return OptionalInt.of(containerCounter);
    }

    public TeleportTransition findRespawnPositionAndUseSpawnBlock(boolean keepInventory,
            TeleportTransition.PostTeleportTransition post) {
        Vec3 at = new Vec3(respawnPosition.getX() + 0.5, respawnPosition.getY(), respawnPosition.getZ() + 0.5);
        return new TeleportTransition(level(), at, Vec3.ZERO, getYRot(), 0.0f, post);
    }

    public InteractionResult useItem(InteractionHand hand) {
        var stack = getItemInHand(hand);
        if (stack.isEmpty() || getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.getItem().use(level(), this, hand);
    }

    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        // Only the Fabric callback runs; on PASS Minecraft goes on to the block and the item.
        return UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Likewise, a PASS here never reaches the entity itself.
        return UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
    }
}
