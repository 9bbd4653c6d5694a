// Plain stand-in of the host, not the game's code.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class IndexedMessageCodec {
    public record MessageHandler<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
        void receive(FriendlyByteBuf data) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            // Decodes and handles at once on the caller's thread, unlike Forge, which handles on
            // the network thread.
            consumer.accept(decoder.apply(data), () -> context);
        }
    }
}
