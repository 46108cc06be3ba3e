/*
 * Holds the three KCDSA domain integers with getters only. It serves both as the
 * AlgorithmParameterSpec accepted by KCDSAParameters and as the KCDSAParams returned by the key
 * classes.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.provider.crypto.interfaces.KCDSAParams;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * The KCDSA domain parameters P, Q and G.
 */
public class KCDSAParameterSpec implements AlgorithmParameterSpec, KCDSAParams
{
    /**
     * Stored as given; null values are not rejected.
     */
    private BigInteger P, Q, G;

    public KCDSAParameterSpec(BigInteger P, BigInteger Q, BigInteger G)
    {
        this.P = P;
        this.Q = Q;
        this.G = G;
    }

    public BigInteger getP()
    {
        return P;
    }

    public BigInteger getQ()
    {
        return Q;
    }

    public BigInteger getG()
    {
        return G;
    }
}
