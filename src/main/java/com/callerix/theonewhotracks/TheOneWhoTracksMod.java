/*
 * Mod entry point that wires up registration, client rendering hooks and a tag-sync channel, then
 * runs the server-side fox_minion rules. The constructor attaches the registers and mod-bus
 * listeners, adding renderer and layer listeners only on the client. Each player tick sends that
 * player's tags over CHANNEL. Two commands turn a fox_needs_choice tag into either fox_minion, or
 * a kick plus the player's m_20148_() appended to fox_blacklist.txt, which the login handler reads
 * to kick them again.
 */
package com.callerix.theonewhotracks;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("theonewhotracks")
public class TheOneWhoTracksMod {

    /**
     * The game never sends an entity's tags to a client, so this channel hands each player's tags
     * to the clients that see that player, where the client handlers read them.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server each accept only a version string equal to PROTOCOL_VERSION, so a peer
     * reporting any other value fails the check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("theonewhotracks", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public TheOneWhoTracksMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModEntities.register(modEventBus);
        modEventBus.addListener(this::registerAttributes);

        modEventBus.addListener(this::buildContents);

        // The double supplier keeps the client-only renderer and layer classes from being touched
        // on a dedicated server. On the client, both listeners go onto the mod bus like the
        // others.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            modEventBus.addListener(this::registerRenderers);
            modEventBus.addListener(this::registerLayerDefinitions);
        });

        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods below receive Forge bus events.
        MinecraftForge.EVENT_BUS.register(this);
        // Message id 0 is the only message on the channel, and its encoder and decoder must keep
        // the same field order.
        CHANNEL.registerMessage(0, PlayerTagsMessage.class, PlayerTagsMessage::encode, PlayerTagsMessage::decode, PlayerTagsMessage::handle);
    }

    /** A player's entity id and tags, as the server holds them. */
    public record PlayerTagsMessage(int entityId, java.util.List<String> tags) {
        /**
         * Writes the id, then the tag count, then each tag, and decode reads them back in that
         * order. Example: id 42 with tags [a, b] goes out as 42, 2, a, b.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130130_(entityId);
            buf.m_130130_(tags.size());
            tags.forEach(buf::m_130070_);
        }

        static PlayerTagsMessage decode(FriendlyByteBuf buf) {
            int entityId = buf.m_130242_();
            java.util.List<String> tags = new java.util.ArrayList<>();
            for (int i = buf.m_130242_(); i > 0; i--) tags.add(buf.m_130277_());
            return new PlayerTagsMessage(entityId, tags);
        }

        void handle(Supplier<NetworkEvent.Context> context) {
            // The client's copy of that player gets exactly the sent tags.
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Runs on the main thread through enqueueWork. An id that the client's level does
                // not resolve is skipped by the null check.
                net.minecraft.world.entity.Entity entity = net.minecraft.client.Minecraft.m_91087_().f_91073_.m_6815_(entityId);
                if (entity != null) {
                    // Clearing first makes the client copy mirror the server, so a tag removed on
                    // the server disappears here with the next packet.
                    entity.m_19880_().clear();
                    entity.m_19880_().addAll(tags);
                }
            }));
            context.get().setPacketHandled(true);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Every server tick, a player's tags go to that player and to each client tracking them.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && event.player instanceof net.minecraft.server.level.ServerPlayer player) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new PlayerTagsMessage(player.m_19879_(), java.util.List.copyOf(player.m_19880_())));
        }
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.THE_ONE_WHO_TRACKS.get(), TheOneWhoTracksEntity.createAttributes().m_22265_());
    }

    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.THE_ONE_WHO_TRACKS.get(), TheOneWhoTracksRenderer::new);
    }

    private void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.THE_ONE_WHO_TRACKS, TheOneWhoTracksModel::createBodyLayer);
    }

    private void buildContents(BuildCreativeModeTabContentsEvent event) {
        // Adds the spawn egg to one creative tab only; every other tab key passes through
        // unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(ModEntities.THE_ONE_WHO_TRACKS_SPAWN_EGG);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Neither command checks permissions, so any player may run them. Each does nothing unless
        // the runner carries fox_needs_choice, and removing that tag first makes the choice
        // one-time.
        event.getDispatcher().register(
                net.minecraft.commands.Commands.m_82127_("foxserve")
                        .executes(context -> {
                            // m_81375_ throws for a non-player source, and nothing here catches
                            // it, so the game reports the command as failed.
                            net.minecraft.server.level.ServerPlayer player = context.getSource().m_81375_();
                            if (player.m_19880_().contains("fox_needs_choice")) {
                                player.m_20137_("fox_needs_choice");
                                player.m_20049_("fox_minion");
                                player.refreshDisplayName();
                                player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§4You belong to the temple now."));
                            }
                            return 1;
                        })
        );

        event.getDispatcher().register(
                net.minecraft.commands.Commands.m_82127_("foxrefuse")
                        .executes(context -> {
                            net.minecraft.server.level.ServerPlayer player = context.getSource().m_81375_();
                            if (player.m_19880_().contains("fox_needs_choice")) {
                                player.m_20137_("fox_needs_choice");
                                // Remember the refusal in the world folder so the player stays banished
                                try {
                                    // The file sits in the folder m_129843_ returns for
                                    // LevelResource.f_78182_. CREATE and APPEND add one id per
                                    // line without rewriting earlier lines, so a player who
                                    // refuses twice appears twice.
                                    java.io.File blacklistFile = new java.io.File(player.m_284548_().m_7654_().m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_).toFile(), "fox_blacklist.txt");
                                    java.nio.file.Files.writeString(blacklistFile.toPath(), player.m_20148_().toString() + "\n", java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                                } catch (Exception ignored) {}

                                // The kick happens whether or not the write succeeded. A failed
                                // write means only this kick, with none on later logins.
                                player.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("§4YOU HAVE BEEN BANISHED."));
                            }
                            return 1;
                        })
        );
    }


    @SubscribeEvent
    public void onPlayerLogin(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
            try {
                java.io.File blacklistFile = new java.io.File(player.m_284548_().m_7654_().m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_).toFile(), "fox_blacklist.txt");
                if (blacklistFile.exists()) {
                    String content = java.nio.file.Files.readString(blacklistFile.toPath());
                    // A plain substring test over the whole file, so the id matches anywhere in
                    // it, whatever the line order or number of duplicates.
                    if (content.contains(player.m_20148_().toString())) {
                        player.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("§4YOU CANNOT RETURN."));
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @SubscribeEvent
    public void onItemUseStart(net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof net.minecraft.world.entity.player.Player player) {
            // Only edible items used by fox_minion players are checked. Items whose food
            // properties are present and fail m_38746_() are blocked; for the rest, including
            // items with no properties, only the five listed items are blocked.
            if (player.m_19880_().contains("fox_minion") && event.getItem().m_41720_().m_41472_()) {
                net.minecraft.world.food.FoodProperties food = event.getItem().m_41720_().m_41473_();
                if (food != null && !food.m_38746_()) {
                    // Cancelling at start stops the use before it begins. Cancelling happens on
                    // both sides, but the message is sent only where f_46443_ is false.
                    event.setCanceled(true);
                    if (!player.m_9236_().f_46443_) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4You crave raw flesh..."), true);
                    }
                } else if (event.getItem().m_41720_() == net.minecraft.world.item.Items.f_42580_ || event.getItem().m_41720_() == net.minecraft.world.item.Items.f_42582_ || event.getItem().m_41720_() == net.minecraft.world.item.Items.f_42659_ || event.getItem().m_41720_() == net.minecraft.world.item.Items.f_42486_ || event.getItem().m_41720_() == net.minecraft.world.item.Items.f_42698_) {
                    event.setCanceled(true);
                    if (!player.m_9236_().f_46443_) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4It must be RAW..."), true);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onItemUseFinish(net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof net.minecraft.world.entity.player.Player player) {
            if (player.m_19880_().contains("fox_minion")) {
                // Runs after any item use finishes, not only food, and removes both effects from
                // every fox_minion player.
                player.m_21195_(net.minecraft.world.effect.MobEffects.f_19612_);
                player.m_21195_(net.minecraft.world.effect.MobEffects.f_19614_);
            }
        }
    }
}
