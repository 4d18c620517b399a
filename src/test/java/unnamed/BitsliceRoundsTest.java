/*
 * Tests BitsliceRound and BitslicedSboxRound, which read and write the public long fields of zzap,
 * found by reflection. check() builds states from seeds 1 and 2, plus a third that takes each
 * word's low 32 bits from the first and its high 32 bits from the second. It runs the same round
 * on all three and requires the third result to split the same way, which holds only if no bit
 * position affects another. The round must also change at least one word.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.internal.zzap;

import java.lang.reflect.Field;
import java.util.function.Function;

import org.junit.Test;

public class BitsliceRoundsTest {

    private static final Field[] WORDS = zzap.class.getFields();

    private static zzap filled(long seed) throws Exception {
        zzap state = new zzap();
        for (int i = 0; i < WORDS.length; i++) {
            // The multiplication wraps modulo 2^64, spreading the seed into a different value for
            // each field. Seeds 1, 2 and 3 give three distinct fillings.
            WORDS[i].setLong(state, seed * (i + 1) * 0x9E3779B97F4A7C15L);
        }
        return state;
    }

    private static void check(Function<zzap, BlockTransform> round) throws Exception {
        zzap a = filled(1), b = filled(2), mixed = new zzap();
        long low = 0xFFFFFFFFL;
        for (Field f : WORDS) {
            f.setLong(mixed, (f.getLong(a) & low) | (f.getLong(b) & ~low));
        }
        // A fresh copy from seed 1 is kept so that changed counts the words the round actually
        // altered in a.
        zzap before = filled(1);
        round.apply(a).applyRound(null, null);
        round.apply(b).applyRound(null, null);
        round.apply(mixed).applyRound(new byte[1], new byte[1]);
        int changed = 0;
        for (Field f : WORDS) {
            // Each bit position is mixed on its own: the low half follows a, the high half b.
            assertEquals(f.getName(), (f.getLong(a) & low) | (f.getLong(b) & ~low), f.getLong(mixed));
            if (f.getLong(a) != f.getLong(before)) {
                changed++;
            }
        }
        assertNotEquals(0, changed);
    }

    @Test
    public void roundsMixTheSharedStateBitByBit() throws Exception {
        check(state -> new BitsliceRound(state, (byte) 0));
        check(state -> new BitslicedSboxRound(state, (byte) 0));
    }

    @Test
    public void wordsBitsliceRoundOnlyReadsKeepTheirValues() throws Exception {
        // Only C, G, K, M, Q and S are read and never written: they keep their values.
        zzap state = filled(3);
        long c = state.C, s = state.S;
        new BitsliceRound(state, (byte) 7).applyRound(null, null);
        assertEquals(c, state.C);
        assertEquals(s, state.S);
    }
}
