package com.example.isekaiexample;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** A caller of isekai_api, loaded beside it by the start command. */
@Mod("isekai_example")
public final class ExampleMod {

    public ExampleMod(IEventBus modBus) {
    }
}
