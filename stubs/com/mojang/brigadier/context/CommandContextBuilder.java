// Plain stand-in of the host, not the game's code.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

public class CommandContextBuilder<S> {
    private final S source;
    private final Command<S> command;

    public CommandContextBuilder(S source, Command<S> command) { this.source = source; this.command = command; }
    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
}
