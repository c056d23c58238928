/*
 * Builds, encodes and decodes the packet that carries one dimension's client atmosphere as a list
 * of Y bands. The server side calls of() with the current remap state, which yields one band per
 * active layer that has a real override, or else a single whole-world band from the flat
 * descriptor. The codec writes the dimension, a VarInt count, then per band two raw ints and four
 * presence-flagged optional values. Reading follows the same order and rejects bad counts or empty
 * bands before anything is built.
 */
package com.briveza.isekaiapi.network;

import com.briveza.isekaiapi.api.query.VerticalRange;
import com.briveza.isekaiapi.api.remap.ClientAtmosphereOverride;
import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.briveza.isekaiapi.api.remap.LayeredDescriptor;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;
import com.briveza.isekaiapi.impl.LayerResolver;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.ApiStatus;

/**
 * Payload {@code isekai_api:client_atmosphere} — server-to-client carrying
 * per-Y-band client atmosphere directives for one dimension
 */
@ApiStatus.Internal
public record AtmosphereSyncPayload(ResourceKey<Level> dimension, List<AtmosphereSyncPayload.Band> bands)
        implements CustomPacketPayload {

    /** One half-open Y band {@code [minY, maxY)} and its atmosphere override. */
    public record Band(int minY, int maxY, ClientAtmosphereOverride atmosphere) {

        /**
         * Rejects empty or inverted ranges: minY 64 with maxY 64 throws. A null atmosphere is
         * replaced by EMPTY, so band.atmosphere() is not null after construction.
         */
        public Band {
            if (minY >= maxY) {
                throw new IllegalArgumentException("empty band: " + minY + " >= " + maxY);
            }
            if (atmosphere == null) {
                atmosphere = ClientAtmosphereOverride.EMPTY;
            }
        }

        /**
         * Half-open test: band [0, 64) contains 0 and 63 but not 64. Adjacent bands [0, 64) and
         * [64, 128) therefore share no Y.
         */
        public boolean contains(int y) {
            return y >= minY && y < maxY;
        }
    }

    /**
     * The sync server checks a client's connection against this id before sending, and the
     * registrar binds the codec and handler to it.
     */
    public static final CustomPacketPayload.Type<AtmosphereSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("isekai_api", "client_atmosphere"));

    /** Upper bound on bands per packet (bounds decode allocation). */
    private static final int MAX_BANDS = 256;

    /**
     * List.copyOf gives an unmodifiable copy and throws on a null list or null elements. Later
     * changes to the caller's list cannot alter the packet.
     */
    public AtmosphereSyncPayload {
        if (dimension == null) throw new IllegalArgumentException("dimension is required");
        bands = List.copyOf(bands);
    }

    /**
     * Build the packet for {@code dimension} from {@code remap}'s active state: every
     * active layer that carries a non-empty atmosphere override, or a single whole-world band
     * from the flat descriptor. Empty when there is nothing client-side to apply.
     */
    public static AtmosphereSyncPayload of(ResourceKey<Level> dimension, IsekaiRemap remap) {
        // Active layers take priority. The flat descriptor is consulted only when this list is
        // empty.
        List<LayeredDescriptor> layers = remap.getActiveLayers(dimension);
        if (!layers.isEmpty()) {
            List<Band> bands = new ArrayList<>(layers.size());
            for (LayeredDescriptor layer : layers) {
                ClientAtmosphereOverride override = layer.descriptor().clientAtmosphere();
                // No-op overrides are skipped. Layers whose Y-only range is empty or inverted are
                // also dropped here instead of reaching the Band constructor, which would throw.
                if (override.isNoOp()) continue;
                VerticalRange range = LayerResolver.yOnlyRange(layer);
                if (range.minY() >= range.maxY()) continue;
                bands.add(new Band(range.minY(), range.maxY(), override));
            }
            // Bands keep layer order, which matters because the client cache returns the first
            // band containing y. The list may be empty if every layer was skipped.
            return new AtmosphereSyncPayload(dimension, bands);
        }
        // A dimension with no active descriptor is treated like an EMPTY override.
        ClientAtmosphereOverride single = remap.getActiveDescriptor(dimension)
                .map(WorldshapeDescriptor::clientAtmosphere)
                .orElse(ClientAtmosphereOverride.EMPTY);
        if (single.isNoOp()) return new AtmosphereSyncPayload(dimension, List.of());
        // [MIN_VALUE, MAX_VALUE) covers every int Y except Integer.MAX_VALUE itself, because the
        // upper bound is exclusive.
        return new AtmosphereSyncPayload(
                dimension, List.of(new Band(Integer.MIN_VALUE, Integer.MAX_VALUE, single)));
    }

    @Override
    public CustomPacketPayload.Type<AtmosphereSyncPayload> type() {
        return TYPE;
    }

    public static final StreamCodec<FriendlyByteBuf, AtmosphereSyncPayload> STREAM_CODEC =
            StreamCodec.of(AtmosphereSyncPayload::write, AtmosphereSyncPayload::read);

    // ── codec ────────────────────────────────────────────────────────────────

    private static void write(FriendlyByteBuf buf, AtmosphereSyncPayload payload) {
        // Field order here must match read() exactly, since the buffer has no field tags.
        buf.writeResourceLocation(payload.dimension().location());
        buf.writeVarInt(payload.bands().size());
        for (Band band : payload.bands()) {
            // Bounds are written as full ints rather than VarInts, so the whole-world band's
            // MIN_VALUE and MAX_VALUE round-trip unchanged.
            buf.writeInt(band.minY());
            buf.writeInt(band.maxY());
            // Each optional is a boolean flag, followed by the value only when present. A band
            // with only a sky color writes true plus a 4-byte int, then three false flags.
            writeOptionalInt(buf, band.atmosphere().skyColor());
            writeOptionalInt(buf, band.atmosphere().fogColor());
            writeOptionalFloat(buf, band.atmosphere().fogNearDistance());
            writeOptionalFloat(buf, band.atmosphere().fogFarDistance());
        }
    }

    private static AtmosphereSyncPayload read(FriendlyByteBuf buf) {
        ResourceKey<Level> dimension =
                ResourceKey.create(Registries.DIMENSION, buf.readResourceLocation());
        int size = buf.readVarInt();
        // The count is checked before the list is sized, so a corrupt count cannot force a huge
        // allocation. A count of 0 is accepted and decodes to no bands.
        if (size < 0 || size > MAX_BANDS) {
            throw new DecoderException("client_atmosphere band count out of range: " + size);
        }
        List<Band> bands = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int minY = buf.readInt();
            int maxY = buf.readInt();
            // Checked here so a malformed band surfaces as a DecoderException rather than the
            // constructor's IllegalArgumentException.
            if (minY >= maxY) {
                throw new DecoderException(
                        "client_atmosphere band is empty: " + minY + ".." + maxY);
            }
            // Java evaluates arguments left to right, so the four optionals are read in the order
            // write() emitted them: sky color, fog color, near, far.
            bands.add(new Band(
                    minY,
                    maxY,
                    new ClientAtmosphereOverride(
                            readOptionalInt(buf),
                            readOptionalInt(buf),
                            readOptionalFloat(buf),
                            readOptionalFloat(buf))));
        }
        return new AtmosphereSyncPayload(dimension, bands);
    }

    private static void writeOptionalInt(FriendlyByteBuf buf, Optional<Integer> value) {
        buf.writeBoolean(value.isPresent());
        value.ifPresent(buf::writeInt);
    }

    private static Optional<Integer> readOptionalInt(FriendlyByteBuf buf) {
        return buf.readBoolean() ? Optional.of(buf.readInt()) : Optional.empty();
    }

    private static void writeOptionalFloat(FriendlyByteBuf buf, Optional<Float> value) {
        buf.writeBoolean(value.isPresent());
        value.ifPresent(buf::writeFloat);
    }

    private static Optional<Float> readOptionalFloat(FriendlyByteBuf buf) {
        return buf.readBoolean() ? Optional.of(buf.readFloat()) : Optional.empty();
    }
}
