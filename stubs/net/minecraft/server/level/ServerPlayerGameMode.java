// Plain stand-in of the host, not the game's code.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() { return gameType; }
    public boolean changeGameModeForPlayer(GameType type) { if (type == gameType) return false; gameType = type; return true; }
}
