// Stand-in for DataFixerUpper's Products: the field groups of a record codec (the arities the mod uses).
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function13;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A group of record fields, made by {@code RecordCodecBuilder.Instance.group(...)}.
 * {@code apply(instance, constructor)} turns the group into the part that decodes the whole record;
 * {@code P2.and(P3)} joins two groups into a P5.
 */
public final class Products {
    private Products() {
    }

    static List<RecordCodecBuilder<?, ?>> join(List<RecordCodecBuilder<?, ?>> a, List<RecordCodecBuilder<?, ?>> b) {
        List<RecordCodecBuilder<?, ?>> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    /**
     * Upstream groups hold each field as an App value; here every group keeps only the ordered
     * list of field builders, and apply reads the decoded values back from an array by position,
     * so the F type parameter goes unused.
     */
    public static final class P1<F, T1> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P1(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        /**
         * The instance argument is ignored in this stub, whereas the library's apply builds its
         * result through that instance's applicative methods; here the builders are combined
         * directly by RecordCodecBuilder.combine.
         */
        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function<T1, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0]));
        }
    }

    public static final class P2<F, T1, T2> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P2(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     BiFunction<T1, T2, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1]));
        }

        /**
         * The library's P2 also has and overloads taking a single field, a P2 or a P4; this stub
         * offers only the P3 one, which joins the two builder lists in order.
         */
        public <T3, T4, T5> P5<F, T1, T2, T3, T4, T5> and(P3<F, T3, T4, T5> other) {
            return new P5<>(join(parts, other.parts));
        }
    }

    public static final class P3<F, T1, T2, T3> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P3(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function3<T1, T2, T3, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    public static final class P4<F, T1, T2, T3, T4> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P4(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function4<T1, T2, T3, T4, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    public static final class P5<F, T1, T2, T3, T4, T5> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P5(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function5<T1, T2, T3, T4, T5, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    public static final class P6<F, T1, T2, T3, T4, T5, T6> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P6(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    public static final class P7<F, T1, T2, T3, T4, T5, T6, T7> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P7(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function7<T1, T2, T3, T4, T5, T6, T7, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    public static final class P8<F, T1, T2, T3, T4, T5, T6, T7, T8> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P8(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]));
        }
    }

    public static final class P10<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P10(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9]));
        }
    }

    public static final class P13<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> {
        final List<RecordCodecBuilder<?, ?>> parts;

        public P13(List<? extends RecordCodecBuilder<?, ?>> parts) {
            this.parts = List.copyOf(parts);
        }

        @SuppressWarnings("unchecked")
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                     Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> function) {
            return RecordCodecBuilder.combine(parts, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12]));
        }
    }
}
