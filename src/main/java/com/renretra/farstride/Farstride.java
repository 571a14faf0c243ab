package com.renretra.farstride;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Farstride — gear for crossing a long road.
 *
 *   - WALKING STAFF: held, +0.5 step height and +10% speed; use it
 *     on grass or dirt to lay a dirt path.
 *   - CLIMBING CLAWS: held, no fall distance builds up while climbing.
 *   - GLIDER: falling more than 3 blocks with it in hand starts a
 *     glide; fire and other heat below lifts you.
 *   - HORSE WHISTLE: right-click calls your nearest tamed horse to
 *     you. Shift-click toggles caravan mode.
 *   - HOMEWARD SCROLL: a 2-second read that sends you home, with
 *     the horse you ride.
 *   - GRAPPLING HOOK: right-click to pull yourself toward a block up
 *     to 24 blocks ahead.
 *   - SADDLEBAGS: 27 slots carried by a tamed horse.
 *
 *   Blocks in the roads tag give +30% speed to walkers and horses.
 */
public final class Farstride implements ModInitializer {
    public static final String ID = "farstride";
    // Training progress lives in the entity's own tags (entityTags()),
    // which vanilla saves with the horse.

    // ---- Items ------------------------------------------------------
    public static final TagKey<Block> ROADS = TagKey.create(Registries.BLOCK, id("roads"));

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(ID, path);
    }

    private static Item register(String name, Function<Item.Properties, Item> make) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        return Registry.register(BuiltInRegistries.ITEM, key, make.apply(new Item.Properties().setId(key)));
    }

    public static final Item STAFF = register("walking_staff",
        p -> new Item(p.stacksTo(1)
            .attributes(ItemAttributeModifiers.builder()
                .add(Attributes.STEP_HEIGHT,
                    new AttributeModifier(id("staff_step"), 0.5, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.HAND)
                .add(Attributes.MOVEMENT_SPEED,
                    new AttributeModifier(id("staff_speed"), 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                    EquipmentSlotGroup.HAND)
                .build())));
    public static final Item CLAWS = register("climbing_claws", p -> new Item(p.stacksTo(1)));
    public static final Item GLIDER = register("glider",
        p -> new Item(p.durability(300).repairable(Items.LEATHER).enchantable(10)));
    public static final Item WHISTLE = register("horse_whistle", p -> new Whistle(p.stacksTo(1)));
    public static final Item SCROLL = register("homeward_scroll",
        p -> new Scroll(p.stacksTo(16)
            .component(DataComponents.CONSUMABLE,
                Consumable.builder().consumeSeconds(2.0f).animation(ItemUseAnimation.BOW)
                    .sound(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.BOOK_PAGE_TURN))
                    .hasConsumeParticles(false)
                    .build())));
    public static final Item HOOK = register("grappling_hook",
        p -> new Hook(p.durability(128).repairable(Items.IRON_INGOT).enchantable(10)));

    private static final String TRAINED_PREFIX = "farstride.trained.";
    private static final String RIDDEN_PREFIX = "farstride.ridden.";

    public static int trained(LivingEntity horse) {
        // This returns 0 when no tag carries the prefix. If several do, the highest wins.
        int level = 0;
        for (String t : horse.entityTags()) {
            if (t.startsWith(TRAINED_PREFIX))
                level = Math.max(level, Integer.parseInt(t.substring(TRAINED_PREFIX.length())));
        }
        return level;
    }

    /** Committed blocks (tag) + blocks currently banked this ride (in-memory). */
    public static double ridden(LivingEntity horse) {
        // If several ridden tags exist, the last one read wins. setTag keeps only one.
        double committed = 0.0;
        for (String t : horse.entityTags()) {
            if (t.startsWith(RIDDEN_PREFIX))
                committed = Integer.parseInt(t.substring(RIDDEN_PREFIX.length()));
        }
        double[] acc = rides.get(horse.getUUID());
        return committed + (acc == null ? 0.0 : acc[2]);
    }

    private static void setTag(LivingEntity horse, String prefix, int value) {
        // This loops over a copy because removeTag changes the tag set being read.
        for (String t : new java.util.ArrayList<>(horse.entityTags())) {
            if (t.startsWith(prefix)) horse.removeTag(t);
        }
        // After this call exactly one tag carries the prefix.
        horse.addTag(prefix + value);
    }

    /** Call each tick for a horse its owner rides.
     *  Returns the trained level reached this call, 0 if none. */
    public static int train(ServerPlayer rider, AbstractHorse horse) {
        // On first sight the last position is the current one, so the first tick counts 0 blocks.
        double[] acc = rides.computeIfAbsent(horse.getUUID(),
            u -> new double[] { horse.getX(), horse.getZ(), 0.0 });
        double dx = horse.getX() - acc[0], dz = horse.getZ() - acc[1];
        // The last position is updated before the checks below. A teleport or an airborne stretch
        // therefore moves the baseline without being counted, and it is not added later either.
        acc[0] = horse.getX();
        acc[1] = horse.getZ();
        // Distance is horizontal only; climbing and falling add nothing. Example: dx 0.3, dz 0.4
        // gives 0.5 blocks.
        double blocks = Math.sqrt(dx * dx + dz * dz);
        // More than 3 blocks in one tick is a teleport, not riding.
        // Only count movement while grounded or swimming (no airborne miles).
        if (trained(horse) >= TRAIN_MAX || blocks > 3.0 || !(horse.onGround() || horse.isInWater())) return 0;
        acc[2] += blocks;
        // Passing 0 runs only the threshold check on the blocks just added.
        return addRidden(rider, horse, 0.0);
    }

    /** Bank a flat amount of ridden distance. Same levelling as train(). */
    public static int addRidden(ServerPlayer rider, AbstractHorse horse, double blocks) {
        double[] acc = rides.computeIfAbsent(horse.getUUID(),
            u -> new double[] { horse.getX(), horse.getZ(), 0.0 });
        acc[2] += blocks;
        // Below 25 blocks nothing is written. Up to just under 25 blocks per horse exist only in
        // memory and are not saved.
        if (acc[2] < 25.0) return 0;
        // every 25 blocks the running total is written into the tag
        double total = ridden(horse);
        acc[2] = 0.0;
        int level = trained(horse);
        // Example: 950 committed plus 25.7 banked writes 975; the 0.7 is lost to the int cast. 980
        // plus 25.3 is 1005.3, which levels up and resets ridden to 0; the 5.3 over is not
        // carried.
        if (total < TRAIN_BLOCKS) {
            setTag(horse, RIDDEN_PREFIX, (int) total);
            return 0;
        }
        level++;
        setTag(horse, TRAINED_PREFIX, level);
        setTag(horse, RIDDEN_PREFIX, 0);
        var speed = horse.getAttribute(Attributes.MOVEMENT_SPEED);
        var jump = horse.getAttribute(Attributes.JUMP_STRENGTH);
        var health = horse.getAttribute(Attributes.MAX_HEALTH);
        // Base values are multiplied, so gains compound. After 5 levels speed is about 1.217 times
        // the start, jump about 1.159 times, and max health is 10 higher.
        if (speed != null) speed.setBaseValue(speed.getBaseValue() * 1.04);
        if (jump != null) jump.setBaseValue(jump.getBaseValue() * 1.03);
        if (health != null) health.setBaseValue(health.getBaseValue() + 2.0);
        // This heals the 2 points just added to max health.
        horse.heal(2.0f);
        var sl = (ServerLevel) horse.level();
        sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
            horse.getX(), horse.getY() + 1.2, horse.getZ(), 16, 0.6, 0.5, 0.6, 0.0);
        sl.playSound(null, horse.blockPosition(), net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP,
            net.minecraft.sounds.SoundSource.NEUTRAL, 0.7f, 1.4f);
        // rider may be null here, and then no message is sent.
        if (rider != null) {
            rider.sendSystemMessage(Component.literal(horse.getName().getString()
                + " trained up: level " + level + "/" + TRAIN_MAX + " (faster, jumps higher, tougher)")
                .withStyle(ChatFormatting.GOLD), true);
        }
        return level;
    }

    public static final int TRAIN_MAX = 5;
    public static final int TRAIN_BLOCKS = 1000;
    /** Per horse: last x, last z, and blocks ridden since the last tag
     *  write. In memory only; the tags are what gets saved. */
    private static final Map<UUID, double[]> rides = new HashMap<>();

    public static String stats(AbstractHorse h) {
        // Example: a movement speed of 0.225 gives about 9.5 blocks/s.
        double blocksPerSec = h.getAttributeValue(Attributes.MOVEMENT_SPEED) * 42.16;
        double strength = h.getAttributeValue(Attributes.JUMP_STRENGTH);
        // jump strength -> jump height in blocks
        double jump = -0.1817584952 * strength * strength * strength
            + 3.689713992 * strength * strength + 2.128599134 * strength - 0.343930367;
        // The ridden count includes the in-memory bank, so it rises between tag writes.
        String training = trained(h) >= TRAIN_MAX ? ", fully trained"
            : ", training " + trained(h) + "/" + TRAIN_MAX
              + " (" + (int) ridden(h) + "/" + TRAIN_BLOCKS + " blocks ridden)";
        // Locale.ROOT keeps a decimal point whatever the server locale is.
        return String.format(java.util.Locale.ROOT,
            "%s: %.1f blocks/s, jumps %.1f blocks, health %d/%d",
            h.getName().getString(), blocksPerSec, jump,
            (int) Math.ceil(h.getHealth()), (int) h.getMaxHealth()) + training;
    }

    /** A tamed horse whose owner is this player. */
    static boolean owns(ServerPlayer player, AbstractHorse horse) {
        var owner = horse.getOwnerReference();
        // An untamed horse may have no owner reference; both checks guard that.
        return horse.isTamed() && owner != null && owner.getUUID().equals(player.getUUID());
    }

    // ---- Saddlebags -------------------------------------------------
    public static final Item SADDLEBAGS =
        register("saddlebags", p -> new Item(p.stacksTo(1)));

    /** The bag's 27 slots, stored ON the horse (persists, drops on death). */
    public static final AttachmentType<ItemContainerContents> BAGS =
        AttachmentRegistry.createPersistent(id("saddlebags"),
            ItemContainerContents.CODEC);

    /** The same live container each time you open a given horse's bags, so two
     *  players looting them at once see one inventory. Weak keys: an entry goes
     *  with its horse, and nothing is saved here. */
    private static final Map<AbstractHorse, net.minecraft.world.SimpleContainer>
        openBags = new WeakHashMap<>();

    /**
     * Saddlebags: right-click a tamed, grown horse of yours with saddlebags in
     * hand to strap them on; then shift-use with an empty hand to open them.
     * 27 slots.
     */
    public static InteractionResult bags(ServerPlayer player, AbstractHorse horse) {
        var stack = player.getMainHandItem();
        if (stack.is(SADDLEBAGS)) {
            // A horse that already has bags refuses a second pair, so no second item is used up.
            if (!owns(player, horse) || horse.isBaby() || horse.hasAttached(BAGS))
                return InteractionResult.PASS;
            // The attachment being present is what marks bags as fitted; they start with no items.
            horse.setAttached(BAGS, ItemContainerContents.EMPTY);
            stack.consume(1, player);
            horse.level().playSound(null, horse.blockPosition(),
                net.minecraft.sounds.SoundEvents.HORSE_SADDLE.value(),
                net.minecraft.sounds.SoundSource.NEUTRAL, 0.8f, 1.2f);
            return InteractionResult.SUCCESS;
        }
        // Opening needs an empty main hand while sneaking. Anything else returns PASS so the
        // normal horse interaction goes ahead.
        if (!stack.isEmpty() || !player.isShiftKeyDown() || !horse.hasAttached(BAGS))
            return InteractionResult.PASS;
        // There is one container per horse. It is filled from the attachment only when first made;
        // after that setChanged keeps the attachment current.
        var chest = openBags.computeIfAbsent(horse, h -> {
            // The container holds its horse weakly, so the entry can still go with the horse.
            var ref = new java.lang.ref.WeakReference<>(h);
            var c = new net.minecraft.world.SimpleContainer(27) {
                // Write every change back to the horse while it lives.
                @Override public void setChanged() {
                    super.setChanged();
                    var horse = ref.get();
                    // The isAlive guard stops a change made after death from writing back the
                    // attachment that the death handler has already removed.
                    if (horse != null && horse.isAlive())
                        horse.setAttached(Farstride.BAGS,
                            ItemContainerContents.fromItems(getItems()));
                }
                @Override public boolean stillValid(Player p) {
                    var horse = ref.get();
                    // 64 is 8 blocks squared. The menu closes when the player is further away, the
                    // horse dies, or the bags are gone.
                    return horse != null && horse.isAlive() && horse.hasAttached(Farstride.BAGS)
                        && p.distanceToSqr(horse) < 64;
                }
            };
            // the attachment is the saved copy; fill the container from it
            horse.getAttachedOrElse(BAGS, ItemContainerContents.EMPTY).copyInto(c.getItems());
            return c;
        });
        player.openMenu(new SimpleMenuProvider(
            (id, inv, p) -> ChestMenu.threeRows(id, inv, chest),
            Component.translatable("farstride.saddlebags")));
        horse.level().playSound(null, horse.blockPosition(),
            net.minecraft.sounds.SoundEvents.BUNDLE_DROP_CONTENTS,
            net.minecraft.sounds.SoundSource.NEUTRAL, 0.8f, 0.9f);
        return InteractionResult.SUCCESS;
    }

    public static final int WHISTLE_RANGE = 128;
    public static final int WHISTLE_COOLDOWN = 200; // 10s
    public static final int HOOK_RANGE = 24;
    public static final int HOOK_COOLDOWN = 30;   // 1.5s
    public static final double GLIDER_OPENS_AFTER = 3.0;
    public static final double GLIDER_DRAG = 0.985;
    public static final double GLIDER_STEER = 0.03;
    public static final double GLIDER_STEERS_BELOW = 0.3;
    public static final float BOAT_PUSH = 0.06f;
    // standing on a road block = +30% speed, applied on change only
    public static final double ROAD_BONUS = 0.3;
    private static final Identifier ROAD_SPEED = id("road");
    public static final int UPDRAFT_HEIGHT = 24;
    public static final double UPDRAFT_PUSH = 0.12;
    public static final double UPDRAFT_TOP = 0.6;

    /** True if the entity holds the item (tooling, not armour). */
    public static boolean holds(LivingEntity entity, Item item) {
        return entity.getMainHandItem().is(item) || entity.getOffhandItem().is(item);
    }

    /** The horse each player rode on the last tick. */
    private static final Map<UUID, AbstractHorse> mounts = new HashMap<>();

    /** Per-player tick: road bonus for rider and mount, horse training,
     *  claws, glider-by-hand and updrafts. */
    public static void tick(ServerPlayer player) {
        // A rider gets no road bonus; the mount gets it instead.
        road(player, !player.isPassenger() && onRoad(player));
        AbstractHorse mount = player.getVehicle() instanceof AbstractHorse horse ? horse : null;
        AbstractHorse before = mounts.put(player.getUUID(), mount);
        // a horse just left behind loses its road bonus
        if (before != null && before != mount) road(before, false);
        if (mount != null) road(mount, onRoad(mount));
        else mounts.remove(player.getUUID());
        if (mount != null && owns(player, mount)) train(player, mount);
        // claws: no fall distance builds up while climbing
        if (holds(player, CLAWS) && player.onClimbable()) player.resetFallDistance();
        // The glide starts only once the fall exceeds 3 blocks and only if no worn item can
        // already glide.
        if (!player.isFallFlying() && player.fallDistance > GLIDER_OPENS_AFTER && glidesByHand(player))
            player.tryToStartFallFlying();
        updraft(player);
    }

    /** While gliding, the first non-air block within UPDRAFT_HEIGHT below
     *  decides: if it is fire, lava, magma or a lit campfire, furnace or
     *  candle, you are lifted. */
    public static boolean updraft(ServerPlayer player) {
        if (!player.isFallFlying()) return false;
        BlockPos at = player.blockPosition();
        for (int d = 1; d <= UPDRAFT_HEIGHT; d++) {
            BlockState state = player.level().getBlockState(at.below(d));
            // Scanning starts one block below the player. Air is skipped; the first other block
            // decides, so water or stone over a fire blocks the lift.
            if (state.isAir()) continue;
            boolean campfire = state.getBlock() instanceof CampfireBlock
                && state.getValue(CampfireBlock.LIT);
            boolean furnace = state.getBlock() instanceof AbstractFurnaceBlock
                && state.getValue(AbstractFurnaceBlock.LIT);
            // && binds tighter than ||, so this means a lava cauldron, or a candle that is lit.
            // The lit test does not apply to the cauldron.
            boolean warm = state.is(Blocks.LAVA_CAULDRON) || state.getBlock() instanceof AbstractCandleBlock
                && state.getValue(AbstractCandleBlock.LIT);
            if (!campfire && !furnace && !warm && !state.is(BlockTags.FIRE)
                    && !state.getFluidState().is(FluidTags.LAVA) && !state.is(Blocks.MAGMA_BLOCK))
                return false;
            Vec3 v = player.getDeltaMovement();
            // Lift is per tick and capped. A y-speed of -0.5 becomes -0.38, and 0.55 becomes 0.6,
            // not 0.67.
            player.setDeltaMovement(v.x, Math.min(UPDRAFT_TOP, v.y + UPDRAFT_PUSH), v.z);
            // The client moves the player itself, so the new motion must be sent or it is not
            // seen.
            player.connection.send(new ClientboundSetEntityMotionPacket(player));
            // Clearing fall distance means landing after a lift does no fall damage.
            player.resetFallDistance();
            return true;
        }
        return false;
    }

    static boolean onRoad(LivingEntity entity) {
        return entity.onGround() && entity.level()
            .getBlockState(BlockPos.containing(entity.getX(), entity.getY() - 0.2, entity.getZ())).is(ROADS);
    }

    /** Adds or removes the road modifier only when the state changes. */
    static void road(LivingEntity entity, boolean on) {
        AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        // This returns early when the state is unchanged, so the modifier is added once and
        // removed once. It is transient and not saved, so after a reload the next tick adds it
        // again if needed.
        if (speed == null || on == speed.hasModifier(ROAD_SPEED)) return;
        if (on) speed.addTransientModifier(new AttributeModifier(ROAD_SPEED, ROAD_BONUS,
            AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        else speed.removeModifier(ROAD_SPEED);
    }

    private static final Set<Block> PAVABLE = Set.of(
        Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.COARSE_DIRT,
        Blocks.PODZOL, Blocks.MYCELIUM, Blocks.ROOTED_DIRT);

    /** Staff pave: turn the used block and its two neighbours across your
     *  facing into dirt path, where the block is grass or dirt with air above
     *  and the player may interact there. Returns how many blocks were laid. */
    public static int pave(ServerPlayer player, BlockPos at) {
        var level = player.level();
        // Turning clockwise from facing gives the crosswise axis. Facing north lays the three
        // blocks east to west.
        Direction side = player.getDirection().getClockWise();
        int laid = 0;
        for (BlockPos spot : new BlockPos[] {
                at, at.relative(side), at.relative(side.getOpposite()) }) {
            if (!PAVABLE.contains(level.getBlockState(spot).getBlock())) continue;
            if (!level.getBlockState(spot.above()).isAir()) continue;
            if (!level.mayInteract(player, spot)) continue; // spawn protection and the like
            level.setBlockAndUpdate(spot, Blocks.DIRT_PATH.defaultBlockState());
            laid++;
        }
        if (laid > 0) {
            level.playSound(null, at, net.minecraft.sounds.SoundEvents.SHOVEL_FLATTEN.value(),
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return laid;
    }

    /** True when the glider is held and nothing worn already allows gliding. */
    public static boolean glidesByHand(LivingEntity entity) {
        if (!holds(entity, GLIDER)) return false;
        // vanilla's own readiness test per slot; if any slot can already
        // glide, vanilla handles it
        for (net.minecraft.world.entity.EquipmentSlot slot
                : net.minecraft.world.entity.EquipmentSlot.VALUES) {
            if (net.minecraft.world.entity.LivingEntity.canGlideUsing(
                    entity.getItemBySlot(slot), slot)) return false;
        }
        return true;
    }

    // ---- Horse whistle ----------------------------------------------
    public static final class Whistle extends Item {
        Whistle(Properties properties) { super(properties); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            // The client only reports success; all the work is done on the server.
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            ServerLevel sl = sp.level();
            sl.playSound(null, sp.blockPosition(),
                SoundEvents.NOTE_BLOCK_FLUTE.value(),
                SoundSource.PLAYERS, 1.0f, 1.6f);
            // a short cooldown on every use; a successful call sets the long one
            sp.getCooldowns().addCooldown(sp.getItemInHand(hand), 20);
            if (sp.isShiftKeyDown()) {
                // shift-use toggles caravan mode
                Caravan.toggle(sp);
                return InteractionResult.SUCCESS;
            }

            // The search area is a box reaching 128 blocks along each axis, so corners reach
            // further than 128. Horses carrying a rider are skipped.
            var horses = sl.getEntitiesOfClass(AbstractHorse.class,
                sp.getBoundingBox().inflate(WHISTLE_RANGE),
                h -> h.isAlive() && !h.isVehicle() && owns(sp, h));

            var target = horses.stream().min(Comparator.comparingDouble(h -> h.distanceToSqr(sp))).orElse(null);
            if (target == null) {
                sp.sendOverlayMessage(Component.translatable("farstride.whistle.none"));
                return InteractionResult.SUCCESS;
            }

            // summon: the nearest free horse of yours appears at your feet
            target.teleportTo(sp.getX(), sp.getY(), sp.getZ());
            target.getNavigation().stop();
            sl.playSound(null, sp.blockPosition(), SoundEvents.HORSE_AMBIENT,
                SoundSource.NEUTRAL, 1.0f, 1.0f);
            sp.getCooldowns().addCooldown(sp.getItemInHand(hand), WHISTLE_COOLDOWN);
            return InteractionResult.SUCCESS;
        }
    }

    // ---- Homeward scroll --------------------------------------------
    public static final class Scroll extends Item {
        Scroll(Properties properties) { super(properties); }

        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
            // super consumes one scroll; the remaining stack is what gets returned.
            ItemStack left = super.finishUsingItem(stack, level, entity);
            if (entity instanceof ServerPlayer sp) {
                // only a horse of yours comes along
                AbstractHorse mount = sp.getVehicle() instanceof AbstractHorse h && owns(sp, h) ? h : null;
                // The player dismounts first so that only the player travels. The horse is moved
                // separately after.
                sp.stopRiding();
                sp.teleport(sp.findRespawnPositionAndUseSpawnBlock(false, TeleportTransition.DO_NOTHING));
                sp.resetFallDistance();
                // bring the horse to the new spot and put the rider back on it
                if (mount != null && mount.teleport(new TeleportTransition(sp.level(), sp.position(), Vec3.ZERO,
                        sp.getYRot(), 0.0f, TeleportTransition.DO_NOTHING)) instanceof AbstractHorse horse)
                    sp.startRiding(horse, true, false);
                sp.level().playSound(null, sp.blockPosition(),
                    SoundEvents.PLAYER_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            return left;
        }
    }

    // ---- Grappling hook ---------------------------------------------
    // Straight-ray hitscan at the targeted block; 1.5s cooldown on a hit.
    public static final class Hook extends Item {
        Hook(Properties properties) { super(properties); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            ServerLevel sl = sp.level();
            ItemStack stack = sp.getItemInHand(hand);
            sl.playSound(null, sp.blockPosition(), SoundEvents.FISHING_BOBBER_THROW,
                SoundSource.PLAYERS, 0.8f, 0.6f);
            // fluids are ignored; only a block can anchor the hook
            var hit = sp.pick(HOOK_RANGE, 1.0f, false);
            // A miss still costs a 10-tick cooldown (30 / 3) but no durability.
            if (!(hit instanceof BlockHitResult bh) || hit.getType() != HitResult.Type.BLOCK) {
                sp.getCooldowns().addCooldown(stack, HOOK_COOLDOWN / 3);
                return InteractionResult.SUCCESS;
            }
            // a striking line from eye to anchor, then the pull —
            // capped boost so long hauls stay a glide, not a comet
            Vec3 eye = sp.getEyePosition();
            Vec3 path = bh.getLocation().subtract(eye);
            double len = path.length();
            // Particles start 1 block from the eye and are spaced 0.5 apart. A 10-block line gets
            // 18.
            for (double t = 1.0; t < len; t += 0.5) {
                Vec3 spot = eye.add(path.scale(t / len));
                sl.sendParticles(ParticleTypes.CRIT, spot.x, spot.y, spot.z,
                    1, 0, 0, 0, 0);
            }
            // pull toward the anchor with a small upward lift
            Vec3 impulse = path.normalize().scale(Math.min(2.4, 0.6 + len * 0.12))
                .add(0.0, 0.3, 0.0);
            sp.setDeltaMovement(impulse);
            sp.connection.send(new ClientboundSetEntityMotionPacket(sp));
            sp.resetFallDistance();
            sl.playSound(null, bh.getBlockPos(), SoundEvents.CHAIN_PLACE,
                SoundSource.PLAYERS, 1.0f, 1.2f);
            // Durability is used only on a hit.
            stack.hurtAndBreak(1, sp, hand.asEquipmentSlot());
            sp.getCooldowns().addCooldown(stack, HOOK_COOLDOWN);
            return InteractionResult.SUCCESS;
        }
    }

    // ---- Registration -----------------------------------------------
    @Override
    public void onInitialize() {
        // /horse: stats of the horse you ride, else of your nearest tamed one.
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.register(
            (dispatcher, buildContext, environment) -> dispatcher.register(
                net.minecraft.commands.Commands.literal("horse").executes(context -> {
                    ServerPlayer sp = context.getSource().getPlayerOrException();
                    // prefer the horse you're riding, then your nearest own one
                    var ridden = sp.getVehicle();
                    // A ridden horse is shown even if it is not yours. Only the nearest-horse
                    // search filters by owner.
                    AbstractHorse horse = ridden instanceof AbstractHorse ah ? ah
                        : sp.level().getEntitiesOfClass(AbstractHorse.class,
                            sp.getBoundingBox().inflate(WHISTLE_RANGE),
                            h -> h.isAlive() && owns(sp, h)).stream()
                            .min(Comparator.comparingDouble(sp::distanceToSqr)).orElse(null);
                    String message = horse == null
                        ? "No horse of yours is near."
                        : stats(horse) + (horse == sp.getVehicle() ? ""
                            : ", " + (int) Math.sqrt(sp.distanceToSqr(horse)) + " blocks away");
                    context.getSource().sendSuccess(
                        () -> Component.literal(message), false);
                    // The command returns 0 when no horse is found, 1 otherwise.
                    return horse == null ? 0 : 1;
                })));

        var tools = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools_and_utilities"));
        CreativeModeTabEvents.modifyOutputEvent(tools)
            .register(entries -> entries.insertAfter(Items.SADDLE,
                SADDLEBAGS, WHISTLE, STAFF, CLAWS, GLIDER, HOOK, SCROLL));

        // Saddlebags: strap them on or open them.
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) ->
            player instanceof ServerPlayer sp
                    && hand == InteractionHand.MAIN_HAND
                    && entity instanceof AbstractHorse horse
                ? bags(sp, horse) : InteractionResult.PASS);

        // Saddlebagged horses never take them to the grave — contents pop, bags pop.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // The attachment is removed as it is read, so the same contents cannot be dropped
            // twice.
            var bags = entity instanceof AbstractHorse
                ? entity.removeAttached(BAGS) : null;
            if (bags != null && entity.level() instanceof ServerLevel sl) {
                // Every non-empty stack drops first, then the bag item itself.
                bags.nonEmptyItemCopyStream().forEach(stack ->
                    net.minecraft.world.level.block.Block.popResource(sl, entity.blockPosition(), stack));
                net.minecraft.world.level.block.Block.popResource(sl,
                    entity.blockPosition(), new ItemStack(SADDLEBAGS));
            }
        });

        // === Per-player upkeep every tick ===
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Every player's tick runs before the caravan step in the same server tick.
            server.getPlayerList().getPlayers().forEach(Farstride::tick);
            // Caravan steps every 10 ticks
            if (server.getTickCount() % 10 == 0) {
                server.getPlayerList().getPlayers().forEach(Caravan::walk);
            }
        });

        UseBlockCallback.EVENT.register((player, level, hand, hit) ->
            player instanceof ServerPlayer sp
                    && hand == InteractionHand.MAIN_HAND
                    && sp.getMainHandItem().is(STAFF)
                    && hit.getDirection() != Direction.DOWN
                    && pave(sp, hit.getBlockPos()) > 0
                ? InteractionResult.SUCCESS : InteractionResult.PASS);
    }
}
