package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Implementation of <CODE>AlgorithmParameterGeneratorSpi</CODE> for KCDSA.
 */
public class KCDSAParameterGenerator extends AlgorithmParameterGeneratorSpi
{
    private int modlen = 1024;

    private SecureRandom random;

    protected void engineInit(int size, SecureRandom random)
    {
        this.modlen = size;
        this.random = random;
    }

    protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random)
                throws InvalidAlgorithmParameterException
    {
        throw new InvalidAlgorithmParameterException("Only a modulus size is taken");
    }

    /**
     * Makes a prime J, then 160-bit primes Q until P = 2JQ + 1 is a prime of
     * modlen bits, and G = h^(2J) mod P for a random h, G &gt; 1.
     */
    protected AlgorithmParameters engineGenerateParameters()
    {
        if (random == null)
        {
            random = new SecureRandom();
        }

        // J of modlen - 160 bits, its top bits 100, makes 2JQ of modlen bits for most Q: of
        // modlen + 1 bits only where J * Q passes 2^(modlen - 1).
        BigInteger twoJ = new BigInteger(modlen - 163, random).setBit(modlen - 161)
                              .nextProbablePrime().shiftLeft(1);
        BigInteger P, Q, G;
        do
        {
            Q = BigInteger.probablePrime(160, random);
            P = twoJ.multiply(Q).add(BigInteger.ONE);
        }
        while ((P.bitLength() != modlen) || !P.isProbablePrime(100));

        do
        {
            G = new BigInteger(modlen, random).modPow(twoJ, P);
        }
        while (G.compareTo(BigInteger.ONE) <= 0);

        try
        {
            AlgorithmParameters params = AlgorithmParameters.getInstance("KCDSA",
                                             LordaraProvider.NAME);
            params.init(new KCDSAParameterSpec(P, Q, G));
            return params;
        }
        catch (GeneralSecurityException ex)
        {
            throw new ProviderException(ex.getMessage());
        }
    }
}
