// Stand-in for FML's Dist: only what isekai_api and the stand-in loader call.
package net.neoforged.api.distmarker;

/** The physical side a game runs on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
