// Plain stand-in of the host, not the game's code.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {
    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) { this.server = server; }
    public void m_246623_(String command) { server.accept(command); }
}
