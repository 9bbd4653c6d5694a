// Plain stand-in of the host, not the game's code: what Forge and the game do around the mod.
package standin;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Host {
    public record Frame(MultiBufferSource.BufferSource buffers, GuiGraphics gui, boolean handDrawn) {}

    public final IEventBus modBus = new EventBus();
    public final Map<ResourceKey<CreativeModeTab>, List<Item>> tabs = new LinkedHashMap<>();
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public Minecraft client;
    private ServerPlayer connected;

    public Host(Dist dist, Path worldDir) throws ReflectiveOperationException, IOException, URISyntaxException {
        FMLEnvironment.dist = dist;
        new FMLJavaModLoadingContext(modBus);
        List<Class<?>> classes = scanModClasses();
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) c.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            tabs.put(tab, event.entries);
        }
        if (dist == Dist.CLIENT) startClient();

        server = new MinecraftServer(worldDir, 0L);
        ServerLifecycleHooks.currentServer = server;
        overworld = server.m_129783_();
        Block[] layers = { Blocks.BEDROCK, Blocks.STONE, Blocks.STONE, Blocks.GRASS_BLOCK };
        for (int x = -64; x <= 64; x++) for (int z = -64; z <= 64; z++) for (int y = 0; y < 4; y++) overworld.blocks.put(new BlockPos(x, 60 + y, z), layers[y].m_49966_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    private static List<Class<?>> scanModClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace(java.io.File.separatorChar, '.');
                if (!name.matches("(net\\.minecraft|net\\.minecraftforge|com\\.mojang|standin)\\..*")) classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        return classes;
    }

    private void startClient() {
        EntityRenderersEvent.RegisterLayerDefinitions layerEvent = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layerEvent);
        EntityRenderersEvent.RegisterRenderers rendererEvent = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(rendererEvent);
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        layerEvent.layers.forEach((location, definition) -> layers.put(location, definition.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        dispatcher.playerRenderer = new PlayerRenderer(context);
        rendererEvent.renderers.forEach((type, provider) -> dispatcher.renderers.put(type, provider.create(context)));
        client = new Minecraft(dispatcher);
    }

    public ServerPlayer join(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        player.permissionLevel = permissionLevel;
        player.m_6034_(0.5, 64, 0.5);
        server.m_6846_().placeNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer player(String name) { return server.m_6846_().m_11314_().stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElse(null); }

    public LocalPlayer connect(ServerPlayer player) {
        if (connected != null) connected.f_8906_.client = packet -> {};
        connected = player;
        player.f_8906_.client = packet -> {
            if (client.f_91073_ != null && packet instanceof ClientboundCustomPayloadPacket payload && NetworkRegistry.channels.containsKey(payload.identifier())) NetworkRegistry.channels.get(payload.identifier()).receive(payload.data());
        };
        client.f_91073_ = new ClientLevel(1L);
        client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_36316_(), new ClientPacketListener(command -> command(player, command)));
        client.f_91074_.m_20234_(player.m_19879_());
        client.f_91074_.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        client.f_91073_.m_7967_(client.f_91074_);
        track();
        return client.f_91074_;
    }

    /** As the game's entity tracking: the client level holds a copy of each other player in the connected player's level. */
    private void track() {
        if (connected == null || client.f_91073_ == null) return;
        // Every player in the level is taken, however far away, where the game tracks only players
        // within range of the connected one.
        List<? extends Player> players = connected.m_9236_().m_6907_();
        client.f_91073_.entities.removeIf(e -> e instanceof RemotePlayer && players.stream().noneMatch(p -> p.m_19879_() == e.m_19879_()));
        for (Player player : players) {
            if (client.f_91073_.m_6815_(player.m_19879_()) != null) continue;
            RemotePlayer copy = new RemotePlayer(client.f_91073_, player.m_36316_());
            copy.m_20234_(player.m_19879_());
            client.f_91073_.m_7967_(copy);
        }
    }

    public int command(ServerPlayer player, String line) { return command(player == null ? server.createCommandSourceStack() : player.createCommandSourceStack(), line); }

    public int command(CommandSourceStack source, String line) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        ParseResults<CommandSourceStack> parse = dispatcher.parse(line.startsWith("/") ? line.substring(1) : line, source);
        if (MinecraftForge.EVENT_BUS.post(new CommandEvent(parse))) return 0;
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    public void chat(ServerPlayer player, String text) {
        ServerChatEvent event = new ServerChatEvent(player, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) server.m_6846_().m_240416_(Component.m_237113_("<" + player.getDisplayName().getString() + "> " + event.getMessage().getString()), false);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            server.getAllLevels().forEach(ServerLevel::tick);
            if (client != null) track();
            for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            server.tickCount++;
            // Client tick events follow each server tick on this same thread, where the game ticks
            // the client and its integrated server on separate threads.
            if (client == null) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public boolean attack(Player attacker, LivingEntity target, float damage) { return target.hurt(new DamageSource("player", attacker), damage); }

    public void eat(ServerPlayer player, ItemStack food) {
        player.startUsingItem(food);
        // Always runs 32 ticks, the use time of most foods, where the game uses each item's own
        // duration, such as 16 for dried kelp.
        tick(32);
    }

    public void rightClick(ServerPlayer player, BlockPos pos, ItemStack held) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos))) return;
        BlockState state = player.m_9236_().m_8055_(pos);
        if (!state.getBlock().use(state, player.m_9236_(), pos, player)) held.m_41720_().useOn(player, pos);
    }

    public Frame frame() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        GuiGraphics gui = new GuiGraphics();
        PlayerRenderer renderer = client.m_91290_().playerRenderer;
        for (Entity entity : List.copyOf(client.f_91073_.entities)) {
            // Every entity in the client level is drawn, the local player among them, at full
            // brightness and partial tick 1, where the game skips the camera's own player in first
            // person and uses each entity's own light.
            if (!(entity instanceof Player player)) client.m_91290_().m_114382_(entity).m_7392_(entity, entity.m_146908_(), 1.0F, new PoseStack(), buffers, 15728880);
            else if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, renderer, 1.0F, new PoseStack(), buffers, 15728880))) renderer.m_7392_(player, player.m_146908_(), 1.0F, new PoseStack(), buffers, 15728880);
        }
        // Posted once per frame, unlike Forge, which posts a RenderHandEvent for each hand.
        boolean hand = !MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
        if (client.f_91080_ != null) {
            client.f_91080_.m_88315_(gui, 0, 0, 1.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(client.f_91080_, gui));
        }
        return new Frame(buffers, gui, hand);
    }

    public boolean click(String label) {
        return client.f_91080_.children().stream().filter(c -> c instanceof AbstractWidget).map(c -> (AbstractWidget) c)
                .filter(w -> w.m_6035_().getString().equals(label)).findFirst().map(w -> client.f_91080_.mouseClicked(w.getX() + 1, w.getY() + 1, 0)).orElse(false);
    }
}
