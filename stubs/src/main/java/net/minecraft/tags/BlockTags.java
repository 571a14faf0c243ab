// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Only FIRE of Minecraft's block tags.
 */
public final class BlockTags {
    public static final TagKey<Block> FIRE = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("fire"));
}
