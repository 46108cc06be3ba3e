package com.lordara.provider.crypto.spec;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * A KCDSA private key X with its public key Y and domain parameters P, Q and G.
 */
public class KCDSAPrivateKeySpec implements KeySpec
{
    private BigInteger X, Y, P, Q, G;

    public KCDSAPrivateKeySpec(BigInteger X, BigInteger Y, BigInteger P, BigInteger Q,
                               BigInteger G)
    {
        this.X = X;
        this.Y = Y;
        this.P = P;
        this.Q = Q;
        this.G = G;
    }

    public BigInteger getX()
    {
        return X;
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
