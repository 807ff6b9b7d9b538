/*
 * Supplies a Kotlin Random backed by a java.util.Random for each thread. The generator comes from
 * a ThreadLocalFactory of kind 0, so each thread draws from its own instance.
 */
package app.util.threadlocal;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;

public final class RandomThreadLocalHolder extends AbstractPlatformRandom {
    public final ThreadLocalFactory randomHolder = new ThreadLocalFactory(0);

    @Override
    public final Random getImpl() {
        Object value = randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(value, "get(...)");
        return (Random) value;
    }
}
