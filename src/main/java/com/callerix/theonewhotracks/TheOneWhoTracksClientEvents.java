/*
 * Client-only Forge bus handlers that change what the local player sees. One blocks the pause
 * screen deep down when m_7500_() is false. Two hide player rendering and the first-person hand
 * for anyone tagged fox_minion, relying on the tags that the server's tag packets copy onto client
 * entities.
 */
package com.callerix.theonewhotracks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theonewhotracks", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TheOneWhoTracksClientEvents {

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        // Only a pause screen is blocked, and only while the player's m_20186_() is at or below
        // -45 and m_7500_() is false. The opening is cancelled and a chat line is shown in its
        // place.
        if (event.getScreen() instanceof PauseScreen) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null && mc.f_91074_.m_20186_() <= -45 && !mc.f_91074_.m_7500_()) {
                event.setCanceled(true);
                mc.f_91074_.m_213846_(Component.m_237113_("§4§lThere is no escape."));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (event.getEntity().m_19880_().contains("fox_minion")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_19880_().contains("fox_minion")) {
            event.setCanceled(true);
        }
    }
}
