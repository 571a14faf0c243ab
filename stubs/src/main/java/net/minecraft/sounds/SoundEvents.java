// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Only the sounds used here, none registered.
 */
public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = new SoundEvent(),
        PLAYER_LEVELUP = new SoundEvent(),
        BUNDLE_DROP_CONTENTS = new SoundEvent(),
        HORSE_AMBIENT = new SoundEvent(),
        PLAYER_TELEPORT = new SoundEvent(),
        FISHING_BOBBER_THROW = new SoundEvent(),
        CHAIN_PLACE = new SoundEvent();
    public static final Holder<SoundEvent> HORSE_SADDLE = Holder.direct(new SoundEvent()),
        SHOVEL_FLATTEN = Holder.direct(new SoundEvent()),
        NOTE_BLOCK_FLUTE = Holder.direct(new SoundEvent());
}
