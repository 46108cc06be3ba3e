/*
 * Tests the provider's KCDSA key pair generator and parameter handling, along with a one-block
 * HAS-160 helper. One default pair and its parameters are made once before any test and shared by
 * the tests that check them. The other tests build their own generator or parameter objects, so
 * the tests do not depend on running in any order.
 */
package com.lordara.provider.crypto.kcdsa;

import static org.junit.Assert.*;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.DSAParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class KCDSAKeyPairGeneratorTest
{
    static KeyPair pair;

    static KCDSAParams params;

    @BeforeClass
    public static void generate() throws Exception
    {
        // The provider must be registered first, since every later lookup names it.
        Security.addProvider(new LordaraProvider());
        pair = KeyPairGenerator.getInstance("KCDSA", LordaraProvider.NAME).generateKeyPair();
        params = ((KCDSAPublicKey) pair.getPublic()).getParams();
    }

    /**
     * HAS-160 of a message of less than 56 bytes: one padded block, read and
     * written little-endian.
     */
    static String has160(String message)
    {
        byte[] block = new byte[64];
        byte[] m = message.getBytes();
        // For "abc", the block holds the 3 message bytes, 0x80 at index 3, and the bit count 24 at
        // byte 56, which is the low byte of the little-endian length field. Every other byte stays
        // zero.
        System.arraycopy(m, 0, block, 0, m.length);
        block[m.length] = (byte) 0x80;
        block[56] = (byte) (m.length * 8);
        int[] words = new int[20];
        for (int i = 0; i < 64; i++)
        {
            // Packs each four bytes little-endian, so for "abc", words[0] becomes 'a' | 'b'<<8 |
            // 'c'<<16 | 0x80<<24.
            words[i / 4] |= (block[i] & 0xff) << (8 * (i % 4));
        }
        int[] state = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0 };
        // The digest is read from state after this call, so processBlock must update the array in
        // place.
        HAS160.processBlock(state, words);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < 20; i++)
        {
            // Each state word is written low byte first. OR-ing in 0x100 and dropping the first
            // character keeps a leading zero, so 0x0a gives "0a".
            hex.append(Integer.toHexString(((state[i / 4] >>> (8 * (i % 4))) & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }

    @Test
    public void has160GivesThePublishedDigests()
    {
        assertEquals("975e810488cf2a3d49838478124afce4b1c78804", has160("abc"));
        assertEquals("307964ef34151d37c8047adec7ab50f4ff89762d", has160(""));
    }

    @Test
    public void defaultPairIsA1024BitKCDSAPair()
    {
        BigInteger P = params.getP(), Q = params.getQ(), G = params.getG();
        assertEquals(1024, P.bitLength());
        assertTrue(P.isProbablePrime(50));
        assertEquals(160, Q.bitLength());
        assertTrue(Q.isProbablePrime(50));
        // Q is prime and divides P-1, so the next two checks (G is not 1 and G^Q = 1 mod P) mean G
        // has order exactly Q.
        assertEquals(BigInteger.ZERO, P.subtract(BigInteger.ONE).mod(Q));
        assertFalse(G.equals(BigInteger.ONE));
        assertEquals(BigInteger.ONE, G.modPow(Q, P));

        KCDSAPrivateKey priv = (KCDSAPrivateKey) pair.getPrivate();
        KCDSAPublicKey pub = (KCDSAPublicKey) pair.getPublic();
        BigInteger X = priv.getX();
        assertTrue(X.signum() > 0 && X.compareTo(Q) < 0);
        // The public value Y comes from the inverse of X mod Q, not from X itself.
        assertEquals(G.modPow(X.modInverse(Q), P), pub.getY());
        assertEquals(pub.getY(), priv.getY());
        KCDSAKeyFactoryTest.assertSameParams(params, priv.getParams());
    }

    @Test
    public void givenParametersAreUsedForEveryPair() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("KCDSA", LordaraProvider.NAME);
        generator.initialize(new KCDSAParameterSpec(params.getP(), params.getQ(), params.getG()),
                             new SecureRandom());
        KCDSAPrivateKey first = (KCDSAPrivateKey) generator.generateKeyPair().getPrivate();
        KCDSAPrivateKey second = (KCDSAPrivateKey) generator.generateKeyPair().getPrivate();
        for (KCDSAPrivateKey key : new KCDSAPrivateKey[] { first, second })
        {
            KCDSAKeyFactoryTest.assertSameParams(params, key.getParams());
        }
        // Two pairs drawn from one generator share the given parameters but must have different
        // secrets.
        assertFalse(first.getX().equals(second.getX()));

        try
        {
            // A plain DSA spec holding the same numbers must be refused; reaching fail() means it
            // was accepted.
            generator.initialize(new DSAParameterSpec(params.getP(), params.getQ(), params.getG()),
                                 new SecureRandom());
            fail();
        }
        catch (InvalidAlgorithmParameterException ex)
        {
        }
    }

    @Test
    public void parametersEncodeAndReadBack() throws Exception
    {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("KCDSA", LordaraProvider.NAME);
        parameters.init(new KCDSAParameterSpec(params.getP(), params.getQ(), params.getG()));
        AlgorithmParameters back = AlgorithmParameters.getInstance("KCDSA", LordaraProvider.NAME);
        // The encoded bytes are read into a fresh object, so the check covers both encoding and
        // decoding.
        back.init(parameters.getEncoded());
        KCDSAKeyFactoryTest.assertSameParams(params, back.getParameterSpec(KCDSAParameterSpec.class));
    }
}
