/*
 * Tests the Farstride items, the boat push and the creative tab on a World fixture: registration,
 * tab order, the staff's attributes and paving, the claws, the glider's drag, steering, wear and
 * heat lift, the homeward scroll and the grappling hook. Helpers aim a block use facing north,
 * start a glide from 10 blocks up and check that a cooldown lasts exactly a given number of ticks.
 * Results are read from p's motion, attributes, item damage, cooldowns and messages and from the
 * blocks in the level.
 */
package com.renretra.farstride;

import static net.minecraft.world.InteractionResult.PASS;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class ItemsTest {
    final World w = new World();
    final ServerPlayer p = w.player;

    /**
     * Yaw 180 faces north, toward -z, so the row across the facing runs along x; the hit lands on
     * block (x, 0, 0) with the given face.
     */
    InteractionResult useOn(int x, Direction face) {
        p.setYRot(180);
        return p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, face, new BlockPos(x, 0, 0), false));
    }

    /**
     * The glider is in hand, p is airborne 9 blocks above the floor's top with a 4-block fall
     * already counted, and one tick starts the glide.
     */
    void glide() {
        w.hold(Farstride.GLIDER, 1);
        p.setOnGround(false);
        p.setPos(0.5, 10, 0.5);
        p.fallDistance = 4;
        w.ticks(1);
    }

    /**
     * Still on cooldown after ticks - 1 and off after ticks, so the cooldown is exactly that long;
     * the stack checked is the one in the main hand.
     */
    void cooldown(int ticks) {
        w.ticks(ticks - 1);
        assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
        w.ticks(1);
        assertFalse(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
    }

    @Test
    void itemsAndHorseCommandAreRegistered() {
        for (String name : List.of("walking_staff", "climbing_claws", "glider", "horse_whistle", "homeward_scroll",
                "grappling_hook", "saddlebags"))
            assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("farstride", name)), name);
        // With no horse around, /horse returns 0 and sends only this message.
        assertEquals(0, w.command("/horse"));
        assertEquals(List.of("No horse of yours is near."), p.messages);
    }

    @Test
    void toolsTabListsTheItemsAfterTheSaddle() {
        var tools = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools_and_utilities"));
        // The seven items follow the saddle in exactly this order.
        assertEquals(List.of(Items.SADDLE, Farstride.SADDLEBAGS, Farstride.WHISTLE, Farstride.STAFF, Farstride.CLAWS,
            Farstride.GLIDER, Farstride.HOOK, Farstride.SCROLL), CreativeModeTab.buildContents(tools));
    }

    @Test
    void rowedBoatIsPushedHarder() {
        // An anonymous subclass of the abstract boat with its input set; after one tick its z
        // motion is 0.06.
        AbstractBoat boat = new AbstractBoat(w.level) {};
        boat.setInput(true);
        w.level.addFreshEntity(boat);
        w.ticks(1);
        assertEquals(0.06, boat.getDeltaMovement().z, 1e-6);
    }

    @Test
    void staffInEitherHandRaisesStepAndSpeed() {
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Farstride.STAFF));
        // The off hand counts too: step height 0.6 + 0.5 = 1.1 and speed 0.1 rises to 0.11;
        // emptying the hand gives back 0.6.
        assertEquals(1.1, p.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9);
        assertEquals(0.11, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertEquals(0.6, p.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9);
    }

    @Test
    void staffPavesUncoveredGrassOrDirtAcrossTheFacing() {
        w.set(-1, 0, 0, Blocks.GRASS_BLOCK);
        w.set(0, 0, 0, Blocks.DIRT);
        w.set(1, 0, 0, Blocks.DIRT);
        w.set(1, 1, 0, Blocks.STONE);
        w.hold(Farstride.STAFF, 1);
        // A use on the bottom face, or on the stone floor at x -5, changes nothing and passes.
        assertEquals(PASS, useOn(0, Direction.DOWN));
        assertEquals(PASS, useOn(-5, Direction.UP));
        // Facing north the row is x -1 to 1: the grass and dirt there become path, but the dirt at
        // x 1 stays because stone lies on it.
        assertEquals(SUCCESS, useOn(0, Direction.UP));
        assertSame(Blocks.DIRT_PATH, w.at(-1, 0, 0));
        assertSame(Blocks.DIRT_PATH, w.at(0, 0, 0));
        assertSame(Blocks.DIRT, w.at(1, 0, 0));
    }

    @Test
    void clawsClimbWallsAndStopFallDistance() {
        // A wall contact alone is not climbable; the claws in hand make it so, and a tick while
        // climbing clears the 5-block fall.
        p.horizontalCollision = true;
        assertFalse(p.onClimbable());
        w.hold(Farstride.CLAWS, 1);
        assertTrue(p.onClimbable());
        p.fallDistance = 5;
        w.ticks(1);
        assertEquals(0, p.fallDistance);
    }

    @Test
    void gliderStartsAGlideWithDragSteeringAndWear() {
        glide();
        assertTrue(p.isFallFlying());
        // One gliding tick turns x speed 1 into 0.985, a 1.5% loss, and costs the glider one point
        // of wear.
        p.setDeltaMovement(1, 0, 0);
        w.ticks(1);
        assertEquals(0.985, p.getDeltaMovement().x, 1e-9);
        assertEquals(1, p.getMainHandItem().getDamageValue());
        p.setDeltaMovement(Vec3.ZERO);
        // Yaw 90 faces west, toward -x, so forward input from a standstill gives x -0.03.
        p.setYRot(90);
        p.zza = 1;
        w.ticks(1);
        assertEquals(-0.03, p.getDeltaMovement().x, 1e-6);
    }

    @Test
    void noHandGlideOnGroundRidingLevitatingOrWithElytra() {
        // A 4-block fall on the ground starts no glide, nor does levitation in the air, nor
        // riding; with an elytra worn the glider is not used by hand at all.
        w.hold(Farstride.GLIDER, 1);
        p.fallDistance = 4;
        w.ticks(1);
        assertFalse(p.isFallFlying());
        p.setOnGround(false);
        p.activeEffects.add(MobEffects.LEVITATION);
        w.ticks(1);
        assertFalse(p.isFallFlying());
        p.activeEffects.clear();
        p.startRiding(w.horse(p, 0.5, 0.5), true, false);
        w.ticks(1);
        assertFalse(p.isFallFlying());
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        assertFalse(Farstride.glidesByHand(p));
    }

    @Test
    void heatBelowLiftsAGlideWhenItIsTheFirstBlockWithinReach() {
        glide();
        // The campfire is 7 blocks below p at y 10.
        w.set(0, 3, 0, Blocks.CAMPFIRE);
        p.setDeltaMovement(0, -0.5, 0);
        w.ticks(1);
        // The lift adds 0.12: -0.5 becomes -0.38.
        assertEquals(-0.38, p.getDeltaMovement().y, 1e-9);
        p.setDeltaMovement(0, 0.55, 0);
        w.ticks(1);
        // 0.55 + 0.12 would be 0.67, but the speed ends at 0.6, so the lift does not push past it.
        assertEquals(0.6, p.getDeltaMovement().y, 1e-9);
        BlockState[] below = { Blocks.FIRE.defaultBlockState(), Blocks.LAVA.defaultBlockState(),
            Blocks.MAGMA_BLOCK.defaultBlockState(), Blocks.LAVA_CAULDRON.defaultBlockState(),
            Blocks.FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.LIT, true),
            Blocks.CANDLE.defaultBlockState().setValue(AbstractCandleBlock.LIT, true),
            Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false), Blocks.FURNACE.defaultBlockState(),
            Blocks.CANDLE.defaultBlockState() };
        for (int i = 0; i < below.length; i++) {
            w.level.setBlockAndUpdate(new BlockPos(0, 3, 0), below[i]);
            // The first six states lift (fire, lava, magma, lava cauldron, lit furnace, lit
            // candle); the unlit campfire, furnace and candle do not.
            assertEquals(i < 6, Farstride.updraft(p), below[i].getBlock().id);
        }
        w.set(0, 3, 0, Blocks.CAMPFIRE);
        // Stone at y 6 between p and the campfire stops the lift, so the first block below must be
        // the heat; from y 28 the campfire, 25 below, is out of reach.
        w.set(0, 6, 0, Blocks.STONE);
        assertFalse(Farstride.updraft(p));
        w.set(0, 6, 0, Blocks.AIR);
        p.setPos(0.5, 28, 0.5);
        assertFalse(Farstride.updraft(p));
    }

    @Test
    void scrollTakesYouHomeWithYourHorseOnly() {
        // Home is the respawn point (20, 1, 20).
        p.respawnPosition = new BlockPos(20, 1, 20);
        var horse = w.horse(p, 0.5, 0.5);
        p.startRiding(horse, true, false);
        w.hold(Farstride.SCROLL, 3);
        assertEquals(SUCCESS, w.use());
        // Nothing moves for 39 ticks; on the 40th p, p's own horse and one scroll's cost all go
        // home, with p still riding.
        w.ticks(39);
        assertEquals(0.5, p.getX());
        w.ticks(1);
        assertEquals(2, p.getMainHandItem().getCount());
        assertEquals(20.5, p.getX());
        assertEquals(20.5, horse.getZ());
        assertSame(horse, p.getVehicle());
        // On Sam's horse the scroll takes p alone to (30.5, 30.5) and leaves the horse behind, so
        // p ends unmounted.
        var others = w.horse(w.join("Sam"), 20.5, 20.5);
        p.startRiding(others, true, false);
        p.respawnPosition = new BlockPos(30, 1, 30);
        w.use();
        w.ticks(40);
        assertEquals(30.5, p.getZ());
        assertEquals(20.5, others.getZ());
        assertNull(p.getVehicle());
    }

    @Test
    void hookPullsTowardTheBlockAimedAtAndAMissCostsOnlyAShortCooldown() {
        // A stone column at z -10, y 1 to 4, whose face at z -9 is 9.5 blocks north of p at z 0.5.
        for (int y = 1; y <= 4; y++) w.set(0, y, -10, Blocks.STONE);
        p.setYRot(180);
        w.hold(Farstride.HOOK, 1);
        // The pull is 0.3 up and 0.6 + 0.12 per block toward the hit, here 0.6 + 9.5 × 0.12 = 1.74
        // north, for one point of wear and a 30-tick cooldown.
        assertEquals(SUCCESS, w.use());
        assertEquals(0.3, p.getDeltaMovement().y, 1e-6);
        assertEquals(-(0.6 + 9.5 * 0.12), p.getDeltaMovement().z, 0.01);
        assertEquals(1, p.getMainHandItem().getDamageValue());
        cooldown(30);
        // Facing south the hook hits nothing: no motion, no wear and only a 10-tick cooldown.
        p.setYRot(0);
        p.setDeltaMovement(Vec3.ZERO);
        w.use();
        assertEquals(Vec3.ZERO, p.getDeltaMovement());
        assertEquals(1, p.getMainHandItem().getDamageValue());
        cooldown(10);
    }
}
