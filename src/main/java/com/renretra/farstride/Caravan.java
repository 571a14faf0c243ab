package com.renretra.farstride;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.phys.AABB;

/**
 * A player's caravan: only the animals the player gathers follow, at most MOST of them.
 * Membership is stored as a per-player entity tag on each animal.
 */
public final class Caravan
{
    /** Radius in which owned animals are gathered into the caravan. */
    public static final int GATHER = 24;
    /**
     * Members beyond this radius are not found, so they stop following, and a toggle leaves their
     * tag in place.
     */
    public static final int REACH = 64;
    /** Most animals in one caravan, and the distance past which a member is brought to the player. */
    public static final int MOST = 8, TOO_FAR = 24;

    // Prefix of the per-player entity tag marking caravan members.
    private static final String TAG = "farstride.caravan.";

    private Caravan() {}

    /** Living caravan members within REACH, nearest first. */
    public static List<AbstractHorse> members(ServerPlayer player)
    {
        // The tag holds the player's UUID, so each player's caravan is separate and one animal may
        // carry several such tags.
        String tag = TAG + player.getStringUUID();
        List<AbstractHorse> out = player.level().getEntitiesOfClass(AbstractHorse.class,
            player.getBoundingBox().inflate(REACH),
            h -> h.isAlive() && h.entityTags().contains(tag));
        out.sort(Comparator.comparingDouble(player::distanceToSqr));
        return out;
    }

    /**
     * Dissolves the caravan if it has members, otherwise gathers owned adult animals nearby.
     * Returns the new number of members.
     */
    public static int toggle(ServerPlayer player)
    {
        String tag = TAG + player.getStringUUID();
        List<AbstractHorse> old = members(player);
        // If any member is nearby, this call only dissolves the caravan; gathering takes a second
        // call.
        if (!old.isEmpty()) {
            for (AbstractHorse h : old) {
                h.removeTag(tag);
                h.getNavigation().stop();
                Farstride.road(h, false);
            }
            player.sendSystemMessage(
                Component.literal("Your caravan rests here (" + count(old.size()) + ")")
                    .withStyle(ChatFormatting.GRAY), true);
            return 0;
        }

        List<AbstractHorse> near = player.level().getEntitiesOfClass(AbstractHorse.class,
            player.getBoundingBox().inflate(GATHER),
            h -> h.isAlive() && !h.isBaby() && h != player.getVehicle() && !h.isVehicle()
                && Farstride.owns(player, h));
        near.sort(Comparator.comparingDouble(player::distanceToSqr));
        // Keeps only the MOST nearest, since the list is sorted first.
        if (near.size() > MOST) {
            near = near.subList(0, MOST);
        }

        for (AbstractHorse h : near) {
            h.addTag(tag);
        }
        player.sendSystemMessage(
            Component.literal(near.isEmpty()
                ? "None of your animals is within 24 blocks"
                : "Caravan: " + count(near.size()) + " will follow you. Sneak and whistle again to let them rest")
                .withStyle(near.isEmpty() ? ChatFormatting.GRAY : ChatFormatting.GREEN), true);

        if (!near.isEmpty()) {
            player.level().playSound(null, near.get(0).blockPosition(),
                SoundEvents.HORSE_AMBIENT, SoundSource.NEUTRAL, 1.0F, 1.1F);
        }
        return near.size();
    }

    private static String count(int n)
    {
        return n + (n == 1 ? " animal" : " animals");
    }

    /**
     * Leads the caravan in a line: each member follows the one ahead of it, the first follows the
     * player or the player's mount. A member too far from the player is brought over; the allowed
     * distance grows by 3 blocks per place in line.
     */
    public static void walk(ServerPlayer player)
    {
        if (player.isSpectator() || !player.isAlive()) {
            return;
        }
        Entity ahead = player.getVehicle() != null ? player.getVehicle() : player;
        int place = 0;
        for (AbstractHorse h : members(player)) {
            // A member that is the player's mount, is ridden or is leashed is skipped and takes no
            // place in line.
            if (h == ahead || h.isVehicle() || h.isLeashed()) {
                continue;
            }
            // Old tags back within REACH do not make more than MOST follow.
            if (place == MOST) {
                break;
            }
            Farstride.road(h, Farstride.onRoad(h));
            // The distance is compared squared. Third in line (place 2) may be 24 + 6 = 30 blocks
            // away, so the limit is 900.
            if (h.distanceToSqr(player) > (TOO_FAR + 3 * place) * (TOO_FAR + 3 * place)) {
                bring(h, player);
            } else {
                // This is the gap between the bounding boxes' sides, not their centers; at 2.5
                // blocks or less the member stops.
                double gap = h.distanceTo(ahead)
                    - ahead.getBbWidth() / 2 - h.getBbWidth() / 2;
                if (gap > 2.5) {
                    // Faster the larger the gap.
                    h.getNavigation().moveTo(ahead, gap > 12 ? 2.4 : gap > 6 ? 1.9 : 1.3);
                } else {
                    h.getNavigation().stop();
                }
            }
            // Set even after a teleport, so the next member follows this one.
            ahead = h;
            place++;
        }
    }

    /** Teleports the animal to a free spot on solid ground near the player; false if none is found in 24 tries. */
    public static boolean bring(AbstractHorse h, ServerPlayer player)
    {
        ServerLevel level = player.level();
        BlockPos at = player.blockPosition();
        for (int i = 0; i < 24; i++) {
            // Tries x and z within 4 blocks of the player, starting 2 blocks above.
            BlockPos to = at.offset(level.getRandom().nextInt(9) - 4, 2, level.getRandom().nextInt(9) - 4);
            // Drop down to solid ground, at most 4 blocks.
            int down = 0;
            // The spot can end anywhere from 2 above to 2 below the player's block.
            while (down < 4 && !level.getBlockState(to.below()).isFaceSturdy(level, to.below(), Direction.UP)) {
                to = to.below();
                down++;
            }
            // Checked again because the drop stops after 4 blocks even over air; spots in fluid
            // are refused.
            if (!level.getBlockState(to.below()).isFaceSturdy(level, to.below(), Direction.UP)
                || !level.getFluidState(to).isEmpty()) {
                continue;
            }
            AABB room = h.getBoundingBox().move(to.getX() + 0.5 - h.getX(),
                to.getY() - h.getY(), to.getZ() + 0.5 - h.getZ());
            // Refuses spots where the animal would collide or would overlap the player.
            if (!level.noCollision(h, room) || room.intersects(player.getBoundingBox())) {
                continue;
            }
            h.teleportTo(to.getX() + 0.5, to.getY(), to.getZ() + 0.5);
            h.getNavigation().stop();
            // Clears any fall distance built up before the teleport.
            h.resetFallDistance();
            return true;
        }
        return false;
    }
}
