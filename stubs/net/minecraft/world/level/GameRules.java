// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle");
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    /**
     * Any unset rule reads true, whereas the game keeps a default for each rule.
     */
    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, true); }
    public void set(Key<BooleanValue> key, boolean value) { values.put(key, value); }

    public record Key<T>(String id) {}
    public static class BooleanValue {}
}
