// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        literals.put(command.getLiteral(), command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Only the first word is matched and the rest is ignored, whereas brigadier parses it as
        // arguments.
        var command = literals.get(input.trim().split(" ")[0]);
        if (command == null)
            throw new CommandSyntaxException("Unknown command: " + input);
        return command.getCommand().run(new CommandContext<>(source));
    }
}
