// Stand-in for Minecraft's NumericTag: the common base of the numeric NBT tags.
package net.minecraft.nbt;

/** A numeric NBT value. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    /**
     * Truncates, so -1.5 gives -1; Minecraft's float tags floor to -2.
     */
    public int getAsInt() {
        return getAsNumber().intValue();
    }

    @Override
    public String getAsString() {
        return getAsNumber().toString();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
