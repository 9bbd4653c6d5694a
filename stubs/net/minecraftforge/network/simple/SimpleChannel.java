// Plain stand-in of the host, not the game's code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new HashMap<>();
    /**
     * An index with no handler makes receive throw here, while Forge logs the bad discriminator
     * and drops the packet.
     */
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        IndexedMessageCodec.MessageHandler<MSG> handler = new IndexedMessageCodec.MessageHandler<>(index, encoder, decoder, messageConsumer);
        byType.put(messageType, handler);
        byIndex.put(index & 0xFF, handler);
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        IndexedMessageCodec.MessageHandler<MSG> handler = (IndexedMessageCodec.MessageHandler<MSG>) byType.get(message.getClass());
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer()).writeByte(handler.index());
        handler.encoder().accept(message, data);
        ClientboundCustomPayloadPacket packet = new ClientboundCustomPayloadPacket(name, data);
        for (ServerPlayer player : target.players()) player.f_8906_.m_9829_(packet);
    }

    /** The client's side of the connection: the index picks the message, which is decoded and handled. */
    public void receive(FriendlyByteBuf data) { byIndex.get((int) data.readUnsignedByte()).receive(data); }
}
