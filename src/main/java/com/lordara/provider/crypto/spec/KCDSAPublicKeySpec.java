package com.lordara.provider.crypto.spec;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * A KCDSA public key Y with its domain parameters P, Q and G.
 */
public class KCDSAPublicKeySpec implements KeySpec
{
    private BigInteger Y, P, Q, G;

    public KCDSAPublicKeySpec(BigInteger Y, BigInteger P, BigInteger Q, BigInteger G)
    {
        this.Y = Y;
        this.P = P;
        this.Q = Q;
        this.G = G;
    }

    public BigInteger getY()
    {
        return Y;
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
