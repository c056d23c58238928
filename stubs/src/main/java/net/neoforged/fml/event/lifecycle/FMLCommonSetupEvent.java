// Stand-in for FML's FMLCommonSetupEvent: posted on every mod bus after the registries are filled.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
