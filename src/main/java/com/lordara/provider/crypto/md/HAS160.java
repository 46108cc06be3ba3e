package com.lordara.provider.crypto.md;

/**
 * The compression function of HAS-160, the Korean hash standard (TTAS.KO-12.0011/R2).
 */
public final class HAS160
{
    /**
     * Left rotation of A in each step of a round.
     */
    private static final int[] SHIFT = {
        5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13
    };

    /**
     * Left rotation of B in each round.
     */
    private static final int[] ROTATE = { 10, 17, 25, 30 };

    private static final int[] K = { 0, 0x5A827999, 0x6ED9EBA1, 0x8F1BBCDC };

    /**
     * The order of the 16 message words in each round, in four groups of four. Each group is
     * preceded by an extra word, the XOR of the words of a group: words 18, 19, 16 and 17 are
     * taken before the groups in turn, and word 16 + i is the XOR of group i.
     */
    private static final int[][] ORDER = {
        { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
        { 3, 6, 9, 12, 15, 2, 5, 8, 11, 14, 1, 4, 7, 10, 13, 0 },
        { 12, 5, 14, 7, 0, 9, 2, 11, 4, 13, 6, 15, 8, 1, 10, 3 },
        { 7, 2, 13, 8, 3, 14, 9, 4, 15, 10, 5, 0, 11, 6, 1, 12 }
    };

    private static final int[] EXTRA = { 18, 19, 16, 17 };

    private HAS160()
    {
    }

    /**
     * Processes one 64-byte block.
     *
     * @param state the five chaining words, updated in place.
     * @param block the 16 message words in block[0..15]; block[16..19] are
     *           overwritten with the extra words of each round.
     */
    public static void processBlock(int[] state, int[] block)
    {
        int a = state[0], b = state[1], c = state[2], d = state[3], e = state[4];

        for (int r = 0; r < 4; r++)
        {
            int[] order = ORDER[r];
            for (int i = 0; i < 4; i++)
            {
                block[16 + i] = block[order[4 * i]] ^ block[order[4 * i + 1]]
                              ^ block[order[4 * i + 2]] ^ block[order[4 * i + 3]];
            }
            for (int s = 0; s < 20; s++)
            {
                int f;
                if (r == 0)
                {
                    f = (b & c) | (~b & d);
                }
                else if (r == 2)
                {
                    f = c ^ (b | ~d);
                }
                else
                {
                    f = b ^ c ^ d;
                }
                int x = (s % 5 == 0) ? block[EXTRA[s / 5]] : block[order[s - s / 5 - 1]];
                int t = Integer.rotateLeft(a, SHIFT[s]) + f + e + x + K[r];
                e = d;
                d = c;
                c = Integer.rotateLeft(b, ROTATE[r]);
                b = a;
                a = t;
            }
        }

        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
    }
}
