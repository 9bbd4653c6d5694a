// Plain stand-in of the host, not the game's code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    protected final Component title;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        renderables.clear();
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {}
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { renderables.add(widget); children.add(widget); return widget; }
    public List<GuiEventListener> children() { return children; }
    @Override public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { renderables.forEach(r -> r.m_88315_(guiGraphics, mouseX, mouseY, partialTick)); }
    /**
     * Draws nothing here, whereas the game's version fills the background.
     */
    public void m_280273_(GuiGraphics guiGraphics) {}
    public void m_7379_() { f_96541_.m_91152_(null); }
    public boolean m_6913_() { return true; }
    /**
     * Sets no focus or dragging state, unlike the game's container handler, which focuses the
     * clicked child.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return List.copyOf(children).stream().anyMatch(c -> c.mouseClicked(mouseX, mouseY, button)); }
}
