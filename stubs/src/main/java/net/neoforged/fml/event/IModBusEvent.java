// Stand-in for FML's IModBusEvent: marker for events posted on a mod's own bus (the mod buses reject others).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
