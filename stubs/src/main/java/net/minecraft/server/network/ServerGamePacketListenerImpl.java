// Stand-in for Minecraft's ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    /**
     * Drops every packet.
     */
    public void send(Packet<?> packet) {}
}
