// Stand-in for Minecraft's PackType: only what isekai_api calls.
package net.minecraft.server.packs;

/** The two halves of a pack: server data ({@code data/}) and client resources ({@code assets/}). */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    /** The top folder of this half inside a pack. */
    public String getDirectory() {
        return directory;
    }
}
