package app.util.threadlocal;

import M2.f;

import java.util.Random;

/**
 * Each thread gets its own Random, so no instance is shared across threads.
 */
public final class RandomThreadLocalHolder extends RandomProvider {
    public final ThreadLocalFactory randomHolder = new ThreadLocalFactory(0);

    @Override
    public final Random getRandom() {
        Object value = randomHolder.get();
        f.d(value, "get(...)");
        return (Random) value;
    }
}
