// Stand-in for Minecraft's WeightedRandomList: only what isekai_api calls.
package net.minecraft.util.random;

import net.minecraft.util.RandomSource;

import java.util.List;
import java.util.Optional;

/** An immutable list of weighted entries, drawn from by weight. */
public final class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    private WeightedRandomList(List<E> items) {
        this.items = List.copyOf(items);
        // The int sum has no overflow check, while Minecraft sums weights in a long and throws
        // once the total passes Integer.MAX_VALUE.
        this.totalWeight = this.items.stream().mapToInt(e -> e.getWeight().asInt()).sum();
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) {
        return new WeightedRandomList<>(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<E> unwrap() {
        return items;
    }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight == 0) {
            return Optional.empty();
        }
        int roll = random.nextInt(totalWeight);
        for (E e : items) {
            roll -= e.getWeight().asInt();
            if (roll < 0) {
                return Optional.of(e);
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "WeightedRandomList" + items;
    }
}
