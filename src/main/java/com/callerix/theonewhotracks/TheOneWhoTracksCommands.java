/*
 * Registers one operator-only command tree whose subcommands each fire a scripted effect on the
 * player who runs it. Most handlers pass that player to a static trigger method on
 * TheOneWhoTracksEntity. The time subcommand instead adds a TimeWarp keyed by the player's
 * m_20148_() to the shared ACTIVE_TIME_WARPS collection, and spawn builds and places the mob
 * itself. Every handler reports success to the command source right after its effect call.
 */
package com.callerix.theonewhotracks;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TheOneWhoTracksCommands {

    /**
     * Subscribed through the class annotation on the Forge bus, so it runs each time the server
     * builds its command dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The permission-level-2 requirement covers every subcommand, since they all hang from
        // this one literal, so a source below that level sees none of them. No subcommand takes
        // arguments.
        dispatcher.register(Commands.m_82127_("theonewhotracks")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("spawn").executes(TheOneWhoTracksCommands::spawnFox))
                .then(Commands.m_82127_("jukebox").executes(TheOneWhoTracksCommands::triggerJukebox))
                .then(Commands.m_82127_("time").executes(TheOneWhoTracksCommands::triggerTimeWarp))
                .then(Commands.m_82127_("illusion").executes(TheOneWhoTracksCommands::triggerIllusion))
                .then(Commands.m_82127_("doppelganger").executes(TheOneWhoTracksCommands::triggerDoppelganger))
                .then(Commands.m_82127_("ghostblocks").executes(TheOneWhoTracksCommands::triggerGhostblocks))
                .then(Commands.m_82127_("chatspoof").executes(TheOneWhoTracksCommands::triggerChatSpoof))
                .then(Commands.m_82127_("theft").executes(TheOneWhoTracksCommands::triggerChestTheft))
                .then(Commands.m_82127_("berserk").executes(TheOneWhoTracksCommands::triggerBerserk))
                .then(Commands.m_82127_("bounty").executes(TheOneWhoTracksCommands::triggerBounty))
        );
    }

    /**
     * Every handler has this shape. m_81375_ fails for a source that is not a player, and the
     * catch reports that as "Must be executed by a player.". An exception thrown by the effect
     * itself is not caught, so the game reports it as a failed command. Every other path returns
     * 1.
     */
    private static int spawnFox(CommandContext<CommandSourceStack> context) {
        try {
            // Resolved first, so a non-player source reaches the catch before the level is read or
            // a mob is created.
            ServerPlayer player = context.getSource().m_81375_();
            ServerLevel level = context.getSource().m_81372_();

            // m_20615_ may return null; then nothing is spawned and no message is sent, yet the
            // command still returns 1.
            TheOneWhoTracksEntity fox = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(level);
            if (fox != null) {
                // 15 blocks opposite to where the player is looking
                Vec3 lookVec = player.m_20252_(1.0F).m_82541_().m_82490_(-15);
                // Only the x and z parts of the offset are applied, and the player's own
                // m_20186_() is kept. Looking straight down gives an offset of (0, 15, 0), so the
                // fox appears at the player's own position rather than behind them.
                fox.m_6034_(player.m_20185_() + lookVec.f_82479_, player.m_20186_(), player.m_20189_() + lookVec.f_82481_);
                // The mob joins the world only with this call; until then the position set above
                // lives only on the object.
                level.m_7967_(fox);
                context.getSource().m_288197_(() -> Component.m_237113_("Spawned The One Who Tracks behind you."), true);
            }
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        // Returned even when the spawn was skipped or the source was not a player, so the result
        // cannot tell those cases apart from a real spawn.
        return 1;
    }

    private static int triggerJukebox(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerJukeboxHijack(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Jukebox Hijack."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerTimeWarp(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            // Unlike the other handlers, this one calls no trigger method. It stores a TimeWarp
            // holding only the player's m_20148_() value in the shared ACTIVE_TIME_WARPS
            // collection, and the success message goes out at once, before any effect has
            // happened.
            TheOneWhoTracksEntity.ACTIVE_TIME_WARPS.add(new TheOneWhoTracksEntity.TimeWarp(player.m_20148_()));
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Time Warp."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerIllusion(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerOpticalIllusion(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Optical Illusion."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerDoppelganger(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.spawnDoppelganger(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Spawned Doppelganger."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerGhostblocks(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerGhostBlockTrap(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Ghost Blocks trap under you."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerChatSpoof(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerChatSpoof(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Chat Spoof."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerChestTheft(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerChestTheft(player);
            // The message speaks of the nearest chest, but choosing the chest, and the case where
            // none exists, are left to triggerChestTheft. This handler reports success either way.
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Chest Theft on nearest chest."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerBerserk(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerBerserk(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Spawned Berserk Fox."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }

    private static int triggerBounty(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            TheOneWhoTracksEntity.triggerBounty(player);
            context.getSource().m_288197_(() -> Component.m_237113_("Triggered Bounty Book."), true);
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Must be executed by a player."));
        }
        return 1;
    }
}
