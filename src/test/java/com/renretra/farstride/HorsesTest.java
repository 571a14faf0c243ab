/*
 * Exercises the horse features through a World fixture: the whistle that calls or gathers p's
 * horses, the caravan that follows p, strapped saddlebags, road speed, training by riding and the
 * horse command. Each test acts the way play would, by using an item, touching a horse, running a
 * command or ticking the server. It then reads back positions, attributes, tags, attachments and
 * p's newest chat line. JUnit makes a new instance for each test, so every test starts from its
 * own World.
 */
package com.renretra.farstride;

import static net.minecraft.world.InteractionResult.PASS;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class HorsesTest {
    final World w = new World();
    final ServerPlayer p = w.player;

    /**
     * Newest chat line sent to p; with no messages the index is -1 and List.get throws
     * IndexOutOfBoundsException, so call it only after something that reports.
     */
    String last() { return p.messages.get(p.messages.size() - 1); }

    /**
     * Effective speed with modifiers included, which is where the road bonus shows; base values
     * are read through getAttribute(...).getBaseValue() instead.
     */
    double speed(LivingEntity e) { return e.getAttributeValue(Attributes.MOVEMENT_SPEED); }

    @Test
    void whistleCallsTheNearestFreeHorseOfYours() {
        w.hold(Farstride.WHISTLE, 1);
        w.use();
        assertEquals("farstride.whistle.none", last());
        w.ticks(20);
        // Sam's horse at x 3.5 is the nearest of all but not p's, and the one at 30.5 is p's but
        // ridden by Sue, so the free horses of p's are at 60.5 and 90.5.
        w.horse(w.join("Sam"), 3.5, 0.5);
        w.join("Sue").startRiding(w.horse(p, 30.5, 0.5), true, false);
        var far = w.horse(p, 90.5, 0.5);
        var near = w.horse(p, 60.5, 0.5);
        w.use();
        // Only the nearer free one, at 60.5, is called and lands at p's x 0.5; the one at 90.5
        // stays put.
        assertEquals(0.5, near.getX());
        assertEquals(90.5, far.getX());
    }

    @Test
    void sneakWhistleGathersTheEightNearestAndLetsThemRest() {
        w.hold(Farstride.WHISTLE, 1);
        p.setShiftKeyDown(true);
        w.use();
        assertEquals("None of your animals is within 24 blocks", last());
        List<AbstractHorse> own = new ArrayList<>();
        // Ten own adults at x 4.5, 6.5 … 22.5 are all within 24 blocks of p, so the count of eight
        // is what leaves out the last two, at 20.5 and 22.5.
        for (int i = 0; i < 10; i++) own.add(w.horse(p, 4.5 + 2 * i, 0.5));
        // The foal, p's own mount and Sam's horse all lie within 4 blocks of p, yet the members
        // check below shows none of them joins.
        var foal = w.horse(p, 0.5, 3.5);
        foal.setBaby(true);
        var ridden = w.horse(p, 2.5, 2.5);
        p.startRiding(ridden, true, false);
        w.horse(w.join("Sam"), 0.5, -3.5);
        w.ticks(20);
        w.use();
        assertEquals("Caravan: 8 animals will follow you. Sneak and whistle again to let them rest", last());
        // Members come back nearest first, matching own's first eight in order.
        assertEquals(own.subList(0, 8), Caravan.members(p));
        w.ticks(20);
        // A second sneaking whistle disbands the caravan instead of forming it again.
        w.use();
        assertEquals("Your caravan rests here (8 animals)", last());
        assertTrue(Caravan.members(p).isEmpty());
    }

    @Test
    void caravanFollowsInLineStopsNearAndBringsThosePastTheirPlacesLimit() {
        // Distances from p at (0.5, 0.5): a 2, b about 12.2, c 14 and d 16, so toggling lines them
        // up a, b, c, d.
        var a = w.horse(p, 2.5, 0.5);
        var b = w.horse(p, 2.5, 12.5);
        var c = w.horse(p, 0.5, 14.5);
        var d = w.horse(p, 0.5, 16.5);
        Caravan.toggle(p);
        // c is moved 29 blocks from p, under the 24 + 6 allowed third in line; d is moved 50 away,
        // past its limit.
        c.setPos(0.5, 1, -28.5);
        d.setPos(0.5, 1, 50.5);
        w.ticks(10);
        assertEquals(-28.5, c.getZ(), "third in line may be 24 + 6 away");
        // d is brought back to within 4 blocks of p on x and z, standing on the floor at y 1.
        assertTrue(Math.abs(d.getX() - 0.5) <= 4 && Math.abs(d.getZ() - 0.5) <= 4 && d.getY() == 1);
        w.ticks(5);
        // a is 2 blocks from p, inside 2.5, so it does not move; b keeps a's x while its z falls,
        // so it heads for a rather than for p.
        assertEquals(2.5, a.getX(), "within 2.5 blocks the first stops");
        assertEquals(2.5, b.getX(), "the second walks straight to the first");
        assertTrue(b.getZ() < 12);
    }

    @Test
    void saddlebagsStrapOnceOnAnOwnAdultOpenSharedAndDropOnDeath() {
        // Three bags are held; only the first touch, on p's own adult horse, straps one on.
        var horse = w.horse(p, 2.5, 0.5);
        var foal = w.horse(p, 4.5, 0.5);
        foal.setBaby(true);
        w.hold(Farstride.SADDLEBAGS, 3);
        assertEquals(SUCCESS, w.touch(p, horse));
        // The same horse already has bags, the foal is not adult and Sam's horse is not p's, so
        // each of these passes and the stack ends at 2.
        for (var h : List.of(horse, foal, w.horse(w.join("Sam"), 6.5, 0.5))) assertEquals(PASS, w.touch(p, h));
        assertEquals(2, p.getMainHandItem().getCount());
        w.hold(null, 0);
        // An empty hand opens nothing without sneaking; sneaking opens the bags.
        assertEquals(PASS, w.touch(p, horse));
        p.setShiftKeyDown(true);
        assertEquals(SUCCESS, w.touch(p, horse));
        var bags = ((ChestMenu) p.containerMenu).getContainer();
        assertEquals(27, bags.getItems().size());
        // Writing slot 4 through the menu shows up in the horse's BAGS attachment, so menu and
        // attachment share the items.
        bags.setItem(4, new ItemStack(Items.LEATHER, 5));
        assertEquals(1, horse.getAttachedOrElse(Farstride.BAGS, null).nonEmptyItemCopyStream().count());
        var sam = w.join("Sue");
        sam.setShiftKeyDown(true);
        w.touch(sam, horse);
        // Sue gets the very same container object as p, so both see one inventory.
        assertSame(bags, ((ChestMenu) sam.containerMenu).getContainer());
        horse.die();
        var drops = w.level.getEntitiesOfClass(ItemEntity.class, horse.getBoundingBox(), e -> true).stream()
            .map(e -> e.getItem().getItem() + "x" + e.getItem().getCount()).toList();
        // Death drops the bag contents first, then the saddlebags item itself.
        assertEquals(List.of(Items.LEATHER + "x5", Farstride.SADDLEBAGS + "x1"), drops);
        // p and Sue still have menus open on the bags, so the horse is collected only if nothing
        // in those bags holds it strongly.
        var gone = new WeakReference<>(horse);
        horse = null;
        w.ticks(1);
        // System.gc is only a request, so it is repeated up to nine times until the reference
        // clears.
        for (int i = 0; i < 9 && gone.get() != null; i++) System.gc();
        assertNull(gone.get(), "the open bags let the dead horse go");
    }

    @Test
    void roadsSpeedTheWalkerOrTheMountAndCaravan() {
        // The path lies under p at (0.5, 1, 0.5); walking on it gives 0.13 against the plain 0.1,
        // a 30% rise.
        w.set(0, 0, 0, Blocks.DIRT_PATH);
        w.ticks(1);
        assertEquals(0.13, speed(p), 1e-9);
        p.setPos(5.5, 1, 5.5);
        w.ticks(1);
        assertEquals(0.1, speed(p), 1e-9);
        // Off the road the horse has 0.225 (asserted below); ridden on it, it gets 0.2925 = 0.225
        // × 1.3 while p drops back to 0.1.
        var horse = w.horse(p, 0.5, 0.5);
        p.setPos(0.5, 1, 0.5);
        p.startRiding(horse, true, false);
        w.ticks(1);
        assertEquals(0.2925, speed(horse), 1e-9);
        assertEquals(0.1, speed(p), 1e-9);
        // A riderless horse on the path gets no bonus, but once it follows p in a caravan it does,
        // with p not riding it.
        p.stopRiding();
        w.ticks(1);
        assertEquals(0.225, speed(horse), 1e-9);
        Caravan.toggle(p);
        w.ticks(10);
        assertEquals(0.2925, speed(horse), 1e-9);
    }

    /**
     * Ground state and position are set before the single tick that takes in the step.
     */
    void ride(AbstractHorse horse, double x, boolean onGround) {
        horse.setOnGround(onGround);
        horse.setPos(x, 1, 0.5);
        w.ticks(1);
    }

    @Test
    void ridingTrainsTheHorseEvery1000GroundedBlocksUpToLevelFive() {
        var horse = w.horse(p, 0.5, 0.5);
        p.startRiding(horse, true, false);
        w.ticks(1);
        // A grounded move from 0.5 to 4, then a 2-block move from 4 to 6 made while airborne.
        ride(horse, 4, true);
        ride(horse, 6, false);
        // 399 grounded steps of 2.5 blocks add 997.5 and bring x to 1003.5; the asserts show the
        // horse still under 1000 counted blocks and untrained.
        for (int i = 1; i < 400; i++) ride(horse, 6 + 2.5 * i, true);
        assertTrue(horse.entityTags().contains("farstride.ridden.975"));
        assertEquals(0, Farstride.trained(horse));
        // One more grounded 2.5-block step crosses 1000 and gives level 1.
        ride(horse, 1006, true);
        assertEquals(1, Farstride.trained(horse));
        // Level 1 lifts base speed from 0.225 to 0.234 and max health from 20 to 22.
        assertEquals(0.234, horse.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(0.721, horse.getAttribute(Attributes.JUMP_STRENGTH).getBaseValue(), 1e-9);
        assertEquals(22, horse.getMaxHealth());
        assertEquals("Horse trained up: level 1/5 (faster, jumps higher, tougher)", last());
        // With the level set to 5 directly, a further ride leaves the ridden count at 0 and the
        // stats report full training.
        horse.addTag("farstride.trained.5");
        ride(horse, 1008, true);
        assertEquals(0, Farstride.ridden(horse));
        assertTrue(Farstride.stats(horse).endsWith("fully trained"));
    }

    @Test
    void horseCommandShowsTheRiddenOrNearestOwnHorse() {
        // An own horse 10 blocks east of p; the stats line ends with its distance.
        w.horse(p, 10.5, 0.5);
        String stats = "Horse: 9.5 blocks/s, jumps 2.9 blocks, health 20/20, training 0/5 (0/1000 blocks ridden)";
        assertEquals(1, w.command("horse"));
        assertEquals(stats + ", 10 blocks away", last());
        // While p rides Sam's horse the line has no distance part, so the ridden horse is reported
        // though it is not p's; a leading slash works as well.
        p.startRiding(w.horse(w.join("Sam"), 0.5, 0.5), true, false);
        assertEquals(1, w.command("/horse"));
        assertEquals(stats, last());
    }
}
