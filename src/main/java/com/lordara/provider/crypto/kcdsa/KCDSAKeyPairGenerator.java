package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Implementation of <CODE>KeyPairGenerator</CODE> for KCDSA.
 */
public class KCDSAKeyPairGenerator extends KeyPairGenerator
{
    /**
     * This is the modulus bit length used when generateKeyPair runs without any initialize call.
     */
    int modlen = 1024;

    /**
     * While this is true, every generateKeyPair call regenerates P, Q and G. initialize(int...)
     * sets it and initialize(AlgorithmParameterSpec, ...) clears it.
     */
    boolean genParam;

    SecureRandom random;

    BigInteger P, Q, G;

    /**
     * Creates a new <CODE>KCDSAKeyPairGenerator</CODE> for the KCDSA algorithm.
     */
    public KCDSAKeyPairGenerator()
    {
        super("KCDSA");
    }

    /**
     * Generates a new <CODE>KeyPair</CODE>.
     *
     * @return the generated key pair.
     */
    public KeyPair generateKeyPair()
    {
        // initialize(AlgorithmParameterSpec, SecureRandom) may have stored null, so a default
        // source is created here.
        if (random == null)
        {
            random = new SecureRandom();
        }

        // When no flag is set and all three values exist, the supplied or previously generated P,
        // Q and G are reused.
        if ((P == null) || (Q == null) || (G == null) || genParam)
        {
            AlgorithmParameterGenerator apg;

            try
            {
                apg = AlgorithmParameterGenerator.getInstance("KCDSA",
                              LordaraProvider.NAME);
            }
            catch (NoSuchAlgorithmException ex)
            {
                // generateKeyPair declares no checked exceptions, so a missing KCDSA parameter
                // generator is reported unchecked.
                throw new IllegalStateException(
                              "Lordara Provider is not properly intalled");
            }
            catch (NoSuchProviderException ex)
            {
                throw new IllegalStateException(
                              "Lordara Provider is not properly intalled");
            }

            apg.init(modlen, random);

            try
            {
                AlgorithmParameters parameters = apg.generateParameters();

                KCDSAParameterSpec spec =
                              parameters.getParameterSpec(
                              KCDSAParameterSpec.class);

                P = spec.getP();
                Q = spec.getQ();
                G = spec.getG();
            }
            catch (InvalidParameterSpecException ex)
            {
                throw new RuntimeException(ex.getMessage());
            }
        }

        // X must be made before Y, because Y is computed from the inverse of X.
        BigInteger X = generateX(random, Q);
        BigInteger Y = generateY(G, X, P, Q);

        try
        {
            KCDSAPrivateKeyImpl privkey = new KCDSAPrivateKeyImpl(X, Y, P, Q, G);
            KCDSAPublicKeyImpl pubkey = new KCDSAPublicKeyImpl(Y, P, Q, G);

            return new KeyPair(pubkey, privkey);
        }
        catch (InvalidKeyException ex)
        {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Generates a private key X for the KCDSA digital signature algorithm.
     *
     * @param random a secure random instance.
     * @param Q the Q parameter.
     *
     * @return a value X with 0 &lt; X &lt; Q.
     */
    private BigInteger generateX(SecureRandom random, BigInteger Q)
    {
        // This retries until 0 < X < Q. After the reduction mod Q only 0 is ever rejected, and a
        // non-positive Q makes mod throw ArithmeticException.
        while (true)
        {
            // Twenty random ints are 640 bits, one 64-byte HAS-160 block.
            int iv[] = new int[20];
            for (int i = 0; i < 20; i++)
            {
                iv[i] = random.nextInt();
            }

            BigInteger X = generateX(iv, Q);
            if ((X.signum() > 0) && (X.compareTo(Q) < 0))
            {
                return X;
            }
        }
    }

    /**
     * Derives a value X from the given random words using HAS-160.
     *
     * @param iv the random words processed as one HAS-160 block.
     * @param Q the Q parameter.
     *
     * @return a value X.
     */
    private BigInteger generateX(int[] iv, BigInteger Q)
    {
        int[] _X = {
                       0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476,
                       0xC3D2E1F0
                   };
        HAS160.processBlock(_X, iv);

        byte[] bytesX = new byte[_X.length * 4];
        for (int i = 0; i < _X.length; i++)
        {
            int j = _X[i];
            for (int k = 0; k < 4; k++)
            {
                // Each word is written big-endian with shifts 24, 16, 8 and 0, so 0x0A0B0C0D gives
                // 0A 0B 0C 0D. Five words yield 20 bytes, a 160-bit value.
                bytesX[(i * 4) + k] = (byte) (j >>> (24 - (k * 8)));
            }
        }

        // Signum 1 reads the bytes as non-negative even when the top bit is set, and mod Q then
        // puts the result in [0, Q).
        return new BigInteger(1, bytesX).mod(Q);
    }

    /**
     * Generates a public key Y for the KCDSA digital signature algorithm.
     *
     * @param G the G parameter.
     * @param X the private key for which the public key will be generated.
     * @param P the P parameter.
     * @param Q the Q parameter.
     *
     * @return a value Y.
     */
    public BigInteger generateY(BigInteger G, BigInteger X, BigInteger P,
                                BigInteger Q)
    {
        // Y = G^(X^-1 mod Q) mod P. For example, P = 23, Q = 11, G = 2 and X = 3 give X^-1 = 4 and
        // Y = 2^4 mod 23 = 16. modInverse throws ArithmeticException when X has no inverse mod Q.
        BigInteger x_inv = X.modInverse(Q);

        return G.modPow(x_inv, P);
    }

    /**
     * Initializes the <CODE>KCDSAKeyPairGenerator</CODE>.
     *
     * @param keysize the size of the modulus to generate parameters for.
     */
    public void initialize(int keysize)
    {
        this.modlen = keysize;
        genParam = true;
        // Each call replaces any earlier source with a fresh SecureRandom.
        random = new SecureRandom();
    }

    /**
     * Initializes the <CODE>KCDSAKeyPairGenerator</CODE>.
     *
     * @param keysize the size of the modulus to generate parameters for.
     * @param random the secure random instance specifying the source
     *           of randomness.
     */
    public void initialize(int keysize, SecureRandom random)
    {
        this.modlen = keysize;
        genParam = true;
        this.random = random;
    }

    /**
     * Initializes the <CODE>KCDSAKeyPairGenerator</CODE>.
     *
     * @param params the parameters of which to generate the key pair.
     * @param random the secure random instance specifying the source
     *           of randomness.
     *
     * @exception InvalidAlgorithmParameterException
     *              if the algorithm parameter specification is of the
     *              wrong type.
     */
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException
    {
        // A null spec also fails this test.
        if (!(params instanceof KCDSAParameterSpec))
        {
            throw new InvalidAlgorithmParameterException();
        }

        // Clearing the flag makes generateKeyPair reuse exactly these P, Q and G for every pair.
        genParam = false;
        KCDSAParameterSpec spec = (KCDSAParameterSpec) params;

        P = spec.getP();
        Q = spec.getQ();
        G = spec.getG();
        this.random = random;
    }
}
