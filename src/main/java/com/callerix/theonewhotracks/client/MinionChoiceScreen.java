/*
 * A prompt with two buttons, each of which sends a server command, foxserve or foxrefuse, and then
 * closes the screen. It draws a red question above the buttons and leaves the game running while
 * it is open.
 */
package com.callerix.theonewhotracks.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MinionChoiceScreen extends Screen {
    public MinionChoiceScreen() {
        super(Component.m_237113_("The Choice"));
    }

    @Override
    protected void m_7856_() {
        // Both buttons are 100 wide and sit at half the screen height. One starts 105 left of
        // center and the other 5 right of it, which leaves a 10-pixel gap centered on the screen.
        super.m_7856_();
        
        // Serve the Temple
        this.m_142416_(Button.m_253074_(Component.m_237113_("Serve"), b -> {
            // Send command to server
            this.f_96541_.f_91074_.f_108617_.m_246623_("foxserve");
            this.m_7379_();
        }).m_252987_(this.f_96543_ / 2 - 105, this.f_96544_ / 2, 100, 20).m_253136_());

        // Refuse
        this.m_142416_(Button.m_253074_(Component.m_237113_("Don't Serve"), b -> {
            this.f_96541_.f_91074_.f_108617_.m_246623_("foxrefuse");
            this.m_7379_();
        }).m_252987_(this.f_96543_ / 2 + 5, this.f_96544_ / 2, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // Draw the screen background
        guiGraphics.m_280137_(this.f_96547_, "WILL YOU SERVE THE TEMPLE?", this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFF0000);
        // The super call comes last so the buttons are drawn over the background and the text.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
    
    @Override
    public boolean m_6913_() {
        return false; // Do not pause the game. Time continues.
    }
}
