// Stand-in for Minecraft's InteractionResultHolder: only what isekai_api calls.
package net.minecraft.world;

/** An interaction outcome plus the object (usually the held stack) it leaves. */
public final class InteractionResultHolder<T> {
    private final InteractionResult result;

    /**
     * The object is dropped, not kept, unlike Minecraft's holder, which stores it and returns it
     * from getObject.
     */
    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    public static <T> InteractionResultHolder<T> fail(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }

    /** SUCCESS on the client, CONSUME on the server. */
    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object);
    }

    public InteractionResult getResult() {
        return result;
    }
}
