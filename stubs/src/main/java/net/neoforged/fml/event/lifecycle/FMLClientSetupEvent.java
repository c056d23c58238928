// Stand-in for FML's FMLClientSetupEvent: posted on every mod bus after common setup, on a client start only.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
