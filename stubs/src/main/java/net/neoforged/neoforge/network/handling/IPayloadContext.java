// Stand-in for NeoForge's IPayloadContext: the context a payload handler gets. isekai_api's handler reads nothing
// from it, so the stand-in has no members.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
