// Plain stand-in of the host, not the game's code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int f_38840_;
    public final List<Slot> slots = new ArrayList<>();
    private int stateId;

    protected AbstractContainerMenu(int containerId) { this.f_38840_ = containerId; }
    public Slot m_38853_(int index) { return slots.get(index); }
    public int m_182425_() { stateId = stateId + 1 & 32767; return stateId; }
    public void m_6199_(Container container) {}
    /**
     * Does nothing here, whereas the game's menu returns or drops the carried stack.
     */
    public void m_6877_(Player player) {}
}
