// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Map<Identifier, AttributeModifier> modifiers = new HashMap<>();
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }
    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }
    public void addTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }
    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    /** With this instance's modifiers and the given ones (those of held items). */
    public double getValue(Collection<AttributeModifier> more) {
        List<AttributeModifier> all = new ArrayList<>(modifiers.values());
        all.addAll(more);
        double value = baseValue;
        for (var m : all) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        double base = value;
        for (var m : all) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += base * m.amount();
        // Unlike Minecraft's getValue, this one takes extra modifiers as an argument, has no
        // ADD_MULTIPLIED_TOTAL step and does not clamp the result to the attribute's range.
        return value;
    }
}
