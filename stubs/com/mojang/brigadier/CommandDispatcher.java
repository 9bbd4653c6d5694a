// Plain stand-in of the host, not the game's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    /**
     * Follows literal words only and yields no command once a word fails; Brigadier also parses
     * arguments and keeps partial matches.
     */
    public ParseResults<S> parse(String command, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : command.trim().split(" +")) {
            node = node == null ? null : node.child(word, source);
        }
        return new ParseResults<>(new CommandContextBuilder<>(source, node == null ? null : node.getCommand()), new StringReader(command));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + parse.getReader().getString());
        return command.run(new CommandContext<>(parse.getContext().getSource()));
    }
}
