// Stand-in for Minecraft's WeightedEntry: only what isekai_api calls.
package net.minecraft.util.random;

/** Something with a weight. */
public interface WeightedEntry {
    Weight getWeight();

    /** A base class that stores its weight. */
    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) {
            this(Weight.of(weight));
        }

        public IntrusiveBase(Weight weight) {
            this.weight = weight;
        }

        @Override
        public Weight getWeight() {
            return weight;
        }
    }
}
