// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) { this.text = text; }
    /**
     * Ignores the style and returns itself.
     */
    public MutableComponent withStyle(ChatFormatting style) { return this; }
    @Override public String getString() { return text; }
}
