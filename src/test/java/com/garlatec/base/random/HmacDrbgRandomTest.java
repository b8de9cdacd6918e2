/*
 * Checks how HmacDrbgRandom shares state. getInstance returns one instance per flag value, and
 * inside it the private ThreadLocal field states gives each thread its own generator. The test
 * also checks the bound of nextInt on the shared instance.
 */
package com.garlatec.base.random;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class HmacDrbgRandomTest {

    @Test
    void sharedInstancesWithOneGeneratorPerThread() throws Exception {
        HmacDrbgRandom random = HmacDrbgRandom.getInstance(false);
        assertSame(random, HmacDrbgRandom.getInstance(false));
        // The two flag values give two different shared instances.
        assertNotSame(random, HmacDrbgRandom.getInstance(true));

        // Reflection reaches the private field by name, so renaming states breaks this test.
        Field states = HmacDrbgRandom.class.getDeclaredField("states");
        states.setAccessible(true);
        ThreadLocal<?> generators = (ThreadLocal<?>) states.get(random);
        Object mine = generators.get();
        assertSame(mine, generators.get());
        // supplyAsync runs the lookup on another thread, which must get a different generator
        // object.
        assertNotSame(mine, CompletableFuture.supplyAsync(generators::get).get());

        // All 1000 draws from nextInt(7) must fall in 0 to 6.
        for (int i = 0; i < 1000; i++) {
            int value = random.nextInt(7);
            assertTrue(value >= 0 && value < 7);
        }
    }
}
